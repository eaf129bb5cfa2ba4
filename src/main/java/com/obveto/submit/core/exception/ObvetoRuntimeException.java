/*
 * Unchecked exception that wraps a message and a cause. Its static helpers XOR-decode strings
 * backwards with alternating key pairs, or return the text unchanged.
 */
package com.obveto.submit.core.exception;

public class ObvetoRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

	public ObvetoRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}
	/**
     * xor加密
     */
    public static String decryptString(String msg) {
        int p = (3 ^ 5) << 4 ^ (3 << 2 ^ 1);
        int len = msg.length();
        char[] ret = new char[len];
        int r = (3 ^ 5) << 3 ^ 1;
        int k = 5 << 4 ^ (3 ^ 5) << 1;
        int i = len - 1;
        // The last character takes k and the next one down takes r, so index 0 takes k when the
        // length is odd and r when it is even.
        while (i >= 0) {
            ret[i] = (char) (msg.charAt(i) ^ k);
            i--;

            if (i < 0)
                break;

            ret[i] = (char) (msg.charAt(i) ^ r);
            i--;
        }
        return new String(ret);
    }

	// 从末尾起交替用两个密钥异或解码
	public static String decodeString(String str) {
int seed = 4 << 4 ^ 2 << 1;
int len = str.length();
char[] chas = new char[len];
int c = (2 ^ 5) << 3 ^ 2;
int z = (2 ^ 5) << 3 ^ 5;
// z applies to the last index and c to the one before it, and the pair repeats down to index 0.
for(int i2 = len-1; i2 >= 0;){
  chas[i2] = (char)(str.charAt(i2--)^z);
  if(i2 < 0) break;
  else chas[i2] = (char)(str.charAt(i2--)^c);
}
return new String(chas);
	}

    public static String unscramble(String text) { return text; }
}
