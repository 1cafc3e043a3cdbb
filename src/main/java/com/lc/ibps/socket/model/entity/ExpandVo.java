/*
 * Extra display data for a message: title, style, position and a numeric duration.
 */
package com.lc.ibps.socket.model.entity;

import lombok.Data;

/** 消息的拓展数据 */
@Data
public class ExpandVo {
	private String title;
	private String style;
	private String position;
	private long duration;
}
