package org.ralmemex.form.environment;

import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;

/**
 * An application with nothing of its own, on an embedded H2 database.
 */
@SpringBootConfiguration
@EnableAutoConfiguration
class TestApplication {
}
