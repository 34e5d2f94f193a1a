/*
 * Checks that ProtectionService makes its SM4 sensitive key and SM2 transmission key pair once,
 * that the pair matches, and that ConfigService returns the same values later.
 */
package org.ralmemex.form.environment.service;

import static org.assertj.core.api.Assertions.assertThat;

import org.apache.commons.codec.binary.Hex;
import org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPrivateKey;
import org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPublicKey;
import org.junit.jupiter.api.Test;
import org.ralmemex.db.services.ConfigService;
import org.ralmemex.form.environment.EnvironmentConstants;
import org.ralmemex.form.environment.protection.KeyPairInfo;
import org.ralmemex.security.crypto.SmUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest(properties = "cattle.environment.protection.transmission=true")
class ProtectionServiceTest {

	@Autowired
	private ProtectionService protectionService;

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Test
	void keysAreMadeOnceAndKeptInTheDatabase() {
		byte[] sensitiveKey = protectionService.getSensitiveKey();
		KeyPairInfo transmissionKey = protectionService.getTransmissionKey();
		// A second call returns the same 16 bytes, the size of a 128-bit SM4 key.
		assertThat(sensitiveKey).hasSize(16).isEqualTo(protectionService.getSensitiveKey());
		assertThat(protectionService.isProtectionTransmission()).isTrue();

		BCECPrivateKey privateKey = (BCECPrivateKey) SmUtils.getSm2PrivateKey(transmissionKey.getPrivateKey());
		BCECPublicKey publicKey = (BCECPublicKey) SmUtils.getSm2PublicKey(transmissionKey.getPublicKey());
		// The pair matches when base point G times private scalar d equals public point Q. Calling
		// normalize puts the product in affine form for the comparison.
		assertThat(privateKey.getParameters().getG().multiply(privateKey.getD()).normalize()).isEqualTo(publicKey.getQ());

		// a new service on the same database keeps the stored values, not the supplier's
		ConfigService configService = new ConfigService(jdbcTemplate);
		// The constructor's CREATE TABLE IF NOT EXISTS keeps existing rows, so the stored hex
		// string comes back and the supplier's value is ignored.
		assertThat(configService.getOrSaveConfig(EnvironmentConstants.CONFIG_SENSITIVE_KEY, () -> "other")).isEqualTo(Hex.encodeHexString(sensitiveKey));
		// The communication key is stored as a two-element array, hex public key then hex private
		// key, and AssertJ compares arrays by content.
		assertThat(configService.getOrSaveConfig(EnvironmentConstants.CONFIG_COMMUNICATION_KEY, () -> new String[] {"other"})).isEqualTo(new String[] {
				Hex.encodeHexString(transmissionKey.getPublicKey()), Hex.encodeHexString(transmissionKey.getPrivateKey())});
	}
}
