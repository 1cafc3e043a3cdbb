package com.lc.ibps.base.core.util;

import org.springframework.util.ObjectUtils;

/** Stand-in for the framework's bean helper. */
public class BeanUtils {
	/** Not null and, for an array, collection, map or string, not empty. */
	public static boolean isNotEmpty(Object o) {
		return !ObjectUtils.isEmpty(o);
	}
}
