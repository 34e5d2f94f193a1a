/*
 * Gives access to the URI of the current request and to the environment settings.
 */
package org.ralmemex.form.environment.portal.context;

import org.ralmemex.form.environment.portal.settings.EnvironmentSettings;

public interface EnvironmentContext {

	String getRequestUri();

	EnvironmentSettings getEnvironmentSettings();

}
