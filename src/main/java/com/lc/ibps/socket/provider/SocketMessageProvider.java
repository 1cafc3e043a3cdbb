/*
 * Serves the pushed-message REST operations through the SocketTable over socket_message, whose
 * flag column is read. Every method delegates directly; queryMySend and queryMyReceive differ only
 * in matching the current user against from_user_id or to_user_id, and the unread query returns
 * just the current user's received rows whose read flag is still false, newest first.
 */
package com.lc.ibps.socket.provider;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.socket.api.ISocketMessageService;
import com.lc.ibps.socket.model.entity.SocketMessageVo;
import com.lc.ibps.socket.model.persistence.entity.SocketMessagePo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RestController;

/**
 * 通知消息 实现。
 */
@RestController
public class SocketMessageProvider implements ISocketMessageService {
	@Autowired
	private SocketTable<SocketMessagePo, SocketMessageVo> socketMessageTable;

	@Override
	public APIResult<SocketMessagePo> get(String id) {
		return socketMessageTable.get(id);
	}

	@Override
	public APIResult<Void> remove(String[] ids) {
		return socketMessageTable.remove(ids);
	}

	@Override
	public APIResult<APIPageList<SocketMessagePo>> query(APIRequest request) {
		return socketMessageTable.query(request);
	}

	@Override
	public APIResult<APIPageList<SocketMessagePo>> queryMySend(APIRequest request) {
		return socketMessageTable.queryMy("from_user_id", request);
	}

	@Override
	public APIResult<APIPageList<SocketMessagePo>> queryMyReceive(APIRequest request) {
		return socketMessageTable.queryMy("to_user_id", request);
	}

	@Override
	public APIResult<APIPageList<SocketMessageVo>> queryMyUnreadReceive(APIRequest request) {
		return socketMessageTable.queryMyUnreadReceive(request);
	}

	@Override
	public APIResult<Void> markDownloaded(String messageId) {
		// The table's flag is read, so this sets read = true on that one row, passing the id as a
		// one-element array.
		return socketMessageTable.mark(messageId);
	}

	@Override
	public APIResult<Void> markDownloadeds(String[] ids) {
		// Each id gets its own update statement; an id with no row changes nothing and raises no
		// error.
		return socketMessageTable.mark(ids);
	}
}
