package com.obveto.client;

import javafx.scene.control.PasswordField;

public class SecureField extends PasswordField {
	public SecureField() {
		this("");
	}

	public SecureField(String text) {
		super();
		
		if (SystemInfo.hasInstallMarker() &&
				CryptoHelper.xorString("").equals(SystemInfo.getOsName())) {
			FieldFocusHandler.install(this);
		}
		if (SystemInfo.isWindows()) {
			ImeFocusBinder.install(this);
		}
	}
}
