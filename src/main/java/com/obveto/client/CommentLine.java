/*
 * Holds one ini comment line: its trimmed text and start character ('#' by default), written out
 * as that character, then a decoded string, then the text.
 */
package com.obveto.client;

public class CommentLine implements IniElement 
{
    private static final char DEFAULT_PREFIX = '#';
    private char prefix;
    private String text;

    public CommentLine(String text)
    {
        this(text, DEFAULT_PREFIX);
    }

    public CommentLine(String text, char prefix)
    {
        this.text = text.trim();
        this.prefix = prefix;
    }

    @Override
    public String toString()
    {
        return String.valueOf(prefix) + TextCodec.decode("") + text;
    }
}
