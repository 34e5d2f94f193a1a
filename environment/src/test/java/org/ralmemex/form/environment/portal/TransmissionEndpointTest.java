/*
 * Exercises the protection transmission endpoint end to end, with transmission enabled and a CSRF
 * token cookie named xsrf that lives 60 seconds. The first test walks the CSRF handshake, checks
 * the JSON answer against the keys held by ProtectionService, and verifies its signature. The
 * second builds its own security chain to show that a customizer can change a claim and that the
 * request context is cleared afterwards.
 */
package org.ralmemex.form.environment.portal;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.cookie;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.security.Signature;

import org.apache.commons.codec.binary.Hex;
import org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPublicKey;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.jupiter.api.Test;
import org.ralmemex.form.environment.portal.configurers.EnvironmentConfigurer;
import org.ralmemex.form.environment.portal.context.EnvironmentContextHolder;
import org.ralmemex.form.environment.portal.protection.http.converter.ProtectionTransmissionHttpMessageConverter;
import org.ralmemex.form.environment.service.ProtectionService;
import org.ralmemex.security.crypto.SmUtils;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.web.FilterChainProxy;
import org.springframework.security.web.csrf.CsrfToken;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;

@SpringBootTest(properties = {"cattle.environment.protection.transmission=true",
		"cattle.web.csrf.token-cookie-name=xsrf", "cattle.web.csrf.token-cookie-timeout=60"})
@AutoConfigureMockMvc
class TransmissionEndpointTest {

	@Autowired
	private MockMvc mockMvc;

	@Autowired
	private ProtectionService protectionService;

	// HttpSecurity is a prototype bean, so getObject gives a new builder for a separate chain.
	@Autowired
	private ObjectProvider<HttpSecurity> httpSecurity;

	@Test
	void answersTheSignedKeysOnceTheCsrfCookieIsSent() throws Exception {
		// A POST without a token is refused, but the response still issues the xsrf cookie,
		// HTTP-only with a max age of 60.
		MvcResult denied = mockMvc.perform(post("/protection/transmission"))
				.andExpect(status().isForbidden())
				.andExpect(cookie().httpOnly("xsrf", true))
				.andExpect(cookie().maxAge("xsrf", 60))
				.andReturn();
		// The token loaded for the refused request is kept as a request attribute, and it is
		// replayed next in the c-hct header.
		CsrfToken csrfToken = (CsrfToken) denied.getRequest().getAttribute(CsrfToken.class.getName());

		// Rebuilt from the stored X.509 bytes, so the expected point and the verification key come
		// from the pair the server signs with.
		BCECPublicKey publicKey = (BCECPublicKey) SmUtils.getSm2PublicKey(protectionService.getTransmissionKey().getPublicKey());
		MvcResult answer = mockMvc.perform(post("/protection/transmission")
						.cookie(denied.getResponse().getCookie("xsrf"))
						.header("c-hct", csrfToken.getToken()))
				.andExpect(status().isOk())
				.andExpect(content().contentType(MediaType.APPLICATION_JSON))
				.andExpect(header().string("X-Frame-Options", "SAMEORIGIN"))
				.andExpect(header().string("X-XSS-Protection", "1; mode=block"))
				.andExpect(header().string("X-Content-Type-Options", "nosniff"))
				.andExpect(jsonPath("$['transmission-enabled']").value(true))
				.andExpect(jsonPath("$['transmission-content']").value(Hex.encodeHexString(publicKey.getQ().getEncoded(false))))
				.andExpect(jsonPath("$['sensitive-content']").value(Hex.encodeHexString(protectionService.getSensitiveKey())))
				.andReturn();

		Signature signature = Signature.getInstance("SM3withSM2", new BouncyCastleProvider());
		signature.initVerify(publicKey);
		// Verifies over the raw body bytes, proving the header signs exactly what was sent.
		signature.update(answer.getResponse().getContentAsByteArray());
		assertThat(signature.verify(Hex.decodeHex(answer.getResponse().getHeader(ProtectionTransmissionHttpMessageConverter.SIGNATURE_HEADER)))).isTrue();
	}

	@Test
	void customizerChangesTheAnswerAndReadsTheRequestUri() throws Exception {
		EnvironmentConfigurer environmentConfigurer = new EnvironmentConfigurer();
		// CSRF is disabled on this chain, so the bare POST below needs no token.
		HttpSecurity chain = httpSecurity.getObject()
				.securityMatcher(environmentConfigurer.getEndpointsMatcher())
				.with(environmentConfigurer, environment -> environment.protectionTransmissionEndpoint(transmission -> transmission
						.protectionTransmissionCustomizer(response -> response.sensitiveContent(EnvironmentContextHolder.getContext().getRequestUri()))))
				.csrf(csrf -> csrf.disable());
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/app/protection/transmission");
		request.setContextPath("/app");
		request.setServletPath("/protection/transmission");
		MockHttpServletResponse response = new MockHttpServletResponse();

		new FilterChainProxy(chain.build()).doFilter(request, response, new MockFilterChain());

		assertThat(response.getContentAsString()).contains("\"sensitive-content\":\"http://localhost/app\"");
		// The holder is empty after the chain returns, so the context set for the request does not
		// stay on this thread.
		assertThat(EnvironmentContextHolder.getContext()).isNull();
	}
}
