package com.lc.ibps.base.core.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/** Stand-in for the framework's environment helper: beans of the running application. */
@Component
public class EnvUtil implements ApplicationContextAware {
	private static ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		context = applicationContext;
	}

	/** The bean of that type, null where there is none. */
	public static <T> T getBean(Class<T> type) {
		return context == null ? null : context.getBeanProvider(type).getIfAvailable();
	}
}
