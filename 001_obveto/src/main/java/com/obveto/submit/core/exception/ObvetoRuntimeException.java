package com.obveto.submit.core.exception;

public class ObvetoRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ObvetoRuntimeException(String string, Throwable e) {
		super(string, e);
	}

	// 从末尾起交替用两个密钥异或解码
	public static String decodeString(String str) {
int seed = 4 << 4 ^ 2 << 1;
int len = str.length();
char[] chas = new char[len];
int c = (2 ^ 5) << 3 ^ 2;
int z = (2 ^ 5) << 3 ^ 5;
for(int i2 = len-1; i2 >= 0;){
  chas[i2] = (char)(str.charAt(i2--)^z);
  if(i2 < 0) break;
  else chas[i2] = (char)(str.charAt(i2--)^c);
}
return new String(chas);
	}

}
