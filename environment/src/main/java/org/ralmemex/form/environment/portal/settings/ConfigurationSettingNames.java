/*
 * Builds dotted setting keys by joining namespace prefixes, so the transmission endpoint key
 * becomes "settings.protection.transmission-endpoint".
 */
package org.ralmemex.form.environment.portal.settings;

public final class ConfigurationSettingNames {

	private static final String SETTINGS_NAMESPACE = "settings.";

	private ConfigurationSettingNames() {
	}

	public static final class Protection {
		private static final String PROTECTION_SETTINGS_NAMESPACE = SETTINGS_NAMESPACE.concat("protection.");

		public static final String TRANSMISSION_ENDPOINT = PROTECTION_SETTINGS_NAMESPACE.concat("transmission-endpoint");

	}
}
