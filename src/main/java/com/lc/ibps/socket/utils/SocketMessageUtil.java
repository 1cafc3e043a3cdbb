package com.lc.ibps.socket.utils;

import cn.hutool.core.lang.Assert;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.EnvUtil;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.socket.api.ISocketPushService;
import com.lc.ibps.socket.model.entity.ExpandVo;
import com.lc.ibps.socket.model.entity.PushSocketMessageVo;
import com.lc.ibps.socket.model.persistence.entity.SocketFilePo;
import com.lc.ibps.socket.model.persistence.entity.SocketMessagePo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Static helpers that build push payloads and send them through the ISocketPushService bean.
 */
public class SocketMessageUtil {
	
	/**
	 * Looks the bean up from the environment on every call. hutool's Assert.notNull throws
	 * IllegalArgumentException when no bean is found, so callers fail fast instead of hitting a
	 * null reference.
	 */
	private static ISocketPushService getSocketPushService(){
		ISocketPushService socketPushService = EnvUtil.getBean(ISocketPushService.class);
		Assert.notNull(socketPushService);
		return socketPushService;
	}
	
	/**
	 * 创建要推送的消息内容
	 * @param toUserId
	 * @param fromUserId
	 * @param type
	 * @param body
	 * @param expandVo
	 * @return
	 */
	public static PushSocketMessageVo createPushSocketMessageVo(String toUserId,String fromUserId,String type,String body,ExpandVo expandVo){
		// Wraps the single recipient in a one-element mutable list. A null toUserId becomes a list
		// holding null and is not rejected here.
		List<String> toUserIds = new ArrayList<String>();
		toUserIds.add(toUserId);
		return createPushSocketMessageVo(toUserIds, fromUserId, type, body, expandVo);
	}
	
	/**
	 * 创建要推送的消息内容
	 * @param toUserIds
	 * @param fromUserId
	 * @param type
	 * @param body
	 * @param expandVo
	 * @return
	 */
	public static PushSocketMessageVo createPushSocketMessageVo(List<String> toUserIds,String fromUserId,String type,String body,ExpandVo expandVo){
		PushSocketMessageVo vo = new PushSocketMessageVo();
		vo.setToUserIds(toUserIds);
		SocketMessagePo message = new SocketMessagePo();
		message.setType(type);
		message.setBody(body);
		// The expand data travels as a JSON string inside the message, not as a nested object.
		message.setExpand(JacksonUtil.toJsonString(expandVo));
		message.setFromUserId(fromUserId);
		vo.setMessage(message);
		return vo;
	}
	
	/**
	 * 创建要推送的消息内容
	 * @param toUserId
	 * @param fromUserId
	 * @param type
	 * @param body
	 * @param title
	 * @param style
	 * @param position
	 * @param duration
	 * @return
	 */
	public static PushSocketMessageVo createPushSocketMessageVo(String toUserId,String fromUserId,String type,String body,String title,String style, String position, long duration){
		// Single-recipient variant that delegates to the list overload below.
		List<String> toUserIds = new ArrayList<String>();
		toUserIds.add(toUserId);
		return createPushSocketMessageVo(toUserIds, fromUserId, type, body, title, style, position, duration);
	}
	
	/**
	 * 创建要推送的消息内容
	 * @param toUserIds
	 * @param fromUserId
	 * @param type
	 * @param body
	 * @param title
	 * @param style
	 * @param position
	 * @param duration
	 * @return
	 */
	public static PushSocketMessageVo createPushSocketMessageVo(List<String> toUserIds,String fromUserId,String type,String body,String title,String style, String position, long duration){
		PushSocketMessageVo vo = new PushSocketMessageVo();
		vo.setToUserIds(toUserIds);
		SocketMessagePo message = new SocketMessagePo();
		message.setType(type);
		message.setBody(body);
		// Builds the same message shape as the ExpandVo overload above. Here the ExpandVo is
		// assembled from title, style, position and duration first. Keep the two overloads in
		// step.
		message.setExpand(JacksonUtil.toJsonString(createExpandVo(title, style, position, duration)));
		message.setFromUserId(fromUserId);
		vo.setMessage(message);
		return vo;
	}
	
