/*
 * Holds fallback bean definitions keyed by type. During registry post-processing, it registers
 * each one only when the context has no bean of that type yet. Suppliers are added through
 * addBeanDefinition before the context refreshes, and they are checked in insertion order.
 */
package org.ralmemex.aop.processor;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.springframework.beans.factory.ListableBeanFactory;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.BeanDefinitionRegistryPostProcessor;
import org.springframework.beans.factory.support.RootBeanDefinition;

/**
 * Registers a bean from each added supplier whose type the context defines no bean of.
 */
public class RegisterMissingBeanPostProcessor implements BeanDefinitionRegistryPostProcessor {

	/**
	 * Keyed by type, so adding a second supplier for the same type replaces the first.
	 */
	private final Map<Class<?>, RootBeanDefinition> beanDefinitions = new LinkedHashMap<>();

	/**
	 * 添加缺失时注册的bean
	 *
	 * @param type bean类型
	 * @param supplier bean提供者
	 */
	public <T> void addBeanDefinition(Class<T> type, Supplier<T> supplier) {
		this.beanDefinitions.put(type, new RootBeanDefinition(type, supplier));
	}

	@Override
	public void postProcessBeanDefinitionRegistry(BeanDefinitionRegistry registry) {
		ListableBeanFactory beanFactory = (ListableBeanFactory) registry;
		this.beanDefinitions.forEach((type, beanDefinition) -> {
			// Passing false for allowEagerInit keeps factory beans from being created just to
			// learn their types.
			if (beanFactory.getBeanNamesForType(type, true, false).length == 0) {
				registry.registerBeanDefinition(type.getName(), beanDefinition);
			}
		});
	}
}
