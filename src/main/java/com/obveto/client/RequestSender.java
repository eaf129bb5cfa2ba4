package com.obveto.client;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.obveto.submit.core.exception.HttpException;

import org.apache.log4j.Logger;

public class RequestSender {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Logger logger = Logger.getLogger(RequestSender.class);

    public static Logger getLogger() {
        return logger;
    }

    public static void sendAsync(String apiUrl, String validateUrl, String content) {
        executor.execute(new Runnable() {
            private String requestApiUrl = apiUrl;
            private String requestValidateUrl = validateUrl;
            private String requestContent = content;

            @Override
            public void run() {
                try {
                    HttpUtil.post(new StringBuilder(DateFormats.decode("")).append
                            (requestApiUrl).append(NamedTimestamp.unscramble("")).append(requestValidateUrl).toString(), requestContent.getBytes(Charsets.charset));
                } catch (HttpException requestException) {
                    getLogger().info(DateFormats.decode(""), requestException);
                }

            }
        });
    }

    public static void shutdownExecutor() {
        executor.shutdown();
    }

    public static void sendEncodedAsync(final String encodedUrl, final String content) {
        executor.execute(new Runnable() {
            private String requestUrl = encodedUrl;
            private String requestContent = content;

            @Override
            public void run() {
                try {
                    this.requestUrl = URLEncoder.encode(this.requestUrl, DateFormats.decode(""));
                    HttpUtil.post(new StringBuilder(TopBar.decode("")).append(RemoteSession.getAccount().getBaseUrl()).append(DateFormats.decode("")).append(this.requestUrl).append(TopBar.decode("")).append(RemoteSession.getAccount().getToken()).toString(), CryptoHelper.encryptWithKeyB(this.requestContent.getBytes(Charsets.charset)));
                } catch (UnsupportedEncodingException encodingException) {
                    getLogger().info(DateFormats.decode(""), encodingException);
                } catch (HttpException requestException) {
                    getLogger().info(TopBar.decode(""), requestException);
                } catch (ClientException2 accountException) {
                    getLogger().info(DateFormats.decode(""), accountException);
                }

            }
        });
    }
}
