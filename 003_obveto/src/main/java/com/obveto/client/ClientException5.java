package com.obveto.client;

public class ClientException5 extends RuntimeException{
	private static final long serialVersionUID = 1L;

	public ClientException5(String message,Throwable cause) {
		super(message,cause);
	}

	public ClientException5(Throwable cause) {
		super(cause);
	}

	public ClientException5(String str) {
		super(str);
	}
}
