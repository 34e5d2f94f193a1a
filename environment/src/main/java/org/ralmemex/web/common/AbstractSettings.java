package org.ralmemex.web.common;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base for settings held as an unmodifiable map of names to values.
 */
public abstract class AbstractSettings {

	private final Map<String, Object> settings;

	protected AbstractSettings(Map<String, Object> settings) {
		this.settings = Collections.unmodifiableMap(new LinkedHashMap<>(settings));
	}

	/**
	 * Returns a configuration setting.
	 *
	 * @param name the name of the setting
	 * @param <T> the type of the setting
	 * @return the value of the setting, or {@code null} if not available
	 */
	@SuppressWarnings("unchecked")
	public <T> T getSetting(String name) {
		return (T) this.settings.get(name);
	}

	/**
	 * Returns a {@code Map} of the configuration settings.
	 *
	 * @return a {@code Map} of the configuration settings
	 */
	public Map<String, Object> getSettings() {
		return this.settings;
	}

	/**
	 * A builder for subclasses of {@link AbstractSettings}.
	 *
	 * @param <T> the type of the settings
	 * @param <B> the type of the builder
	 */
	public abstract static class AbstractBuilder<T extends AbstractSettings, B extends AbstractBuilder<T, B>> {

		private final Map<String, Object> settings = new LinkedHashMap<>();

		/**
		 * Sets a configuration setting.
		 *
		 * @param name the name of the setting
		 * @param value the value of the setting
		 * @return the {@link AbstractBuilder} for further configuration
		 */
		@SuppressWarnings("unchecked")
		public B setting(String name, Object value) {
			this.settings.put(name, value);
			return (B) this;
		}

		protected final Map<String, Object> getSettings() {
			return this.settings;
		}

		public abstract T build();
	}
}
