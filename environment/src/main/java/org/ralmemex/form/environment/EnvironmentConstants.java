package org.ralmemex.form.environment;

/**
 * Environment Constants
 */
public interface EnvironmentConstants {

	/**
	 * Database Config for sensitive.
	 */
	String CONFIG_SENSITIVE_KEY = "SENSITIVE";

	/**
	 * Database config key for communication, stored next to the sensitive key.
	 */
	String CONFIG_COMMUNICATION_KEY = "COMMUNICATION";

}
