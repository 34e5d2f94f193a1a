/*
 * Defines how callers obtain key material: an asymmetric key pair for encrypting sensitive fields
 * in transit, a byte key for stored data, and a flag saying whether transit encryption applies.
 */
package org.ralmemex.form.environment.service;

import org.ralmemex.form.environment.protection.KeyPairInfo;

public interface ProtectionService {
	/**
	 * 获取传输敏感数据密码<br>
	 * 
	 * 为避免敏感字段在传输过程中被窃取，如密码，可通过加密传输<br>
	 * 返回密钥对对象，非对称加密，通过公钥加密、私钥解密<br>
	 */
	KeyPairInfo getTransmissionKey();
	
	/**
	 * 获取敏感数据密码<br>
	 * 
	 * 为避免敏感字段在存储过程中被窃取，如密码，可通过加密存储<br>
	 * 加密/解密过程中使用的密码为本方法获取<br>
	 */
	byte[] getSensitiveKey();
	
	/**
	 * 是否加密敏感数据传输过程
	 */
	boolean isProtectionTransmission();
}
