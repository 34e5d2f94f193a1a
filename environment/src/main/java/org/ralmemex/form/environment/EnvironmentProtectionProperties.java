/*
 * Binds the cattle.environment.protection properties. Its one flag switches the protection
 * transmission module on and is read when the protection service is created.
 */
package org.ralmemex.form.environment;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Environment Protection Properties
 */
@ConfigurationProperties("cattle.environment.protection")
public class EnvironmentProtectionProperties {

	/**
	 * 配置协议传输模块是否启用, 默认不启用
	 */
	private boolean transmission = false;

	public boolean isTransmission() {
		return transmission;
	}

	public void setTransmission(boolean transmission) {
		this.transmission = transmission;
	}

}
