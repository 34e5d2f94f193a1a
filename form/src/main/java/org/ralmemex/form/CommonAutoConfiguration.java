/*
 * Registers CommonWebProperties with Spring Boot auto-configuration so cattle.web settings bind
 * into it.
 */
package org.ralmemex.form;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;

@AutoConfiguration
@EnableConfigurationProperties(CommonWebProperties.class)
public class CommonAutoConfiguration {
}
