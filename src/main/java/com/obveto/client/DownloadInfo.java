/*
 * Holds a download's URL, name and timestamp as a plain bean, with a static decodeText helper that
 * removes a two-key XOR mask.
 */
package com.obveto.client;

public class DownloadInfo{
    private long timestamp;
    private String url;
    private String name;

    public String getUrl() {
        return url;
    }

    public void setTimestamp(long timestamp) {
          this.timestamp = timestamp;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // Decodes a string masked by XOR with two alternating keys, starting from its last character
    public static String decodeText(String s) {
        // Works two characters at a time from the end: the last uses s1, the one before uses b1,
        // and so on. Example for length 3: index 2 uses s1, 1 uses b1, 0 uses s1. The break ends
        // odd lengths, and an empty string returns empty.
        int s1 = 4; char[] cs = new char[s.length()]; int b1 = (5<<4) ^ (5^2);
        for (int i = s.length() - 1; i >= 0; ) {
            cs[i] = (char) (s.charAt(i--) ^ s1);
            if (i < 0) {
                break;
            }
            cs[i] = (char) (s.charAt(i--) ^ b1);
        }
        return new String(cs);
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
