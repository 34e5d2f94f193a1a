package org.ralmemex.form;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Bound from cattle.web.*. For example, cattle.web.csrf.token-cookie-name sets
 * Csrf.tokenCookieName.
 */
@ConfigurationProperties(prefix = "cattle.web")
public class CommonWebProperties {

    private String loginPageUri = "/user/login";

    /**
     * Has no default and stays null unless it is configured.
     */
    private String hostUrl;

    /**
     * Final with no setter. Binding fills this nested object in place through its setters.
     */
    private final Csrf csrf = new Csrf();

    /**
     * get the URI of the login page, the default value is /user/login
     *
     * @return the URI of the login page
     */
    public String getLoginPageUri() {
        return loginPageUri;
    }

    /**
     * set the URI of the login page
     *
     * @param loginPageUri the URI of the login page
     */
    public void setLoginPageUri(String loginPageUri) {
        this.loginPageUri = loginPageUri;
    }

    /**
     * get the host url of the current web application
     *
     * @return the host url of the current web application
     */
    public String getHostUrl() {
        return hostUrl;
    }

    /**
     * set the host url of the current web application
     *
     * @param hostUrl the host url of the current web application
     */
    public void setHostUrl(String hostUrl) {
        this.hostUrl = hostUrl;
    }

    /**
     * get the CSRF configuration
     *
     * @return the CSRF configuration
     */
    public Csrf getCsrf() {
        return csrf;
    }

    public static class Csrf {

        /**
         * Value is in seconds and becomes the CSRF cookie max-age, so the default 1200 means 20
         * minutes.
         */
        private int tokenCookieTimeout = 1200;

        private String tokenCookieName = "_c_cc";

        private String tokenHeaderName = "c-hct";

        private String tokenParameterName = "c-pct";

        public int getTokenCookieTimeout() {
            return tokenCookieTimeout;
        }

        public void setTokenCookieTimeout(int tokenCookieTimeout) {
            this.tokenCookieTimeout = tokenCookieTimeout;
        }

        public String getTokenCookieName() {
            return tokenCookieName;
        }

        public void setTokenCookieName(String tokenCookieName) {
            this.tokenCookieName = tokenCookieName;
        }

        public String getTokenHeaderName() {
            return tokenHeaderName;
        }

        public void setTokenHeaderName(String tokenHeaderName) {
            this.tokenHeaderName = tokenHeaderName;
        }

        public String getTokenParameterName() {
            return tokenParameterName;
        }

        public void setTokenParameterName(String tokenParameterName) {
            this.tokenParameterName = tokenParameterName;
        }
    }
}
