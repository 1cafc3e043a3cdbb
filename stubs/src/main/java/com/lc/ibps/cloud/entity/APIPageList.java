package com.lc.ibps.cloud.entity;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

/** Stand-in for the framework's page of rows: the rows, page number, limit and total count of matching rows. */
@Data
@AllArgsConstructor
public class APIPageList<T> {
	private List<T> rows;
	private int pageNo;
	private int limit;
	private long totalCount;
}
