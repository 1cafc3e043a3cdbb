package com.lc.ibps.socket.model.entity;

import com.lc.ibps.socket.model.persistence.entity.SocketFilePo;

/** 未下载文件 */
public class SocketFileVo extends SocketFilePo {
}
