/*
 * Immutable set of claims for the protection transmission answer, built through a fluent builder
 * that stores each value under its claim name.
 */
package org.ralmemex.form.environment.portal.protection.endpoint;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The answer of the protection transmission endpoint, as claims keyed by {@link ProtectionClaimNames}.
 */
public final class ProtectionTransmissionResponse {

	private final Map<String, Object> claims;

	private ProtectionTransmissionResponse(Map<String, Object> claims) {
		// The copy keeps insertion order, so the JSON lists claims in the order the builder set
		// them, and later builder changes do not reach a built response.
		this.claims = Collections.unmodifiableMap(new LinkedHashMap<>(claims));
	}

	public Map<String, Object> getClaims() {
		return this.claims;
	}

	public static Builder builder() {
		return new Builder();
	}

	/**
	 * A builder for {@link ProtectionTransmissionResponse}.
	 */
	public static final class Builder {

		private final Map<String, Object> claims = new LinkedHashMap<>();

		private Builder() {
		}

		public Builder transmissionEnabled(boolean transmissionEnabled) {
			// Setting the same claim again replaces the earlier value but keeps its original
			// position in the map.
			this.claims.put(ProtectionClaimNames.TRANSMISSION_ENABLED, transmissionEnabled);
			return this;
		}

		public Builder transmissionContent(String transmissionContent) {
			this.claims.put(ProtectionClaimNames.TRANSMISSION_CONTENT, transmissionContent);
			return this;
		}

		public Builder sensitiveContent(String sensitiveContent) {
			this.claims.put(ProtectionClaimNames.SENSITIVE_CONTENT, sensitiveContent);
			return this;
		}

		public ProtectionTransmissionResponse build() {
			return new ProtectionTransmissionResponse(this.claims);
		}
	}
}
