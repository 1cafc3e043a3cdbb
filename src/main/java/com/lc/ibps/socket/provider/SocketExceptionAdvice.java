/*
 * Turns bean-validation failures raised in any REST controller into an APIResult with state 400
 * and the text of one failed constraint.
 */
package com.lc.ibps.socket.provider;

import com.lc.ibps.cloud.entity.APIResult;

import javax.validation.ConstraintViolationException;

import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * Answers a failed validation with a failed result carrying the resolved text.
 */
@RestControllerAdvice
public class SocketExceptionAdvice {

	@ExceptionHandler(ConstraintViolationException.class)
	public APIResult<Void> violated(ConstraintViolationException e) {
		// Takes whichever violation the set's iterator yields first, so with several violations
		// the one reported is not fixed.
		return APIResult.fail(e.getConstraintViolations().iterator().next().getMessage());
	}

	@ExceptionHandler(MethodArgumentNotValidException.class)
	public APIResult<Void> invalid(MethodArgumentNotValidException e) {
		// Reports the first binding error of the request body, such as a blank message body.
		return APIResult.fail(e.getBindingResult().getAllErrors().get(0).getDefaultMessage());
	}
}
