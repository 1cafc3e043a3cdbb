/*
 * Declares the REST contract under /socket/file for looking up, deleting, paging and marking
 * stored file records, and for turning a file link into a download address. Because the interface
 * carries @Validated, the constraint annotations on parameters are checked as method-level
 * validation before an implementation's code runs, and the brace-wrapped messages are resolved as
 * message keys. Paged queries take a JSON APIRequest body and return APIPageList pages, while
 * single-record and marking calls take plain request parameters.
 */
package com.lc.ibps.socket.api;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.socket.model.entity.SocketFileVo;
import com.lc.ibps.socket.model.persistence.entity.SocketFilePo;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 通知文件 接口。
 */
@Validated
@RequestMapping("/socket/file")
@RestController
public interface ISocketFileService {

	@RequestMapping(value = "/get", method = RequestMethod.GET)
    APIResult<SocketFilePo> get(
    		@NotBlank(message="{com.lc.ibps.socket.provider.public.id}") 
    		@RequestParam(name = "id", required = true) String id);

    @RequestMapping(value = "/remove", method = RequestMethod.POST)
    APIResult<Void> remove(
    		@NotEmpty(message="{com.lc.ibps.socket.provider.public.ids}") 
    		@RequestParam(name = "ids", required = true) String[] ids);

    @RequestMapping(value = "/query", method = RequestMethod.POST)
    APIResult<APIPageList<SocketFilePo>> query(
    		@Valid 
    		@RequestBody(required = true) APIRequest request); 

    @RequestMapping(value = "/query/my/receive", method = RequestMethod.POST)
    APIResult<APIPageList<SocketFilePo>> queryMyReceive(
    		@Valid 
    		@RequestBody(required = true) APIRequest request); 

	/**
	 * 查询用户未读文件列表
	 */
    @RequestMapping(value = "/query/my/unread/receive", method = RequestMethod.POST)
    APIResult<APIPageList<SocketFileVo>> queryMyUnreadReceive(
    		@Valid 
    		@RequestBody(required = true) APIRequest request); 
    
    /**
     * Marks a single file by fileId, while the batch form below takes an ids array instead.
     */
    @RequestMapping(value = "/markDownloaded", method = RequestMethod.POST)
    APIResult<Void> markDownloaded(
    		@NotBlank(message="{com.lc.ibps.socket.provider.public.fileId}") 
    		@RequestParam(name = "fileId", required = true) String fileId);

    @RequestMapping(value = "/markDownloadeds", method = RequestMethod.POST)
    APIResult<Void> markDownloadeds(
    		@NotEmpty(message="{com.lc.ibps.socket.provider.public.ids}") 
    		@RequestParam(name = "ids", required = true) String[] ids);

	/**
	 * 生成 下载链接
	 */
    @RequestMapping(value = "/download", method = RequestMethod.POST)
    APIResult<String> download(
    		@NotBlank(message="{com.lc.ibps.socket.provider.public.link}") 
    		@RequestParam(name = "link", required = true) String link);
}
