/*
 * Creates SM4 secret keys and SM2 key pairs, and rebuilds SM2 keys from their standard encodings.
 * A Bouncy Castle provider instance is passed directly to each JCA lookup. Checked security
 * exceptions are rethrown unchecked through ExceptionWrapUtils.
 */
package org.ralmemex.security.crypto;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.KeyGenerator;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.ralmemex.exception.ExceptionWrapUtils;

/**
 * SM2 and SM4 keys, made and read through Bouncy Castle.
 */
public final class SmUtils {

	private static final Provider PROVIDER = new BouncyCastleProvider();

	private SmUtils() {
	}

	/**
	 * 生成sm4对称加密密钥, 128位
	 */
	public static byte[] generateSm4CryptoKey() {
		try {
			KeyGenerator keyGenerator = KeyGenerator.getInstance("SM4", PROVIDER);
			keyGenerator.init(128);
			// With 128 bits, the encoded key is 16 bytes, the length ProtectionServiceTest checks.
			return keyGenerator.generateKey().getEncoded();
		} catch (GeneralSecurityException e) {
			throw ExceptionWrapUtils.wrap(e);
		}
	}

	/**
	 * 生成sm2非对称加密密钥对, 曲线sm2p256v1
	 */
	public static KeyPair generateSm2CryptoKey() {
		try {
			KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("EC", PROVIDER);
			// SM2 keys are EC keys on the named curve sm2p256v1, so the generic EC algorithm is
			// used with that curve.
			keyPairGenerator.initialize(new ECGenParameterSpec("sm2p256v1"));
			return keyPairGenerator.generateKeyPair();
		} catch (GeneralSecurityException e) {
			throw ExceptionWrapUtils.wrap(e);
		}
	}

	/**
	 * 由X.509编码还原sm2公钥
	 */
	public static PublicKey getSm2PublicKey(byte[] publicKey) {
		try {
			// Expects X.509 SubjectPublicKeyInfo bytes, as from PublicKey.getEncoded. Other bytes
			// raise InvalidKeySpecException, rethrown as a RuntimeException.
			return KeyFactory.getInstance("EC", PROVIDER).generatePublic(new X509EncodedKeySpec(publicKey));
		} catch (GeneralSecurityException e) {
			throw ExceptionWrapUtils.wrap(e);
		}
	}

	/**
	 * 由PKCS#8编码还原sm2私钥
	 */
	public static PrivateKey getSm2PrivateKey(byte[] privateKey) {
		try {
			// Expects PKCS#8 bytes, as from PrivateKey.getEncoded.
			return KeyFactory.getInstance("EC", PROVIDER).generatePrivate(new PKCS8EncodedKeySpec(privateKey));
		} catch (GeneralSecurityException e) {
			throw ExceptionWrapUtils.wrap(e);
		}
	}
}
