/*
 * Unchecked exception carrying a message and cause, plus static string helpers that need no
 * instance. Three helpers XOR each character with one of two keys, going from the last index to
 * the first and switching key at every step. Each helper builds its own key pair from shift and
 * XOR constants. The other two return their argument unchanged.
 */
package com.obveto.submit.core.exception;

public class HttpException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /**
     * xor解码
     */
    public static String decryptString(String msg) {
        int p = 5 << 4 ^ 4 << 1;
        int len = msg.length();
        char[] ret = new char[len];
        int r = (3 ^ 5) << 4 ^ (2 << 2 ^ 1);
        int k = 4 << 4 ^ 3 << 1;
        int i = len - 1;
        // For length 3, index 2 takes k, index 1 takes r and index 0 takes k. With an even length,
        // index 0 takes r, so a position's key depends on the string's length parity.
        while (i >= 0) {
            ret[i] = (char) (msg.charAt(i) ^ k);
            i--;

            // Stops an odd-length input before the second step reads index -1.
            if (i < 0)
                break;

            ret[i] = (char) (msg.charAt(i) ^ r);
            i--;
        }
        return new String(ret);
    }
	
	public HttpException(String msg, Throwable t) {
		super(msg, t);
	}

	public HttpException(Throwable t) {
		super(t);
	}

	// 从末尾起交替用两个密钥异或解码
	public static String decodeString(String str) {
int seed = 5 << 4 ^ (3 << 2 ^ 1);
int len = str.length();
char[] chas = new char[len];
int c = (3 ^ 5) << 3 ^ (2 ^ 5);
int zz = 4 << 4 ^ 4 << 1;
// charAt decrements the index, so each assignment uses up one position. An empty string skips the
// loop and returns "", and a null argument fails at length().
for(int i2 = len-1; i2 >= 0;){
  chas[i2] = (char)(str.charAt(i2--)^zz);
  if(i2 < 0) break;
  else chas[i2] = (char)(str.charAt(i2--)^c);
}
return new String(chas);
	}

    // XOR-decodes the text, alternating two keys from the last character backwards
    public static String decodeHttpText(String encryptedText) { int keyOuter1 = (4 << 4) ^ ((3 ^ 5) << 1); int keyInner0 = (2 << 3) ^ 4; char[] decryptedCharArray = new char[encryptedText.length()]; for (int indexEncryptedText = decryptedCharArray.length - 1; indexEncryptedText >= 0; ) { { int r0_indexEncryptedText = indexEncryptedText; char r2 = encryptedText.charAt(r0_indexEncryptedText); indexEncryptedText--; char r4 = (char) (r2 ^ keyInner0); decryptedCharArray[r0_indexEncryptedText] = r4; } if (indexEncryptedText < 0) break; { int r0_indexEncryptedText = indexEncryptedText; char r2 = encryptedText.charAt(r0_indexEncryptedText); indexEncryptedText--; char r4 = (char) (r2 ^ keyOuter1); decryptedCharArray[r0_indexEncryptedText] = r4; } } return new String(decryptedCharArray); }

    public static String decode(String text) { return text; }

    public static String unscramble(String text) { return text; }
}
