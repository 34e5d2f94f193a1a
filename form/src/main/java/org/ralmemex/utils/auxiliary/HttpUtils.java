package org.ralmemex.utils.auxiliary;

import jakarta.servlet.http.HttpServletRequest;

import org.springframework.util.StringUtils;

/**
 * http utility class
 */
public final class HttpUtils {

    /**
     * prevent instantiation.
     */
    private HttpUtils() {

    }

    /**
     * get the client address: the first address of X-Forwarded-For, else the remote address.
     *
     * @param request http servlet request
     * @return return the client address
     */
    public static String getIpAddress(HttpServletRequest request) {
        String forwardedFor = request.getHeader("X-Forwarded-For");
        if (StringUtils.hasText(forwardedFor)) {
            return forwardedFor.split(",")[0].trim();
        }
        return request.getRemoteAddr();
    }

    /**
     * get the host and port the request was sent to.
     *
     * @param request http servlet request
     * @return return the host info
     */
    public static HostInfo getHostInfo(HttpServletRequest request) {
        return new HostInfo(request.getServerName(), request.getServerPort());
    }

    /**
     * host and port of a request.
     */
    public record HostInfo(String host, int port) {
    }

}
