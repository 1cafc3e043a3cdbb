package com.lc.ibps.cloud.entity;

import lombok.Data;

/** Stand-in for the framework's API result: state (200 is success), message and data. */
@Data
public class APIResult<T> {
	private int state = 200;
	private String message;
	private T data;

	public static <T> APIResult<T> ok(T data) {
		APIResult<T> result = new APIResult<>();
		result.setData(data);
		return result;
	}

	public static <T> APIResult<T> fail(String message) {
		APIResult<T> result = new APIResult<>();
		result.setState(400);
		result.setMessage(message);
		return result;
	}
}
