/*
 * Serves the pushed-file REST operations through the SocketTable over socket_file, whose flag
 * column is downloaded. Reads, paging and removal pass straight through; the "my" queries match
 * to_user_id against the user ContextUtil reports for the current request. download finds a file
 * by its link and answers a URL built from the configured download address and that file's storage
 * id.
 */
package com.lc.ibps.socket.provider;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.socket.api.ISocketFileService;
import com.lc.ibps.socket.model.entity.SocketFileVo;
import com.lc.ibps.socket.model.persistence.entity.SocketFilePo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RestController;

/**
 * 通知文件 实现。
 */
@RestController
public class SocketFileProvider implements ISocketFileService {
	@Autowired
	private SocketTable<SocketFilePo, SocketFileVo> socketFileTable;
	/**
	 * Required at startup; download adds the slash, so the address is written without a trailing
	 * one.
	 */
	@Value("${socket.file.download-address}")
	private String downloadAddress;

	@Override
	public APIResult<SocketFilePo> get(String id) {
		return socketFileTable.get(id);
	}

	@Override
	public APIResult<Void> remove(String[] ids) {
		return socketFileTable.remove(ids);
	}

	@Override
	public APIResult<APIPageList<SocketFilePo>> query(APIRequest request) {
		return socketFileTable.query(request);
	}

	@Override
	public APIResult<APIPageList<SocketFilePo>> queryMyReceive(APIRequest request) {
		return socketFileTable.queryMy("to_user_id", request);
	}

	@Override
	public APIResult<APIPageList<SocketFileVo>> queryMyUnreadReceive(APIRequest request) {
		return socketFileTable.queryMyUnreadReceive(request);
	}

	@Override
	public APIResult<Void> markDownloaded(String fileId) {
		return socketFileTable.mark(fileId);
	}

	@Override
	public APIResult<Void> markDownloadeds(String[] ids) {
		return socketFileTable.mark(ids);
	}

	@Override
	public APIResult<String> download(String link) {
		// One file pushed to several users leaves several rows with the same link; the first row
		// the query returns decides the storage id.
		SocketFilePo file = socketFileTable.first("link", link);
		return file == null ? APIResult.fail("No pushed file has the link " + link)
				: APIResult.ok(downloadAddress + "/" + file.getStorageId());
	}
}
