/*
 * Resolves objects for the configurers from HttpSecurity. A shared object registered under the
 * type wins; otherwise the bean of that type comes from the ApplicationContext shared object.
 */
package org.ralmemex.form.environment.portal.configurers;

import org.ralmemex.form.environment.portal.settings.EnvironmentSettings;
import org.ralmemex.form.environment.service.ProtectionService;
import org.springframework.context.ApplicationContext;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;

/**
 * Finds the objects that the configurers need: a shared object of HttpSecurity, else a bean.
 */
final class ConfigurerUtils {

	private ConfigurerUtils() {
	}

	static EnvironmentSettings getEnvironmentSettings(HttpSecurity httpSecurity) {
		return getBean(httpSecurity, EnvironmentSettings.class);
	}

	static ProtectionService getProtectionService(HttpSecurity httpSecurity) {
		return getBean(httpSecurity, ProtectionService.class);
	}

	static <T> T getBean(HttpSecurity httpSecurity, Class<T> type) {
		T sharedObject = httpSecurity.getSharedObject(type);
		// Falls back to the context only when no shared object is set. The ApplicationContext
		// shared object must then exist, and getBean throws when no single bean of the type
		// matches.
		return sharedObject != null ? sharedObject : httpSecurity.getSharedObject(ApplicationContext.class).getBean(type);
	}
}
