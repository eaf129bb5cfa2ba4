package com.obveto.client;

public class Size {

    private final int width;
    private final int height;

    public int getHeight() {
        return height;
    }

    public Size(int width, int height) {
        this.width = width < 1 ? Integer.MAX_VALUE : width;
        this.height = height < 1 ? Integer.MAX_VALUE : height;
    }

    /**
     * Decodes a string by XOR-ing its characters with two alternating keys, from the end
     */
    public static String decode(String str) {
        char c[];
        int i, j, k;

        char cipherKey1 = 5 << 4;

        i = str.length();
        c = new char[i];

        j = --i;
        k = (2 ^ 5) << 3 ^ 4;
        char cipherKey0;
        for (cipherKey0 = 5 << 4 ^ (2 ^ 5) << 1; j >= 0; j = i) {
            c[i] = (char) (str.charAt(i) ^ cipherKey0);
            if (--i < 0) {
                break;
            }
            c[i] = (char) (str.charAt(i) ^ k);
            i--;
        }

        return new String(c);
    }

    public boolean matches(int width, int height) {
        return isUnbounded() || this.width == width && this.height == height;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Gets whether the size is unbounded
     *
     * @return {@code true} if the size is unbounded
     */
    public boolean isUnbounded() {
        return width == Integer.MAX_VALUE || height == Integer.MAX_VALUE;
    }

    /**
     * Gets area size
     *
     * @return Width multiplied by height
     */
    public long area() {
        return 1L * width * height;
    }
}
