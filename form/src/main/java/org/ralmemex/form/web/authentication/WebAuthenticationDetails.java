package org.ralmemex.form.web.authentication;

import jakarta.servlet.http.HttpServletRequest;

import java.io.Serializable;

import org.ralmemex.utils.auxiliary.HttpUtils;

/**
 * Records the remote address and the host.
 */
public class WebAuthenticationDetails implements Serializable {

    /**
     * A fixed version keeps serialized details readable after compatible class changes.
     */
    private static final long serialVersionUID = 1L;

    private final String remoteAddress;

    private final String host;

    /**
     * Construct WebAuthenticationDetails based on HttpServletRequest
     *
     * @param request http servlet request
     */
    public WebAuthenticationDetails(HttpServletRequest request) {
        remoteAddress = HttpUtils.getIpAddress(request);
        HttpUtils.HostInfo hostInfo = HttpUtils.getHostInfo(request);
        // The port is always appended, so host localhost and port 8080 give "localhost:8080".
        host = hostInfo.host() + ":" + hostInfo.port();
    }

    /**
     * get remote address.
     *
     * @return return remote address
     */
    public String getRemoteAddress() {
        return remoteAddress;
    }

    /**
     * get host (host + port) .
     *
     * @return return host
     */
    public String getHost() {
        return host;
    }


}
