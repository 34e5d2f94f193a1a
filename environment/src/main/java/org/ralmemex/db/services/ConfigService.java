/*
 * Stores configuration values in a key/value table, created if absent, as Base64 text of each
 * value's Java serialized form. getOrSaveConfig returns the stored value when the key exists, else
 * saves and returns the supplier's value.
 */
package org.ralmemex.db.services;

import java.io.Serializable;
import java.util.Base64;
import java.util.function.Supplier;

import org.apache.commons.lang3.SerializationUtils;
import org.springframework.jdbc.core.JdbcOperations;

/**
 * Keeps configuration values in the application's database, in table sys_config.
 */
public class ConfigService {

	private final JdbcOperations jdbcOperations;

	public ConfigService(JdbcOperations jdbcOperations) {
		this.jdbcOperations = jdbcOperations;
		jdbcOperations.execute("CREATE TABLE IF NOT EXISTS sys_config (config_key VARCHAR(100) PRIMARY KEY, config_value VARCHAR(4000) NOT NULL)");
	}

	/**
	 * 获取配置, 不存在时保存提供者的值并返回
	 *
	 * @param key 配置键
	 * @param supplier 配置不存在时的值, 须可序列化
	 * @return 返回保存的配置值
	 */
	public synchronized Object getOrSaveConfig(String key, Supplier<?> supplier) {
		// The method is synchronized, so callers of the same instance cannot both miss a key and
		// both insert it.
		String stored = jdbcOperations.query("SELECT config_value FROM sys_config WHERE config_key = ?",
				rs -> rs.next() ? rs.getString(1) : null, key);
		if (stored != null) {
			return SerializationUtils.deserialize(Base64.getDecoder().decode(stored));
		}
		Object value = supplier.get();
		jdbcOperations.update("INSERT INTO sys_config (config_key, config_value) VALUES (?, ?)",
				key, Base64.getEncoder().encodeToString(SerializationUtils.serialize((Serializable) value)));
		return value;
	}
}
