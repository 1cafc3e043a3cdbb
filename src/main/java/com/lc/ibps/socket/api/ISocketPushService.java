/*
 * Declares the REST contract under /socket/push for sending messages and files to all users or to
 * chosen users, and for issuing and removing a per-user token. Single-recipient calls pass
 * toUserId as a request parameter beside a JSON list body. Multi-recipient calls wrap the
 * recipients and the payload together in PushSocketMessageVo or PushSocketMessagesVo. @Valid on a
 * body cascades bean validation into the posted objects, and @Validated on the interface makes the
 * @NotBlank parameter checks apply.
 */
package com.lc.ibps.socket.api;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.socket.model.entity.PushSocketMessageVo;
import com.lc.ibps.socket.model.entity.PushSocketMessagesVo;
import com.lc.ibps.socket.model.persistence.entity.SocketFilePo;
import com.lc.ibps.socket.model.persistence.entity.SocketMessagePo;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 消息推送服务 接口。
 */
@Validated
@RequestMapping("/socket/push")
@RestController
public interface ISocketPushService {

    /**
     * The everybody variants carry no recipient field at all, because the endpoint itself implies
     * the target.
     */
    @RequestMapping(value = "/pushEverybodyMessage", method = RequestMethod.POST)
    APIResult<Void> pushEverybodyMessage(
    		@Valid 
    		@RequestBody(required = true) SocketMessagePo message);
    
    @RequestMapping(value = "/pushSomebodiesMessage", method = RequestMethod.POST)
    APIResult<Void> pushSomebodiesMessage(
    		@Valid 
    		@RequestBody(required = true) PushSocketMessageVo pushSocketMessageVo);

    @RequestMapping(value = "/pushEverybodyMessages", method = RequestMethod.POST)
    APIResult<Void> pushEverybodyMessages(
    		@Valid 
    		@RequestBody(required = true) List<SocketMessagePo> messages);

    /**
     * toUserId arrives as a request parameter while messages is the JSON array body, so a caller
     * must send both in the same POST.
     */
    @RequestMapping(value = "/pushSomebodyMessages", method = RequestMethod.POST)
    APIResult<Void> pushSomebodyMessages(
    		@NotBlank(message="{com.lc.ibps.socket.toUserId}") 
    		@RequestParam(name = "toUserId", required = true) String toUserId,
    		@Valid 
    		@RequestBody(required = true) List<SocketMessagePo> messages);

    @RequestMapping(value = "/pushSomebodiesMessages", method = RequestMethod.POST)
    APIResult<Void> pushSomebodiesMessages(
    		@Valid 
    		@RequestBody(required = true) PushSocketMessagesVo pushSocketMessagesVo);

    /**
     * Sends files to everyone. The somebody variant below adds a required toUserId parameter.
     */
    @RequestMapping(value = "/pushEverybodyFiles", method = RequestMethod.POST)
    APIResult<Void> pushEverybodyFiles(
    		@Valid 
    		@RequestBody(required = true) List<SocketFilePo> files);
    
    @RequestMapping(value = "/pushSomebodyFiles", method = RequestMethod.POST)
    APIResult<Void> pushSomebodyFiles(
    		@NotBlank(message="{com.lc.ibps.socket.toUserId}") 
    		@RequestParam(name = "toUserId", required = true) String toUserId,
    		@Valid 
    		@RequestBody(required = true) List<SocketFilePo> files);
    
    /**
     * getToken is a GET and removeToken is a POST. Both key the token by userId, which must be
     * non-blank.
     */
    @RequestMapping(value = "/getToken", method = RequestMethod.GET)
    APIResult<String> getToken(
    		@NotBlank(message="{com.lc.ibps.socket.provider.public.userId}") 
    		@RequestParam(name = "userId", required = true) String userId);

    @RequestMapping(value = "/removeToken", method = RequestMethod.POST)
    APIResult<Void> removeToken(
    		@NotBlank(message="{com.lc.ibps.socket.provider.public.userId}") 
    		@RequestParam(name = "userId", required = true) String userId);
}
