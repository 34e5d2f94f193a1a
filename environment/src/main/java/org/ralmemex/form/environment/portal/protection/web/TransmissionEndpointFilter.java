/*
 * Servlet filter that answers matched requests itself and hands all other requests to the rest of
 * the chain. For a match, it fills a ProtectionTransmissionResponse builder with three values: the
 * hex sensitive key, whether transmission is enabled, and the hex SM2 public point. It then lets
 * an optional customizer adjust the builder and writes the result through a converter. That
 * converter holds the SM2 private key, read once from ProtectionService when the filter is
 * constructed.
 */
package org.ralmemex.form.environment.portal.protection.web;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.function.Consumer;

import org.apache.commons.codec.binary.Hex;
import org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPublicKey;
import org.ralmemex.form.environment.EnvironmentProtectionProperties;
import org.ralmemex.form.environment.portal.protection.endpoint.ProtectionTransmissionResponse;
import org.ralmemex.form.environment.portal.protection.http.converter.ProtectionTransmissionHttpMessageConverter;
import org.ralmemex.form.environment.service.ProtectionService;
import org.ralmemex.security.crypto.SmUtils;
import org.springframework.http.server.ServletServerHttpResponse;
import org.springframework.security.web.util.matcher.RequestMatcher;
import org.springframework.util.Assert;
import org.springframework.web.filter.OncePerRequestFilter;

public final class TransmissionEndpointFilter extends OncePerRequestFilter {

	private final RequestMatcher requestMatcher;

	private final EnvironmentProtectionProperties environmentProtectionProperties;

	private final ProtectionService protectionService;

	private final ProtectionTransmissionHttpMessageConverter successResponseConverter;

	/**
	 * The default customizer does nothing, so the response keeps only the values set in
	 * doFilterInternal until a customizer is set.
	 */
	private Consumer<ProtectionTransmissionResponse.Builder> protectionTransmissionResponseCustomizer = protectionTransmission -> {
	};

	public TransmissionEndpointFilter(RequestMatcher requestMatcher,
									  EnvironmentProtectionProperties environmentProtectionProperties,
									  ProtectionService protectionService) {
		Assert.notNull(requestMatcher, "requestMatcher不能为空值");
		Assert.notNull(environmentProtectionProperties, "environmentProtectionProperties不能为空值");
		Assert.notNull(protectionService, "protectionService不能为空值");
		this.requestMatcher = requestMatcher;
		this.environmentProtectionProperties = environmentProtectionProperties;
		this.protectionService = protectionService;
		// The private key is fetched only here, while the public key is fetched again on every
		// matched request.
		successResponseConverter = new ProtectionTransmissionHttpMessageConverter(SmUtils.getSm2PrivateKey(protectionService.getTransmissionKey().getPrivateKey()));
	}

	public void setProtectionTransmissionResponseCustomizer(
			Consumer<ProtectionTransmissionResponse.Builder> protectionTransmissionResponseCustomizer) {
		Assert.notNull(protectionTransmissionResponseCustomizer, "protectionTransmissionResponseCustomizer不能为空值");
		this.protectionTransmissionResponseCustomizer = protectionTransmissionResponseCustomizer;
	}

	@Override
	protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain)
			throws ServletException, IOException {
		// Unmatched requests continue down the chain untouched; matched ones never reach the chain
		// and end in this filter.
		if (!this.requestMatcher.matches(request)) {
			filterChain.doFilter(request, response);
			return;
		}

		ProtectionTransmissionResponse.Builder protectionTransmissionResponse=ProtectionTransmissionResponse.builder()
				.sensitiveContent(Hex.encodeHexString(protectionService.getSensitiveKey()))
				.transmissionEnabled(environmentProtectionProperties.isTransmission());
		BCECPublicKey publicKey = (BCECPublicKey) SmUtils.getSm2PublicKey(protectionService.getTransmissionKey().getPublicKey());
		// getEncoded(false) gives the uncompressed point, a 0x04 byte followed by X and Y. On
		// SM2's 256-bit curve that is 1 + 32 + 32 = 65 bytes, or 130 hex characters.
		protectionTransmissionResponse.transmissionContent(Hex.encodeHexString(publicKey.getQ().getEncoded(false)));
		// The customizer runs after the defaults are set, so it can overwrite any of them.
		protectionTransmissionResponseCustomizer.accept(protectionTransmissionResponse);
		// Closing the ServletServerHttpResponse at the end of the block flushes the written
		// headers and body.
		try (ServletServerHttpResponse httpResponse = new ServletServerHttpResponse(response)) {
			// A null content type leaves the choice of media type to the converter.
			this.successResponseConverter.write(protectionTransmissionResponse.build(), null, httpResponse);
		}
	}
}
