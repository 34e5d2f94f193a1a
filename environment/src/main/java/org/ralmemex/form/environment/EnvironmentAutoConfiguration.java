/*
 * Sets up the security side of the environment module. It builds a top-priority filter chain
 * limited to the environment endpoints. It also supplies default protection and config services,
 * which an application can replace with its own beans. A post processor supplies default
 * environment settings. The chain relies on EnvironmentConfigurer, whose endpoints and filters
 * read those settings and the protection service while the chain is built.
 */
package org.ralmemex.form.environment;

import org.ralmemex.aop.processor.RegisterMissingBeanPostProcessor;
import org.ralmemex.db.services.ConfigService;
import org.ralmemex.form.CommonWebProperties;
import org.ralmemex.form.environment.portal.configurers.EnvironmentConfigurer;
import org.ralmemex.form.environment.portal.settings.EnvironmentSettings;
import org.ralmemex.form.environment.service.ProtectionService;
import org.ralmemex.form.environment.service.ProtectionServiceImpl;
import org.ralmemex.form.utils.WebUtils;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.core.annotation.Order;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.config.Customizer;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configurers.AuthorizeHttpRequestsConfigurer;
import org.springframework.security.config.annotation.web.configurers.CsrfConfigurer;
import org.springframework.security.config.annotation.web.configurers.HeadersConfigurer;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.header.writers.XXssProtectionHeaderWriter;

/**
 * Environment Auto Configuration
 */
@AutoConfiguration
@EnableConfigurationProperties(EnvironmentProtectionProperties.class)
public class EnvironmentAutoConfiguration {

	/**
	 * Integer.MIN_VALUE gives this chain the highest precedence among SecurityFilterChain beans,
	 * so it is tried first. Its security matcher keeps it from catching requests outside the
	 * environment endpoints.
	 */
	@Bean
	@Order(Integer.MIN_VALUE)
	public SecurityFilterChain environmentSecurityFilterChain(HttpSecurity httpSecurity, CommonWebProperties commonWebProperties) throws Exception {
		EnvironmentConfigurer environmentConfigurer = new EnvironmentConfigurer();
		// The matcher is fetched before the configurer is applied, but it only knows its endpoints
		// once build() runs the configurer's init. A match attempted before that would fail.
		httpSecurity
				.securityMatcher(environmentConfigurer.getEndpointsMatcher())
				.authorizeHttpRequests(authorize -> authorize
						.anyRequest().authenticated()
				)
				.with(environmentConfigurer, Customizer.withDefaults())
				.csrf(csrf -> csrf.csrfTokenRepository(WebUtils.getCsrfTokenRepository(commonWebProperties.getCsrf())))
				.headers(headers -> headers
						.frameOptions(frameOptions -> frameOptions.sameOrigin())
						.xssProtection(xssProtection -> xssProtection.headerValue(XXssProtectionHeaderWriter.HeaderValue.ENABLED_MODE_BLOCK))
						.contentTypeOptions(Customizer.withDefaults())
				);
		return httpSecurity.build();
	}

	/**
	 * 配置安全协议服务.
	 * @param configService 配置服务
	 * @param properties 属性集
	 * @return 返回安全协议服务.
	 */
	@Bean
	@ConditionalOnMissingBean
	public ProtectionService protectionService(ConfigService configService, EnvironmentProtectionProperties properties) {
		// The transmission flag comes from cattle.environment.protection.transmission and is false
		// unless set.
		return new ProtectionServiceImpl(configService, properties.isTransmission());
	}

	/**
	 * 配置服务, 配置保存于应用数据库.
	 * @param jdbcTemplate 应用数据库访问
	 * @return 返回配置服务.
	 */
	@Bean
	@ConditionalOnMissingBean
	public ConfigService configService(JdbcTemplate jdbcTemplate) {
		// Keeps configuration in the application database through the given JdbcTemplate; it is
		// skipped if another ConfigService bean exists.
		return new ConfigService(jdbcTemplate);
	}

	@Bean
	public RegisterMissingBeanPostProcessor registerEnvironmentMissingBeanPostProcessor() {
		RegisterMissingBeanPostProcessor postProcessor = new RegisterMissingBeanPostProcessor();
		// Registers the EnvironmentSettings type with a supplier that builds it from the builder
		// defaults.
		postProcessor.addBeanDefinition(EnvironmentSettings.class, () -> EnvironmentSettings.builder().build());
		return postProcessor;
	}

}
