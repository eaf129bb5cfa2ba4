package com.obveto.submit.core.exception;

public class HttpException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public HttpException(String string, Throwable e) {
		super(string,e);
	}

	// 从末尾起交替用两个密钥异或解码
	public static String decodeString(String str) {
int seed = 5 << 4 ^ (3 << 2 ^ 1);
int len = str.length();
char[] chas = new char[len];
int c = (3 ^ 5) << 3 ^ (2 ^ 5);
int zz = 4 << 4 ^ 4 << 1;
for(int i2 = len-1; i2 >= 0;){
  chas[i2] = (char)(str.charAt(i2--)^zz);
  if(i2 < 0) break;
  else chas[i2] = (char)(str.charAt(i2--)^c);
}
return new String(chas);
	}

	public HttpException(Throwable e) {
		super(e);
	}

}
