package com.obveto.client;

public class HexCodec {
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static byte[] hexToBytes(String hexString) {
        byte[] result = new byte[hexString.length() >> 1];
        for (int i = 0; i < hexString.length(); ) {
            result[i >> 1] = (byte) (Character.digit(hexString.charAt(i++), 16) << 4 | Character.digit(hexString.charAt(i++), 16));
        }
        return result;
    }

    private HexCodec() {
    }

    public static int bytesToInt(byte[] bytes) {
        return ((bytes[0] & 0xFF) << 24) |
                ((bytes[1] & 0xFF) << 16) |
                ((bytes[2] & 0xFF) << 8) |
                (bytes[3] & 0xFF);
    }

    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length << 1];
        for (int i = 0; i < bytes.length; i++) {
            hexChars[2 * i] = HEX_DIGITS[(bytes[i] >>> 4) & 0x0F];
            hexChars[2 * i + 1] = HEX_DIGITS[bytes[i] & 0x0F];
        }
        return new String(hexChars);
    }

    public static byte[] intToBytes(int value) {
        byte[] bytes = new byte[4];
        bytes[0] = (byte) (value >> 24);
        bytes[1] = (byte) ((value >> 16) & 0xFF);
        bytes[2] = (byte) ((value >> 8) & 0xFF);
        bytes[3] = (byte) (value & 0xFF);
        return bytes;
    }
}
