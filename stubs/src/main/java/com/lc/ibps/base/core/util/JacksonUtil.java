package com.lc.ibps.base.core.util;

import com.fasterxml.jackson.databind.ObjectMapper;

import lombok.SneakyThrows;

/** Stand-in for the framework's JSON helper, through Jackson. */
public class JacksonUtil {
	private static final ObjectMapper MAPPER = new ObjectMapper();

	@SneakyThrows
	public static String toJsonString(Object o) {
		return MAPPER.writeValueAsString(o);
	}
}
