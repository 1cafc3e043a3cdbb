/*
 * One pushed message as stored for a single receiver; type and body must not be blank, and
 * SocketTable overwrites id, toUserId, read and createTime on each insert.
 */
package com.lc.ibps.socket.model.persistence.entity;

import java.util.Date;

import javax.validation.constraints.NotBlank;

import lombok.Data;

/** 通知消息，每个接收人一条 */
@Data
public class SocketMessagePo {
	private String id;
	@NotBlank(message = "{com.lc.ibps.socket.message.type}")
	private String type;
	@NotBlank(message = "{com.lc.ibps.socket.message.body}")
	private String body;
	private String expand;
	private String fromUserId;
	private String toUserId;
	private boolean read;
	private Date createTime;
}
