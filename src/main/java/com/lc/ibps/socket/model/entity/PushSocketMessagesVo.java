/*
 * Like the one-message request but with a list: the receiver ids and the messages must both be
 * non-empty, and @Valid checks each message in turn.
 */
package com.lc.ibps.socket.model.entity;

import com.lc.ibps.socket.model.persistence.entity.SocketMessagePo;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;

import lombok.Data;

/** 向某些人推送的多条消息 */
@Data
public class PushSocketMessagesVo {
	@NotEmpty(message = "{com.lc.ibps.socket.toUserIds}")
	private List<String> toUserIds;
	@NotEmpty(message = "{com.lc.ibps.socket.messages}")
	@Valid
	private List<SocketMessagePo> messages;
}
