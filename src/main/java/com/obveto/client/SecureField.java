/*
 * Password field that attaches ImeFocusBinder on Windows, or when an install file exists and the
 * OS name equals a decoded string.
 */
package com.obveto.client;

import javafx.scene.control.PasswordField;

public class SecureField extends PasswordField {
	public SecureField() {
		this("");
	}

	public SecureField(String text) {
		super();
		setText(text);
		if (SystemInfo.hasInstallFile() &&
				CryptoHelper.xorString("").equals(SystemInfo.getOsName())) {
			ImeFocusBinder.install(this);
		}
		if (SystemInfo.isWindows()) {
			ImeFocusBinder.install(this);
		}
	}
}
