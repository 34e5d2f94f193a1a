package org.ralmemex.form.environment.portal.settings;

import java.util.Map;

import org.ralmemex.web.common.AbstractSettings;

public final class EnvironmentSettings extends AbstractSettings {

	private EnvironmentSettings(Map<String, Object> settings) {
		super(settings);
	}

	/**
	 * Returns the protection transmission endpoint.
	 *
	 * @return the protection transmission endpoint
	 */
	public String getProtectionTransmissionEndpoint() {
		return getSetting(ConfigurationSettingNames.Protection.TRANSMISSION_ENDPOINT);
	}

	/**
	 * Returns a new {@link Builder}, initialized with the default settings.
	 *
	 * @return the {@link Builder}
	 */
	public static Builder builder() {
		return new Builder().protectionTransmissionEndpoint("/protection/transmission");
	}

	/**
	 * A builder for {@link EnvironmentSettings}.
	 */
	public static final class Builder extends AbstractSettings.AbstractBuilder<EnvironmentSettings, Builder> {

		private Builder() {
		}

		/**
		 * Sets the protection transmission endpoint.
		 *
		 * @param protectionTransmissionEndpoint the protection transmission endpoint
		 * @return the {@link Builder} for further configuration
		 */
		public Builder protectionTransmissionEndpoint(String protectionTransmissionEndpoint) {
			return setting(ConfigurationSettingNames.Protection.TRANSMISSION_ENDPOINT, protectionTransmissionEndpoint);
		}

		/**
		 * Builds the {@link EnvironmentSettings}.
		 *
		 * @return the {@link EnvironmentSettings}
		 */
		@Override
		public EnvironmentSettings build() {
			return new EnvironmentSettings(getSettings());
		}

	}
}
