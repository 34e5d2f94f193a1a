/*
 * Checks that an EnvironmentSettings bean defined by the application moves the protection
 * transmission endpoint to its configured path.
 */
package org.ralmemex.form.environment.portal;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.ralmemex.form.environment.portal.settings.EnvironmentSettings;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class EnvironmentSettingsBeanTest {

	@Autowired
	private MockMvc mockMvc;

	@Test
	void anApplicationSettingsBeanMovesTheEndpoint() throws Exception {
		// A 403 rather than a 404 means /keys is now served behind the CSRF check, since this POST
		// carries no CSRF token.
		mockMvc.perform(post("/keys")).andExpect(status().isForbidden());
		// The default path now answers 404, so the endpoint moved rather than gaining a second
		// path.
		mockMvc.perform(post("/protection/transmission")).andExpect(status().isNotFound());
	}

	@TestConfiguration
	static class Settings {

		@Bean
		EnvironmentSettings environmentSettings() {
			return EnvironmentSettings.builder().protectionTransmissionEndpoint("/keys").build();
		}
	}
}
