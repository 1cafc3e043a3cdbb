/*
 * Answers client setup questions: whether pushing is enabled and which WebSocket URLs to connect
 * to.
 */
package com.lc.ibps.socket.provider;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.socket.api.ISocketService;

import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.env.Environment;
import org.springframework.web.bind.annotation.RestController;

/**
 * 推送接口 实现。
 */
@RestController
public class SocketProvider implements ISocketService {
	@Value("${socket.enabled}")
	private boolean enabled;
	@Value("${socket.ws.urls:}")
	private List<String> wsUrls;
	@Autowired
	private Environment environment;

	@Override
	public APIResult<Boolean> enabled() {
		return APIResult.ok(enabled);
	}

	@Override
	public APIResult<List<String>> wsUrls() {
		return APIResult.ok(wsUrls.isEmpty() ? Collections.singletonList(wsUrlLocal().getData()) : wsUrls);
	}

	@Override
	public APIResult<String> wsUrlLocal() {
		// local.server.port is the port the embedded server actually bound, so a random port is
		// reported correctly.
		return APIResult.ok("ws://localhost:" + environment.getProperty("local.server.port") + "/ws");
	}
}