	/**
	 * 构造消息的拓展数据
	 * @param title
	 * @param style
	 * @param position
	 * @param duration
	 * @return
	 */
	public static ExpandVo createExpandVo(String title,String style, String position, long duration){
		// Copies the four values as given, with no defaults or range checks; duration is stored as
		// the raw long.
		ExpandVo vo = new ExpandVo();
		vo.setDuration(duration);
		vo.setPosition(position);
		vo.setStyle(style);
		vo.setTitle(title);
		return vo;
	}
	
	/**
	 * 向某些人推送消息
	 * @param pushSocketMessageVo
	 */
	public static void pushSomebodiesMessage(PushSocketMessageVo pushSocketMessageVo){
		// Delegates straight to the remote service. No recipient or content check is made on this
		// side.
		getSocketPushService().pushSomebodiesMessage(pushSocketMessageVo);
	}
	
	/**
	 * 向某些人推送消息
	 * @param toUserIds
	 * @param fromUserId
	 * @param type
	 * @param body
	 * @param expandVo
	 */
	public static void pushSomebodiesMessage(List<String> toUserIds,String fromUserId,String type,String body,ExpandVo expandVo){
		pushSomebodiesMessage(createPushSocketMessageVo(toUserIds, fromUserId, type, body, expandVo));
	}
	
	/**
	 * 向某些人推送消息
	 * @param toUserIds
	 * @param fromUserId
	 * @param type
	 * @param body
	 * @param title
	 * @param style
	 * @param position
	 * @param duration
	 */
	public static void pushSomebodiesMessage(List<String> toUserIds,String fromUserId,String type,String body,String title,String style, String position, long duration){
		// Creates the ExpandVo up front and reuses the ExpandVo overload, so both push paths
		// serialise expand the same way.
		pushSomebodiesMessage(createPushSocketMessageVo(toUserIds, fromUserId, type, body, createExpandVo(title, style, position, duration)));
	}
	
	/**
	 * 构造推送文件对象
	 * @param link
	 * @param name
	 * @param ownerId
	 * @param path
	 * @param storageId
	 * @param storageMode
	 * @param type
	 * @return
	 */
	public static SocketFilePo createSocketFilePo(String link,String name,String ownerId,String path,String storageId,String storageMode,String type){
		SocketFilePo po = new SocketFilePo();
		po.setLink(link);
        po.setName(name);
        po.setOwnerId(ownerId);
        po.setPath(path);
        po.setStorageId(storageId);
        po.setStorageMode(storageMode);
        po.setType(type);
		return po;
	}
	
	/**
	 * 推送文件
	 * @param toUserId
	 * @param link
	 * @param name
	 * @param ownerId
	 * @param path
	 * @param storageId
	 * @param storageMode
	 * @param type
	 */
	public static void pushSomebodyFiles(String toUserId,String link,String name,String ownerId,String path,String storageId,String storageMode,String type){
		// Builds one SocketFilePo and passes it as a one-element varargs array.
		pushSomebodyFiles(toUserId, createSocketFilePo(link, name, ownerId, path, storageId, storageMode, type));
	}
	
	/**
	 * 推送文件
	 * @param toUserId
	 * @param socketFiles
	 */
	public static void pushSomebodyFiles(String toUserId,SocketFilePo ...socketFiles){
		// Calls the push service only when BeanUtils.isNotEmpty passes for the array. toUserId is
		// not checked here; the service's @NotBlank rule covers it.
		if(BeanUtils.isNotEmpty(socketFiles))
			getSocketPushService().pushSomebodyFiles(toUserId, Arrays.asList(socketFiles));
	}
}
