/*
 * One pushed file as stored for a single receiver; link and name must not be blank, while
 * SocketTable overwrites id, toUserId, downloaded and createTime on each insert.
 */
package com.lc.ibps.socket.model.persistence.entity;

import java.util.Date;

import javax.validation.constraints.NotBlank;

import lombok.Data;

/** 通知文件，每个接收人一条 */
@Data
public class SocketFilePo {
	private String id;
	@NotBlank(message = "{com.lc.ibps.socket.file.link}")
	private String link;
	@NotBlank(message = "{com.lc.ibps.socket.file.name}")
	private String name;
	private String ownerId;
	private String path;
	private String storageId;
	private String storageMode;
	private String type;
	private String toUserId;
	private boolean downloaded;
	private Date createTime;
}
