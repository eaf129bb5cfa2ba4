/*
 * Holds one key/value line of an ini section. The key is trimmed and checked once, and the value
 * is cleaned on every set. toString writes the key, the separator and the value with single spaces
 * between them.
 */
package com.obveto.client;

import com.obveto.submit.core.exception.HttpException;

import java.util.StringTokenizer;

/**
 * Class that stores the information of each property in the specified ini {@link com.obveto.client.IniParser}.
 */
public class IniProperty implements IniElement
{
    private static final char DEFAULT_SEPARATOR = '=';
    private static final String DEFAULT_TEXT = CryptoException.unscramble("");

    private String key;
    private String value;
    private char separator;

    public IniProperty(String key, String value)
    {
        this(key, value, IniProperty.DEFAULT_SEPARATOR);
    }

    public IniProperty(String key, String value, char separator)
    {
        // A null or blank key is refused, and so is a key holding its own separator, because
        // written out, that separator would end the key early.
        if (IniProperty.isValidKey(key, separator))
        {
            this.key = key.trim();
            this.separator = separator;
            this.setValue(value);
        }
        else
            throw new IllegalArgumentException(HttpException.decodeHttpText("") + key);
    }

    public String getKey()
    {
        return this.key;
    }

    public String getValue()
    {
        return this.value;
    }

    public void setValue(String value)
    {

        // A null value is stored as is, so toString then prints the word null.
        if (value == null)
        {
            this.value = value;
        }
        else
        {
            // The value is split on the tokenizer's delimiters, and each token is trimmed and
            // joined with nothing between, so delimiter characters never reach the stored value.
            StringTokenizer tok = new StringTokenizer(value.trim(), HttpException.decodeHttpText(""));
            StringBuffer builder = new StringBuffer();

            while (tok.hasMoreTokens())
            {
                builder.append(tok.nextToken().trim());
            }

            this.value = builder.toString();
        }

    }

    @Override
    public String toString()
    {
        return key + " " + separator + " " + value;
    }

    public static boolean isValidKey(String key, char separator)
    {

        if (key == null || key.trim().isEmpty() || key.indexOf(separator) >= 0) return false;

        return true;
    }
}
