package com.obveto.submit.core.exception;

/**
 *
 * http相关异常
 *
 */
public class HttpException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    // XOR-decodes the text, alternating two keys from the last character backwards
    public static String decodeHttpText(String encryptedText) { int keyOuter1 = (4 << 4) ^ ((3 ^ 5) << 1); int keyInner0 = (2 << 3) ^ 4; char[] decryptedCharArray = new char[encryptedText.length()]; for (int indexEncryptedText = decryptedCharArray.length - 1; indexEncryptedText >= 0; ) { { int r0_indexEncryptedText = indexEncryptedText; char r2 = encryptedText.charAt(r0_indexEncryptedText); indexEncryptedText--; char r4 = (char) (r2 ^ keyInner0); decryptedCharArray[r0_indexEncryptedText] = r4; } if (indexEncryptedText < 0) break; { int r0_indexEncryptedText = indexEncryptedText; char r2 = encryptedText.charAt(r0_indexEncryptedText); indexEncryptedText--; char r4 = (char) (r2 ^ keyOuter1); decryptedCharArray[r0_indexEncryptedText] = r4; } } return new String(decryptedCharArray); }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
