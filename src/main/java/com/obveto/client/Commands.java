package com.obveto.client;

/** Commands run with IoUtils2.runCommand (the import page's link label). */
public class Commands {
	public static String decode(String text) { return text; }

	/** The help page the import page's link opens (hidden). */
	public static final String LABEL_LINK = decode("");
}
