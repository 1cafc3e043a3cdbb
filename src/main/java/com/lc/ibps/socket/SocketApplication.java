/*
 * Starts a Spring Boot web application with WebSocket support, scanning every package under
 * com.lc.ibps, and defines two SocketTable beans over one JdbcTemplate: one stores pushed messages
 * in socket_message with the read flag, the other pushed files in socket_file with the downloaded
 * flag. The providers' fields of the matching generic types receive these two beans.
 */
package com.lc.ibps.socket;

import com.lc.ibps.socket.model.entity.SocketFileVo;
import com.lc.ibps.socket.model.entity.SocketMessageVo;
import com.lc.ibps.socket.model.persistence.entity.SocketFilePo;
import com.lc.ibps.socket.model.persistence.entity.SocketMessagePo;
import com.lc.ibps.socket.provider.SocketTable;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.socket.config.annotation.EnableWebSocket;

/**
 * 消息推送服务 启动类。
 */
@EnableWebSocket
@SpringBootApplication(scanBasePackages = "com.lc.ibps")
public class SocketApplication {

	public static void main(String[] args) {
		SpringApplication.run(SocketApplication.class, args);
	}

	@Bean
	public SocketTable<SocketMessagePo, SocketMessageVo> socketMessageTable(JdbcTemplate jdbcTemplate) {
		// The flag is used both as a bean property of the row class and as a column name in SQL,
		// so it must name both.
		return new SocketTable<>(jdbcTemplate, "socket_message", "read", SocketMessagePo.class, SocketMessageVo.class);
	}

	@Bean
	public SocketTable<SocketFilePo, SocketFileVo> socketFileTable(JdbcTemplate jdbcTemplate) {
		return new SocketTable<>(jdbcTemplate, "socket_file", "downloaded", SocketFilePo.class, SocketFileVo.class);
	}
}
