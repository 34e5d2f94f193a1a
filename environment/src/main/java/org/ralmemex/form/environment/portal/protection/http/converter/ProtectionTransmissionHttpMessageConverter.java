/*
 * Turns a ProtectionTransmissionResponse into a JSON body signed with SM3withSM2 under the private
 * key given at construction. The claims map is serialized once and those bytes are signed. The hex
 * signature goes in a header, and the same bytes become the body, so a client verifies exactly
 * what it received. Reading is not supported.
 */
package org.ralmemex.form.environment.portal.protection.http.converter;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Signature;

import com.fasterxml.jackson.databind.ObjectMapper;
import org.apache.commons.codec.binary.Hex;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.ralmemex.exception.ExceptionWrapUtils;
import org.ralmemex.form.environment.portal.protection.endpoint.ProtectionTransmissionResponse;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.AbstractHttpMessageConverter;

/**
 * Writes a {@link ProtectionTransmissionResponse} as a JSON object, signed with the transmission
 * private key (SM3withSM2). The hex signature of the exact body is sent in {@link #SIGNATURE_HEADER}.
 */
public class ProtectionTransmissionHttpMessageConverter extends AbstractHttpMessageConverter<ProtectionTransmissionResponse> {

	public static final String SIGNATURE_HEADER = "X-Protection-Signature";

	/**
	 * The provider instance is passed straight to Signature.getInstance, so it need not be
	 * registered with Security.
	 */
	private static final Provider PROVIDER = new BouncyCastleProvider();

	private final ObjectMapper objectMapper = new ObjectMapper();

	private final PrivateKey privateKey;

	public ProtectionTransmissionHttpMessageConverter(PrivateKey privateKey) {
		super(MediaType.APPLICATION_JSON);
		this.privateKey = privateKey;
	}

	@Override
	protected boolean supports(Class<?> clazz) {
		return ProtectionTransmissionResponse.class.isAssignableFrom(clazz);
	}

	@Override
	protected ProtectionTransmissionResponse readInternal(Class<? extends ProtectionTransmissionResponse> clazz,
			HttpInputMessage inputMessage) {
		throw new UnsupportedOperationException("ProtectionTransmissionResponse is only written");
	}

	@Override
	protected void writeInternal(ProtectionTransmissionResponse response, HttpOutputMessage outputMessage) throws IOException {
		byte[] body = this.objectMapper.writeValueAsBytes(response.getClaims());
		try {
			// A new Signature is created per write, since a Signature holds state between
			// initSign, update and sign, and one converter may serve concurrent responses.
			Signature signature = Signature.getInstance("SM3withSM2", PROVIDER);
			signature.initSign(this.privateKey);
			signature.update(body);
			// The header is set before the body is written, because headers can no longer change
			// once the body stream is used.
			outputMessage.getHeaders().set(SIGNATURE_HEADER, Hex.encodeHexString(signature.sign()));
		} catch (GeneralSecurityException e) {
			throw ExceptionWrapUtils.wrap(e);
		}
		outputMessage.getBody().write(body);
	}
}
