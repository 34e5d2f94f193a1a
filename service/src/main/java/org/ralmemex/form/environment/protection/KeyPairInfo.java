package org.ralmemex.form.environment.protection;

/**
 * An asymmetric key pair: X.509 encoded public key, PKCS#8 encoded private key.
 */
public class KeyPairInfo {

	private final byte[] publicKey;

	private final byte[] privateKey;

	public KeyPairInfo(byte[] publicKey, byte[] privateKey) {
		this.publicKey = publicKey;
		this.privateKey = privateKey;
	}

	public byte[] getPublicKey() {
		return publicKey;
	}

	public byte[] getPrivateKey() {
		return privateKey;
	}
}
