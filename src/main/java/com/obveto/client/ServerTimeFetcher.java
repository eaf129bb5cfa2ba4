/*
 * Fetches the server's current time over HTTP with the value 15000 passed to fetchBytesFor,
 * decodes the body as UTF-8 JSON into a DataMap, and turns one long field into a Date of epoch
 * milliseconds. The two overloads differ only in how they handle HttpException: the first wraps it
 * in SubmitException, and the second logs it and returns the caller's default. Other exceptions,
 * such as a JSON parse failure, are not caught by either overload.
 */
package com.obveto.client;

import com.alibaba.fastjson.JSON;
import com.obveto.submit.core.exception.HttpException;

import java.util.Date;

import org.apache.log4j.Logger;

/**
 * 服务器时间拉取器，从服务器拉取当前时间
 * 
 */
public class ServerTimeFetcher {

	/**
	 * 拉取服务器时间
	 * @return 当前服务器时间
	 * @throws SubmitException 拉取出错时抛出
	 */
	public static Date fetchServerDate() throws SubmitException {
		try {
			byte[] serverRespData = HttpUtil.fetchBytesFor(
					ServerRequest.url(Charsets.decode("")), 15000);
			String serverRespString = new String(serverRespData, Charsets.UTF_8);
			DataMap answer = DataMap.fromJson(JSON.parseObject(serverRespString), true);
			// 返回服务器时间
			return new Date(answer.getLong(
					ItemTable.unscramble("")));
		} catch (HttpException e) {
			// The HttpException is kept as the cause, so callers can still see the underlying HTTP
			// failure.
			throw new SubmitException(Literals.decode(""), e);
		}
	}

	/*===================================*/
	//               日志
	/*===================================*/

	private static final Logger log = Logger.getLogger(ServerTimeFetcher.class);

	/**
	 * 拉取服务器时间，如果遇到错误，则返回{@code defaultDate}
	 * @param defaultDate 出错时的返回值
	 * @return 当前服务器时间或遇到错误时{@code defaultDate}
	 */
	public static Date fetchServerDate(Date defaultDate) {
		try {
			byte[] serverRespData = HttpUtil.fetchBytesFor(
					ServerRequest.url(Charsets.decode("")), 15000);
			String serverRespString = new String(serverRespData, Charsets.UTF_8);
			DataMap answer = DataMap.fromJson(JSON.parseObject(serverRespString), true);
			// 返回服务器时间
			return new Date(answer.getLong(
					ItemTable.unscramble("")));
		} catch (HttpException e) {
			log.error(Literals.decode(""), e);
			// Whatever the caller passed is returned on failure, including null.
			return defaultDate;
		}
	}
}
