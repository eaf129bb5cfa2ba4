package com.obveto.client;

/** 002's name for apktool's binary XML pull parser (AXmlResourceParser): the same as 003's XmlEventReader. */
public class AxmlParser extends XmlEventReader {
}
