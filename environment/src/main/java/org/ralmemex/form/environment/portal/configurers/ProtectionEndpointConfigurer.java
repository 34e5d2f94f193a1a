/*
 * Groups the protection endpoint configurers and presents them to EnvironmentConfigurer as a
 * single child. Init builds each nested matcher and ORs them into this configurer's matcher.
 * Configure forwards to each nested configurer, and getConfigurer hands a nested instance to
 * customizers.
 */
package org.ralmemex.form.environment.portal.configurers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.security.config.ObjectPostProcessor;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.web.util.matcher.OrRequestMatcher;
import org.springframework.security.web.util.matcher.RequestMatcher;

public final class ProtectionEndpointConfigurer extends AbstractEnvironmentConfigurer {
	private RequestMatcher requestMatcher;
	private final Map<Class<? extends AbstractEnvironmentConfigurer>, AbstractEnvironmentConfigurer> configurers = createConfigurers();

	ProtectionEndpointConfigurer(ObjectPostProcessor<Object> objectPostProcessor) {
		super(objectPostProcessor);
	}

	@Override
	void init(HttpSecurity httpSecurity) throws Exception {
		List<RequestMatcher> requestMatchers = new ArrayList<>();

		for (AbstractEnvironmentConfigurer configurer : this.configurers.values()) {
			configurer.init(httpSecurity);
			requestMatchers.add(configurer.getRequestMatcher());
		}

		// getRequestMatcher returns null until this runs, so the parent must call init before
		// reading it.
		this.requestMatcher = new OrRequestMatcher(requestMatchers);
	}

	@Override
	void configure(HttpSecurity httpSecurity) throws Exception {
		for (AbstractEnvironmentConfigurer configurer : this.configurers.values()) {
			configurer.configure(httpSecurity);
		}
	}

	@Override
	RequestMatcher getRequestMatcher() {
		return this.requestMatcher;
	}

	<T> T getConfigurer(Class<T> type) {
		// Unchecked cast; it returns null for a type that is not in the map.
		return (T) this.configurers.get(type);
	}

	private Map<Class<? extends AbstractEnvironmentConfigurer>, AbstractEnvironmentConfigurer> createConfigurers() {
		Map<Class<? extends AbstractEnvironmentConfigurer>, AbstractEnvironmentConfigurer> configurers = new LinkedHashMap<>();
		// As in the parent, the method reference defers to this configurer's post processing at
		// call time.
		ProtectionTransmissionEndpointConfigurer protectionTransmissionEndpointConfigurer = new ProtectionTransmissionEndpointConfigurer(this::postProcess);
		configurers.put(ProtectionTransmissionEndpointConfigurer.class, protectionTransmissionEndpointConfigurer);

		return configurers;
	}

}
