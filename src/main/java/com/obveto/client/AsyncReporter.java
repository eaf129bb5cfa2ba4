/*
 * Posts report data over HTTP on one shared single-thread executor, so callers such as UI code
 * return at once and tasks run one at a time in the order they were queued. sendEncodedData
 * URL-encodes a value and posts the JSON to a URL built from the server URL, the key and that
 * value. sendMarketData URL-encodes the key, adds the session id and username, and passes the body
 * bytes through CryptoHelper before posting. The caught failures are only logged at info level and
 * never reach the caller. shutdown must be called when reporting is done, and the executor rejects
 * any task queued after that.
 */
package com.obveto.client;

import com.obveto.submit.core.exception.HttpException;
import com.obveto.submit.core.helper.MarketFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

/**
 * 异步数据报告以解耦UI线程
 * <br>异步报告器是一个静态类，在使用完毕后要调用{@link #shutdown()}关闭线程
 * 
 */
public class AsyncReporter {

	private static final Logger log = Logger.getLogger(
			AsyncReporter.class);

	/**
	 * A single worker thread keeps the reports in sequence. Its thread is created by the default
	 * factory as a non-daemon thread, so it can keep the JVM running until shutdown is called.
	 */
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();

	public static Logger getLogger() {
		return log;
	}
	
	/**
	 * 关闭此异步数据报告器创建的全部后台线程
	 */
	public static void shutdown() {
		executor.shutdown();
	}
	
	/**
	 * 发送异步数据
	 * @param dataKey  数据的标记名称
	 * @param dataValue 此标记名称对应的值
	 * @param json 要发送的JSON数据
	 */
	public static void sendEncodedData(String dataKey, String dataValue, String json) {
		executor.execute(new Runnable() {
			
			private String key;
			
			private String value;
			
			private String body;
			
			{
				// The instance initializer copies the method arguments into fields. value is later
				// replaced by its encoded form inside run.
				this.key = dataKey;
				this.value = dataValue;
				this.body = json;
			}

			@Override
			public void run() {
				try {
					// Encoding happens on the worker thread, so an UnsupportedEncodingException
					// surfaces there and is logged instead of reaching the caller.
					value = URLEncoder.encode(value, FileStore.decodeText(
							""));
					// The URL is the server URL, a decoded text, the raw key, another decoded text
					// and the encoded value. The key is not URL-encoded in this method.
					HttpUtil.post(new StringBuilder(String.valueOf(AppConfig.serverUrl()))
							.append(FileStore.decodeText(
									"")).append(key)
							.append(FileStore.decodeText(
									"")).append(value).toString(), 
							body.getBytes(Charsets.UTF_8));
				} catch (UnsupportedEncodingException e) {
					getLogger().info(FileStore.decodeText(
							""), e);
				} catch (HttpException e) {
					getLogger().info(FileStore.decodeText(
							""), e);
				}
			}
		});
	}

	/**
	 * 发送带会话信息的加密数据
	 * @param dataKey 数据的标记名称
	 * @param json 要发送的JSON数据
	 */
	public static void sendMarketData(String dataKey, String json) {
		executor.execute(new Runnable() {
			
			private String key;
			
			private String body;
			
			{
				this.key = dataKey;
				this.body = json;
				
			}

			@Override
			public void run() {
				try {
					// Unlike sendEncodedData, this method URL-encodes the key, because the key is
					// what goes into the URL here.
					key = URLEncoder.encode(key,
					TextUtil.xorTransform(""));
					// The session id and username are read when the task runs, not when it was
					// queued, so a session change in between affects the URL.
					HttpUtil.post(new StringBuilder(String.valueOf(AppConfig.serverUrl()))
							.append(MarketFactory.decodeText(
									"")).append(ServerClient.getSession().getSessionId())
							.append(TextUtil.xorTransform(
									"")).append(key)
							.append(MarketFactory.decodeText(
									"")).append(ServerClient.getSession().getUsername()).toString(), 
									CryptoHelper.decryptWithKeyB(body.getBytes(Charsets.UTF_8)));
				} catch (UnsupportedEncodingException e) {
					getLogger().info(TextUtil.xorTransform(
							""), e);
				} catch (HttpException e) {
					getLogger().info(MarketFactory.decodeText(
							""), e);
				} catch (ClientException2 e) {
					getLogger().info(TextUtil.xorTransform(
							""), e);
				}
			}
		});
	}
}
