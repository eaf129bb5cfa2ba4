package com.obveto.client;

public class RuleConfigException extends RuntimeException{
	private static final long serialVersionUID = 1L;

	public RuleConfigException(String message,Throwable cause) {
		super(message,cause);
	}

	public RuleConfigException(Throwable cause) {
		super(cause);
	}

	public RuleConfigException(String str) {
		super(str);
	}
}
