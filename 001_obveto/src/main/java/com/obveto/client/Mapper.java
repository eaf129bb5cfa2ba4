package com.obveto.client;

/**
 * 转换
 */
public interface Mapper<T> {

    TypedMap apply(T domain);
}
