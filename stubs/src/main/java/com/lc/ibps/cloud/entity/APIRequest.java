package com.lc.ibps.cloud.entity;

import javax.validation.constraints.Min;

import lombok.Data;

/** Stand-in for the framework's API request: the page asked for. */
@Data
public class APIRequest {
	@Min(1)
	private int pageNo = 1;
	@Min(1)
	private int limit = 10;
}
