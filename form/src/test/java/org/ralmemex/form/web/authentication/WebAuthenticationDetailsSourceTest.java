/*
 * Checks how WebAuthenticationDetailsSource fills the remote address and host from a request.
 */
package org.ralmemex.form.web.authentication;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

class WebAuthenticationDetailsSourceTest {

    @Test
    void detailsTakeTheForwardedAddressElseTheRemoteOneAndTheHostWithPort() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setRemoteAddr("10.0.0.7");
        request.setServerName("localhost");
        request.setServerPort(8080);
        WebAuthenticationDetailsSource source = new WebAuthenticationDetailsSource();

        WebAuthenticationDetails direct = source.buildDetails(request);
        assertThat(direct.getRemoteAddress()).isEqualTo("10.0.0.7");
        // The host joins server name and port with a colon, so localhost and 8080 give
        // localhost:8080.
        assertThat(direct.getHost()).isEqualTo("localhost:8080");

        // The header is added to the same request after the first build. Its first entry is taken,
        // trimmed of surrounding spaces.
        request.addHeader("X-Forwarded-For", "203.0.113.5, 10.0.0.1");
        assertThat(source.buildDetails(request).getRemoteAddress()).isEqualTo("203.0.113.5");
    }
}
