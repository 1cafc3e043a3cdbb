package com.lc.ibps.socket.model.entity;

import com.lc.ibps.socket.model.persistence.entity.SocketMessagePo;

/** 未读消息 */
public class SocketMessageVo extends SocketMessagePo {
}
