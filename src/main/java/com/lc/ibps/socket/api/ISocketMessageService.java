/*
 * Declares the REST contract under /socket/message for fetching, deleting and paging notification
 * messages, and for marking messages read. The paged views cover all messages plus the current
 * user's sent, received and unread-received messages. @Validated makes the parameter constraints
 * run as method validation, and the brace-wrapped messages are resolved as message keys. Paged
 * views take a validated APIRequest body, and the unread view returns SocketMessageVo pages while
 * the others return SocketMessagePo pages.
 */
package com.lc.ibps.socket.api;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.socket.model.entity.SocketMessageVo;
import com.lc.ibps.socket.model.persistence.entity.SocketMessagePo;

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
 * 通知消息 接口。
 */
@Validated
@RequestMapping("/socket/message")
@RestController
public interface ISocketMessageService {

	@RequestMapping(value = "/get", method = RequestMethod.GET)
    APIResult<SocketMessagePo> get(
    		@NotBlank(message="{com.lc.ibps.socket.provider.public.id}") 
    		@RequestParam(name = "id", required = true) String id);

    /**
     * Takes ids as request parameters rather than as a JSON body.
     */
    @RequestMapping(value = "/remove", method = RequestMethod.POST)
    APIResult<Void> remove(
    		@NotEmpty(message="{com.lc.ibps.socket.provider.public.ids}") 
    		@RequestParam(name = "ids", required = true) String[] ids);

    @RequestMapping(value = "/query", method = RequestMethod.POST)
    APIResult<APIPageList<SocketMessagePo>> query(
    		@Valid 
    		@RequestBody(required = true) APIRequest request); 

    /**
     * The sent and received views share the same request and page types and differ only by their
     * mapped path.
     */
    @RequestMapping(value = "/query/my/send", method = RequestMethod.POST)
    APIResult<APIPageList<SocketMessagePo>> queryMySend(
    		@Valid 
    		@RequestBody(required = true) APIRequest request);

    @RequestMapping(value = "/query/my/receive", method = RequestMethod.POST)
    APIResult<APIPageList<SocketMessagePo>> queryMyReceive(
    		@Valid 
    		@RequestBody(required = true) APIRequest request);

	/**
	 * 查询用户未读消息列表
	 */
	@RequestMapping(value = "/query/my/unread/receive", method = RequestMethod.POST)
	APIResult<APIPageList<SocketMessageVo>> queryMyUnreadReceive(
			@Valid
			@RequestBody(required = true) APIRequest request);
    
    @RequestMapping(value = "/markRead", method = RequestMethod.POST)
    APIResult<Void> markDownloaded(
    		@NotBlank(message="{com.lc.ibps.socket.provider.public.messageId}") 
    		@RequestParam(name = "messageId", required = true) String messageId);

    @RequestMapping(value = "/markReads", method = RequestMethod.POST)
    APIResult<Void> markDownloadeds(
    		@NotEmpty(message="{com.lc.ibps.socket.provider.public.ids}") 
    		@RequestParam(name = "ids", required = true) String[] ids);
}
