package com.obveto.client;

import java.io.IOException;

/**
 * 验证信息头部的类。
 * 该类提供了一种验证来自数据流的头部信息的方法，确保它们与预期值匹配。
 */
public class HeaderVerifier {

    /**
     * 验证来自数据流的头部信息是否与预期值匹配。
     *
     * @param stream 要读取的 DataStreamReader。
     * @param expected 预期的头部信息值。
     * @throws IOException 如果头部信息不匹配，则抛出 IOException。
     */
    public static final void verifyHeader(DataStreamReader stream, int expected) throws IOException {
        // 读取数据流中的头部信息
        int header = stream.readInt();
        // 检查头部信息是否与预期值匹配，如果不匹配则抛出 IOException
        if (header != expected) {
            // 构造错误消息，显示预期头部信息和实际读取到的头部信息
            throw new IOException(MessageCodec.decode("") + Integer.toHexString(expected) + FileValidator.decode("") + Integer.toHexString(header) + MessageCodec.decode(""));
        }
    }
}
