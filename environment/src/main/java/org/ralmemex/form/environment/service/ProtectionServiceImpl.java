/*
 * Supplies the SM4 key for sensitive content and the SM2 key pair for transmission, both kept
 * through ConfigService as hex strings. Each getter passes ConfigService a supplier that generates
 * a fresh key and hex-encodes it. The getter then casts the returned value and decodes the hex
 * back to bytes. The transmission flag is stored separately and does not affect either key.
 */
package org.ralmemex.form.environment.service;

import java.security.KeyPair;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.ralmemex.db.services.ConfigService;
import org.ralmemex.exception.ExceptionWrapUtils;
import org.ralmemex.form.environment.EnvironmentConstants;
import org.ralmemex.form.environment.protection.KeyPairInfo;
import org.ralmemex.security.crypto.SmUtils;

public final class ProtectionServiceImpl implements ProtectionService {

	private final ConfigService configService;

	/**
	 * Only returned by isProtectionTransmission; neither key method reads it.
	 */
	private final boolean protectionTransmission;

	public ProtectionServiceImpl(ConfigService configService, boolean protectionTransmission) {
		this.configService = configService;
		this.protectionTransmission = protectionTransmission;
	}

	/**
	 * 敏感内容的加密密钥，sm4对称加密
	 */
	@Override
	public byte[] getSensitiveKey() {
		// The stored value must be a String; any other type fails this cast with a
		// ClassCastException.
		String keyStr = (String) configService.getOrSaveConfig(EnvironmentConstants.CONFIG_SENSITIVE_KEY, () -> Hex.encodeHexString(SmUtils.generateSm4CryptoKey()));
		try {
			return Hex.decodeHex(keyStr);
		} catch (DecoderException e) {
			// A malformed hex value is rethrown unchecked, so callers see no DecoderException.
			throw ExceptionWrapUtils.wrap(e);
		}
	}

	/**
	 * 传输数据的加密密钥，sm2非对称加密
	 */
	@Override
	public KeyPairInfo getTransmissionKey() {
		// Element 0 is the encoded public key and element 1 the encoded private key, each in hex.
		String[] keyPairArray = (String[]) configService.getOrSaveConfig(EnvironmentConstants.CONFIG_COMMUNICATION_KEY, () -> {
			KeyPair cryptoKey = SmUtils.generateSm2CryptoKey();
			return new String[]{Hex.encodeHexString(cryptoKey.getPublic().getEncoded()), Hex.encodeHexString(cryptoKey.getPrivate().getEncoded())};
		});
		try {
			// The array order must match the supplier's order, or the public and private keys
			// would be swapped.
			return new KeyPairInfo(Hex.decodeHex(keyPairArray[0]), Hex.decodeHex(keyPairArray[1]));
		} catch (DecoderException e) {
			throw ExceptionWrapUtils.wrap(e);
		}
	}

	public boolean isProtectionTransmission() {
		return protectionTransmission;
	}
}
