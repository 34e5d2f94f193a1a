/*
 * Sets up the POST endpoint that serves protection transmission. Init reads the endpoint path from
 * EnvironmentSettings and builds a POST-only matcher. Configure builds a
 * TransmissionEndpointFilter from that matcher, the protection properties and the protection
 * service. It passes on any response customizer and adds the filter before
 * AbstractPreAuthenticatedProcessingFilter.
 */
package org.ralmemex.form.environment.portal.configurers;

import java.util.function.Consumer;

import org.ralmemex.form.environment.EnvironmentProtectionProperties;
import org.ralmemex.form.environment.portal.protection.endpoint.ProtectionTransmissionResponse;
import org.ralmemex.form.environment.portal.protection.web.TransmissionEndpointFilter;
import org.ralmemex.form.environment.portal.settings.EnvironmentSettings;
import org.springframework.http.HttpMethod;
import org.springframework.security.config.ObjectPostProcessor;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.web.authentication.preauth.AbstractPreAuthenticatedProcessingFilter;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;
import org.springframework.security.web.util.matcher.RequestMatcher;

public final class ProtectionTransmissionEndpointConfigurer extends AbstractEnvironmentConfigurer {

	private RequestMatcher requestMatcher;
	/**
	 * Optional; left null unless protectionTransmissionCustomizer is called before the chain is
	 * built.
	 */
	private Consumer<ProtectionTransmissionResponse.Builder> protectionTransmissionResponseCustomizer;

	ProtectionTransmissionEndpointConfigurer(ObjectPostProcessor<Object> objectPostProcessor) {
		super(objectPostProcessor);
	}

	public ProtectionTransmissionEndpointConfigurer protectionTransmissionCustomizer(
			Consumer<ProtectionTransmissionResponse.Builder> protectionTransmissionResponseCustomizer) {
		// Only the last customizer given is kept; earlier ones are replaced.
		this.protectionTransmissionResponseCustomizer = protectionTransmissionResponseCustomizer;
		return this;
	}

	@Override
	void init(HttpSecurity httpSecurity) throws Exception {
		EnvironmentSettings environmentSettings = ConfigurerUtils.getEnvironmentSettings(httpSecurity);
		String transmissionEndpointUri = environmentSettings.getProtectionTransmissionEndpoint();

		// Other HTTP methods on the same path do not match, so those requests fall outside the
		// environment chain.
		this.requestMatcher = AntPathRequestMatcher.antMatcher(HttpMethod.POST, transmissionEndpointUri);

	}

	@Override
	void configure(HttpSecurity httpSecurity) throws Exception {
		// Relies on init having set requestMatcher. The builder runs configure after init, so the
		// matcher is set by now.
		TransmissionEndpointFilter transmissionEndpointFilter = new TransmissionEndpointFilter(
				this.requestMatcher,
				ConfigurerUtils.getBean(httpSecurity, EnvironmentProtectionProperties.class),
				ConfigurerUtils.getProtectionService(httpSecurity));
		if (this.protectionTransmissionResponseCustomizer != null) {
			transmissionEndpointFilter.setProtectionTransmissionResponseCustomizer(this.protectionTransmissionResponseCustomizer);
		}
		// Placed ahead of the pre-authentication filter, so it sees matching requests before that
		// filter and the ones after it do.
		httpSecurity.addFilterBefore(postProcess(transmissionEndpointFilter),
				AbstractPreAuthenticatedProcessingFilter.class);
	}

	@Override
	RequestMatcher getRequestMatcher() {
		return this.requestMatcher;
	}

}
