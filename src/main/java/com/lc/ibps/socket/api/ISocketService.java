/*
 * Declares three parameterless GET endpoints under /socket. They report whether pushing is
 * enabled, list the WebSocket URLs, and return a single local WebSocket URL. With no parameters,
 * @Validated has no constraints to check here.
 */
package com.lc.ibps.socket.api;

import com.lc.ibps.cloud.entity.APIResult;

import java.util.List;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 推送接口。
 */
@Validated
@RequestMapping("/socket")
@RestController
public interface ISocketService {

	@RequestMapping(value = "/enabled", method = RequestMethod.GET)
    APIResult<Boolean> enabled();

	@RequestMapping(value = "/ws/urls", method = RequestMethod.GET)
    APIResult<List<String>> wsUrls();
    
    @RequestMapping(value = "/ws/url/local", method = RequestMethod.GET)
    APIResult<String> wsUrlLocal();
}
