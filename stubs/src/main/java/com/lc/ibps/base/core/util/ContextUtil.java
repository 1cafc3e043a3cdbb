package com.lc.ibps.base.core.util;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/** Stand-in for the sign-in service: the current user is the X-User-Id header of the current request. */
public class ContextUtil {
	public static String getCurrentUserId() {
		ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
		return attributes == null ? null : attributes.getRequest().getHeader("X-User-Id");
	}
}
