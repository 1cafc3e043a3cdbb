/*
 * Request body naming one message and the users it goes to; validation needs a non-empty receiver
 * list and a message, and @Valid also checks the message's own type and body rules.
 */
package com.lc.ibps.socket.model.entity;

import com.lc.ibps.socket.model.persistence.entity.SocketMessagePo;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;

/** 向某些人推送的一条消息 */
@Data
public class PushSocketMessageVo {
	@NotEmpty(message = "{com.lc.ibps.socket.toUserIds}")
	private List<String> toUserIds;
	@NotNull(message = "{com.lc.ibps.socket.message}")
	@Valid
	private SocketMessagePo message;
}
