/*
 * Builds a Spring Security cookie-backed CSRF token repository from the cattle.web.csrf settings;
 * the class holds no state and cannot be instantiated.
 */
package org.ralmemex.form.utils;

import java.time.Duration;

import org.ralmemex.form.CommonWebProperties;
import org.springframework.security.web.csrf.CookieCsrfTokenRepository;
import org.springframework.security.web.csrf.CsrfTokenRepository;

/**
 * web utility class
 */
public class WebUtils {

    /**
     * prevent instantiation.
     */
    private WebUtils() {

    }

    /**
     * create a cookie based {@link CsrfTokenRepository}.
     *
     * @param csrf the csrf configuration properties
     * @return return the {@link CsrfTokenRepository}
     */
    public static CsrfTokenRepository getCsrfTokenRepository(final CommonWebProperties.Csrf csrf) {
        CookieCsrfTokenRepository cookieCsrfTokenRepository = new CookieCsrfTokenRepository();
        // With default properties the cookie, header and form parameter names are _c_cc, c-hct and
        // c-pct.
        cookieCsrfTokenRepository.setCookieName(csrf.getTokenCookieName());
        cookieCsrfTokenRepository.setHeaderName(csrf.getTokenHeaderName());
        cookieCsrfTokenRepository.setParameterName(csrf.getTokenParameterName());
        // The customizer applies to the token cookie the repository writes, marking it HttpOnly
        // and setting its lifetime in seconds, 1200 seconds (20 minutes) by default.
        cookieCsrfTokenRepository.setCookieCustomizer(cookie -> {
            cookie.httpOnly(true);
            cookie.maxAge(Duration.ofSeconds(csrf.getTokenCookieTimeout()));
        });
        return cookieCsrfTokenRepository;
    }

}
