/*
 * Defines the string names for the transmission-enabled flag, transmission content and sensitive
 * content entries.
 */
package org.ralmemex.form.environment.portal.protection.endpoint;

public final class ProtectionClaimNames {

	public static final String TRANSMISSION_ENABLED = "transmission-enabled";

	public static final String TRANSMISSION_CONTENT = "transmission-content";

	public static final String SENSITIVE_CONTENT = "sensitive-content";

}
