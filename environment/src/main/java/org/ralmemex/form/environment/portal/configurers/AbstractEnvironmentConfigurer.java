/*
 * Abstract base for the nested endpoint configurers. Each one keeps the ObjectPostProcessor its
 * parent passes in, so objects a child creates go through the same post-processing as the parent's
 * own.
 */
package org.ralmemex.form.environment.portal.configurers;

import org.springframework.security.config.ObjectPostProcessor;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.web.util.matcher.RequestMatcher;

/**
 * Base for nested endpoint configurers. init must run before configure, and before
 * getRequestMatcher, which subclasses leave null until init.
 */
abstract class AbstractEnvironmentConfigurer {
	private final ObjectPostProcessor<Object> objectPostProcessor;

	AbstractEnvironmentConfigurer(ObjectPostProcessor<Object> objectPostProcessor) {
		this.objectPostProcessor = objectPostProcessor;
	}

	abstract void init(HttpSecurity httpSecurity) throws Exception;

	abstract void configure(HttpSecurity httpSecurity) throws Exception;

	abstract RequestMatcher getRequestMatcher();

	/**
	 * Delegates to the stored processor. For children built by EnvironmentConfigurer or
	 * ProtectionEndpointConfigurer, this is the parent's postProcess method reference.
	 */
	protected final <T> T postProcess(T object) {
		return this.objectPostProcessor.postProcess(object);
	}

	protected final ObjectPostProcessor<Object> getObjectPostProcessor() {
		return objectPostProcessor;
	}
}
