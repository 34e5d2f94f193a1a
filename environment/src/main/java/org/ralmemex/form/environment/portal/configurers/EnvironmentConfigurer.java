/*
 * Spring Security configurer that groups the environment endpoint configurers and runs their init
 * and configure steps in insertion order. During init each child builds its request matcher, and
 * the results are ORed into one endpoints matcher. During configure it first inserts the filter
 * that publishes the environment context, then lets each child add its own filters.
 */
package org.ralmemex.form.environment.portal.configurers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.security.config.Customizer;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configurers.AbstractHttpConfigurer;
import org.springframework.security.web.context.SecurityContextHolderFilter;
import org.springframework.security.web.util.matcher.OrRequestMatcher;
import org.springframework.security.web.util.matcher.RequestMatcher;

public final class EnvironmentConfigurer  extends AbstractHttpConfigurer<EnvironmentConfigurer, HttpSecurity> {
	/**
	 * Built at construction, so customizers such as protectionTransmissionEndpoint can reach the
	 * nested configurers before init runs. LinkedHashMap keeps the init and configure order
	 * stable.
	 */
	private final Map<Class<? extends AbstractEnvironmentConfigurer>, AbstractEnvironmentConfigurer> configurers =
			createConfigurers();

	private RequestMatcher endpointsMatcher;


	/**
	 * Returns a {@link RequestMatcher} for the Environment Endpoints.
	 *
	 * @return the {@link RequestMatcher} used for Environment Endpoints
	 */
	public RequestMatcher getEndpointsMatcher() {
		// Returns a lambda instead of the field because the field stays null until init. The
		// lambda reads the field on each match.
		return (request) -> this.endpointsMatcher.matches(request);
	}

	/**
	 * Configures the protection transmission endpoint.
	 *
	 * @param protectionTransmissionEndpointCustomizer the {@link Customizer} providing access to the {@link ProtectionTransmissionEndpointConfigurer}
	 * @return the {@link EnvironmentConfigurer} for further configuration
	 */
	public EnvironmentConfigurer protectionTransmissionEndpoint(Customizer<ProtectionTransmissionEndpointConfigurer> protectionTransmissionEndpointCustomizer) {
		// Only the protection configurer is registered, so this lookup and cast find it.
		ProtectionEndpointConfigurer protectionEndpointConfigurer = (ProtectionEndpointConfigurer) this.configurers.get(ProtectionEndpointConfigurer.class);
		protectionTransmissionEndpointCustomizer.customize(protectionEndpointConfigurer.getConfigurer(ProtectionTransmissionEndpointConfigurer.class));
		return this;
	}

	@Override
	public void init(HttpSecurity httpSecurity) throws Exception {
		List<RequestMatcher> requestMatchers = new ArrayList<>();

		for (AbstractEnvironmentConfigurer configurer : this.configurers.values()) {
			configurer.init(httpSecurity);
			requestMatchers.add(configurer.getRequestMatcher());
		}

		this.endpointsMatcher = new OrRequestMatcher(requestMatchers);
	}

	@Override
	public void configure(HttpSecurity httpSecurity) throws Exception {
		// The context filter sits right after SecurityContextHolderFilter. This sets the
		// environment context before the children's filters run, such as the transmission filter
		// placed before AbstractPreAuthenticatedProcessingFilter.
		EnvironmentContextFilter environmentContextFilter = new EnvironmentContextFilter(ConfigurerUtils.getEnvironmentSettings(httpSecurity));
		httpSecurity.addFilterAfter(postProcess(environmentContextFilter), SecurityContextHolderFilter.class);

		for (AbstractEnvironmentConfigurer configurer : this.configurers.values()) {
			configurer.configure(httpSecurity);
		}
	}

	private Map<Class<? extends AbstractEnvironmentConfigurer>, AbstractEnvironmentConfigurer> createConfigurers() {
		Map<Class<? extends AbstractEnvironmentConfigurer>, AbstractEnvironmentConfigurer> configurers = new LinkedHashMap<>();
		// The method reference reaches this configurer's post processor only when called, so
		// nested filters get whichever one the builder has set by then.
		ProtectionEndpointConfigurer protectionEndpointConfigurer = new ProtectionEndpointConfigurer(this::postProcess);
		configurers.put(ProtectionEndpointConfigurer.class, protectionEndpointConfigurer);

		return configurers;
	}


}
