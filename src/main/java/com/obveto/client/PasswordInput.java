package com.obveto.client;

import javafx.scene.control.PasswordField;

public class PasswordInput extends PasswordField {

	public PasswordInput() {
		this("");
	}

	public PasswordInput(String text) {
		if (SystemInfo.hasInstallFile()) {
			ImeFocusBinder.install(this);
		}
	}
}
