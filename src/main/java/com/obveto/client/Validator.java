package com.obveto.client;

public interface Validator<T> {

	DataMap validate(T obj);

}
