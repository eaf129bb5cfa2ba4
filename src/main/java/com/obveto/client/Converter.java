package com.obveto.client;

public interface Converter<T> {
    DataMap convert(T source);

    T revert(DataMap json);
}
