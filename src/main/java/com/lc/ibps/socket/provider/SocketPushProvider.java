/*
 * Hands each user a token kept only in memory and tracks which user each open WebSocket session
 * belongs to. A client connects to /ws/ followed by its token; an unmatched token closes the
 * connection, and removeToken drops the token and closes that user's sessions. A push is stored
 * for every receiver whether or not it is connected, and "everybody" means the users holding a
 * token at that moment. Both maps are concurrent because REST calls and WebSocket callbacks can
 * reach them at the same time.
 */
package com.lc.ibps.socket.provider;

import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.socket.api.ISocketPushService;
import com.lc.ibps.socket.model.entity.PushSocketMessageVo;
import com.lc.ibps.socket.model.entity.PushSocketMessagesVo;
import com.lc.ibps.socket.model.entity.SocketFileVo;
import com.lc.ibps.socket.model.entity.SocketMessageVo;
import com.lc.ibps.socket.model.persistence.entity.SocketFilePo;
import com.lc.ibps.socket.model.persistence.entity.SocketMessagePo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.socket.CloseStatus;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.config.annotation.WebSocketConfigurer;
import org.springframework.web.socket.config.annotation.WebSocketHandlerRegistry;
import org.springframework.web.socket.handler.TextWebSocketHandler;

import lombok.SneakyThrows;

/**
 * 消息推送服务 实现: stores each pushed message or file once per receiver and sends it, as JSON, to
 * every open session of that receiver on ws://host:port/ws/{token}.
 */
@RestController
public class SocketPushProvider extends TextWebSocketHandler implements ISocketPushService, WebSocketConfigurer {
	/** userId to token */
	private final Map<String, String> tokens = new ConcurrentHashMap<>();
	/** open session to userId */
	private final Map<WebSocketSession, String> sessions = new ConcurrentHashMap<>();
	@Autowired
	private SocketTable<SocketMessagePo, SocketMessageVo> socketMessageTable;
	@Autowired
	private SocketTable<SocketFilePo, SocketFileVo> socketFileTable;

	@Override
	public APIResult<Void> pushEverybodyMessage(SocketMessagePo message) {
		// A user who never asked for a token gets neither a stored row nor a send from this push.
		return push(socketMessageTable, everybody(), List.of(message));
	}

	@Override
	public APIResult<Void> pushSomebodiesMessage(PushSocketMessageVo pushSocketMessageVo) {
		return push(socketMessageTable, pushSocketMessageVo.getToUserIds(), List.of(pushSocketMessageVo.getMessage()));
	}

	@Override
	public APIResult<Void> pushEverybodyMessages(List<SocketMessagePo> messages) {
		return push(socketMessageTable, everybody(), messages);
	}

	@Override
	public APIResult<Void> pushSomebodyMessages(String toUserId, List<SocketMessagePo> messages) {
		return push(socketMessageTable, List.of(toUserId), messages);
	}

	@Override
	public APIResult<Void> pushSomebodiesMessages(PushSocketMessagesVo pushSocketMessagesVo) {
		return push(socketMessageTable, pushSocketMessagesVo.getToUserIds(), pushSocketMessagesVo.getMessages());
	}

	@Override
	public APIResult<Void> pushEverybodyFiles(List<SocketFilePo> files) {
		return push(socketFileTable, everybody(), files);
	}

	@Override
	public APIResult<Void> pushSomebodyFiles(String toUserId, List<SocketFilePo> files) {
		return push(socketFileTable, List.of(toUserId), files);
	}

	@Override
	public APIResult<String> getToken(String userId) {
		// Repeat calls return the same token until removeToken; computeIfAbsent makes simultaneous
		// first calls agree on one value.
		return APIResult.ok(tokens.computeIfAbsent(userId, u -> UUID.randomUUID().toString()));
	}

	@Override
	public APIResult<Void> removeToken(String userId) {
		// Dropping the token first means a reconnect with the old token is refused in
		// afterConnectionEstablished.
		tokens.remove(userId);
		eachSession(userId, this::close);
		return APIResult.ok(null);
	}

	/** Every user holding a token now. */
	private List<String> everybody() {
		// Copies the keys, so the push loops over a fixed list even if tokens change meanwhile.
		return new ArrayList<>(tokens.keySet());
	}

	private <P> APIResult<Void> push(SocketTable<P, ?> table, List<String> toUserIds, List<P> rows) {
		// Rows form the outer loop: two rows to users A and B store row1-A, row1-B, row2-A,
		// row2-B. The same row object is reused, and insert overwrites its id, receiver and time
		// each time, so the JSON must be taken right after each insert.
		for (P row : rows) {
			for (String toUserId : toUserIds) {
				String json = JacksonUtil.toJsonString(table.insert(row, toUserId));
				// A receiver with no open session still has the stored row for the unread queries;
				// an exception from send ends the push, leaving later rows unstored.
				eachSession(toUserId, session -> send(session, json));
			}
		}
		return APIResult.ok(null);
	}

	/** Runs the action on every open session of that user. */
	private void eachSession(String userId, Consumer<WebSocketSession> action) {
		// Scans every open session, since the map is keyed by session, not by user.
		sessions.forEach((session, user) -> {
			if (user.equals(userId)) action.accept(session);
		});
	}

	@SneakyThrows
	private void send(WebSocketSession session, String json) {
		// Locking the session keeps two pushes to the same session from sending at once, which
		// WebSocket sessions do not allow.
		synchronized (session) {
			session.sendMessage(new TextMessage(json));
		}
	}

	@SneakyThrows
	private void close(WebSocketSession session) {
		session.close();
	}

	@Override
	public void registerWebSocketHandlers(WebSocketHandlerRegistry registry) {
		// Matches any single path segment under /ws, which afterConnectionEstablished reads as the
		// token; handshakes from any origin are accepted.
		registry.addHandler(this, "/ws/*").setAllowedOrigins("*");
	}

	/** A session whose token nobody holds is closed at once. */
	@Override
	public void afterConnectionEstablished(WebSocketSession session) throws IOException {
		String path = session.getUri().getPath();
		// Example: for the path /ws/abc-123 the token is abc-123.
		String token = path.substring(path.lastIndexOf('/') + 1);
		// A reverse lookup that scans every token, because the map is keyed by user.
		String userId = tokens.entrySet().stream().filter(e -> e.getValue().equals(token))
				.map(Map.Entry::getKey).findFirst().orElse(null);
		if (userId == null) {
			// The refused session is never put in the map, so no push reaches it.
			session.close(CloseStatus.POLICY_VIOLATION);
		} else {
			sessions.put(session, userId);
		}
	}

	@Override
	public void afterConnectionClosed(WebSocketSession session, CloseStatus status) {
		// Keeps closed sessions out of eachSession; for a refused session, never added, this
		// removes nothing.
		sessions.remove(session);
	}
}
