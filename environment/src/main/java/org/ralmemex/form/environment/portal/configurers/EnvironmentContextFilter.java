/*
 * Servlet filter that, for each request, derives a base URI from the request URL. It stores that
 * URI with the environment settings in EnvironmentContextHolder for downstream code and clears the
 * holder afterwards. The base URI is the request path with the first matching endpoint path
 * stripped, and with the query and fragment dropped.
 */
package org.ralmemex.form.environment.portal.configurers;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.ralmemex.form.environment.portal.context.EnvironmentContext;
import org.ralmemex.form.environment.portal.context.EnvironmentContextHolder;
import org.ralmemex.form.environment.portal.settings.EnvironmentSettings;
import org.springframework.security.web.util.UrlUtils;
import org.springframework.util.Assert;
import org.springframework.web.filter.OncePerRequestFilter;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Filter for Environment Context be able to access.
 */
final class EnvironmentContextFilter extends OncePerRequestFilter {

	private final EnvironmentSettings environmentSettings;
	private final RequestUriResolver requestUriResolver;

	EnvironmentContextFilter(EnvironmentSettings environmentSettings) {
		Assert.notNull(environmentSettings, "environmentSettings不能为空");
		this.environmentSettings = environmentSettings;
		// Endpoint paths are copied once here, so settings changed after construction are not seen
		// by the resolver.
		this.requestUriResolver = new RequestUriResolver(environmentSettings);
	}

	@Override
	protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain)
			throws ServletException, IOException {

		try {
			String requestUri = this.requestUriResolver.resolve(request);
			EnvironmentContext environmentContext = new DefaultEnvironmentContext(requestUri, this.environmentSettings);
			EnvironmentContextHolder.setContext(environmentContext);

			filterChain.doFilter(request, response);
		} finally {
			// Resetting in finally keeps the context from outliving the request, even when the
			// chain throws.
			EnvironmentContextHolder.resetContext();
		}
	}

	private static final class RequestUriResolver {
		private final Set<String> endPointUris = new HashSet<>();

		private RequestUriResolver(EnvironmentSettings environmentSettings) {
			for (Map.Entry<String, Object> setting : environmentSettings.getSettings().entrySet()) {
				// Every setting whose key ends in -endpoint counts as an endpoint path. Its value
				// must be a String or the cast throws.
				if (setting.getKey().endsWith("-endpoint")) {
					endPointUris.add((String) setting.getValue());
				}
			}
		}

		private String resolve(HttpServletRequest request) {
			String requestURI = request.getRequestURI();
			String requestContextPath;
			if (!StringUtils.isBlank(requestURI)) {
				requestContextPath = requestURI;
				// Only the first endpoint found is stripped, and replace removes every occurrence
				// of it. With a HashSet the order of checks is not fixed.
				for (String endpointUri : endPointUris) {
					if (requestURI.contains(endpointUri)) {
						requestContextPath = requestURI.replace(endpointUri, "");
						break;
					}
				}
			} else {
				requestContextPath = "";
			}

			return UriComponentsBuilder.fromUriString(
							UrlUtils.buildFullRequestUrl(request))
					.replacePath(requestContextPath)
					.replaceQuery(null)
					.fragment(null)
					.build()
					.toUriString();
		}
	}

	private static final class DefaultEnvironmentContext implements EnvironmentContext {

		private final String requestUri;
		private final EnvironmentSettings environmentSettings;

		private DefaultEnvironmentContext(String requestUri, EnvironmentSettings environmentSettings) {
			this.requestUri = requestUri;
			this.environmentSettings = environmentSettings;
		}

		@Override
		public String getRequestUri() {
			return requestUri;
		}

		@Override
		public EnvironmentSettings getEnvironmentSettings() {
			return environmentSettings;
		}
	}

}
