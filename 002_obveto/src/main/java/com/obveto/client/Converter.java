package com.obveto.client;

public interface Converter<T> {
	/**
	 * @param response 変換元。
	 * @return T型に変換した値を返す。
	 */
	T decode(DataMap response);

	/**
	 * @param object 変換するオブジェクト。
	 * @return 変換結果を返す。
	 */
	DataMap encode(T object);

    DataMap convert(T source);

    T revert(DataMap json);
}
