/*
 * Converts a domain object of type T into a DataMap.
 */
package com.obveto.client;

/**
 * 转换
 */
public interface Mapper<T> {

    DataMap apply(T domain);
}
