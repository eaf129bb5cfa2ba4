package com.obveto.client;

/**
 * <code><b>IniElement</b></code> is the common type of all lines kept in an ini section
 * (properties, comments and blank lines), so each can be written out the same way.
 */
public interface IniElement
{
    @Override
    String toString(); //to enforce output in ini format
}
