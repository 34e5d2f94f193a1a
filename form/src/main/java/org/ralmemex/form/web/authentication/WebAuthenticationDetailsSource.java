/*
 * Supplies Spring Security with per-request authentication details, turning each incoming request
 * into a WebAuthenticationDetails holding the client address and host:port.
 */
package org.ralmemex.form.web.authentication;

import jakarta.servlet.http.HttpServletRequest;

import org.springframework.security.authentication.AuthenticationDetailsSource;

/**
 * Used to create an Authentication object containing additional authentication information.
 */
public class WebAuthenticationDetailsSource implements AuthenticationDetailsSource<HttpServletRequest, WebAuthenticationDetails> {

    @Override
    public WebAuthenticationDetails buildDetails(HttpServletRequest context) {
        // Each call builds a fresh details object.
        return new WebAuthenticationDetails(context);
    }

}
