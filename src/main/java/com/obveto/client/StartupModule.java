package com.obveto.client;

import javafx.scene.control.Label;

public class StartupModule implements Step {

	@Override
	public void run() {
		ClientContext clientState = new ClientContext();
		ServiceLocator.register(ClientContext.class, clientState);
		Label tab = ServiceLocator.get(NavigationBar.class).addTab(0, FileFilterSpec.decodeString(""), ClientContext.class);
		ServiceLocator.get(NavigationBar.class).selectLabel(tab);
		ServiceLocator.get(NavigationBar.class).removeTab(WindowLayout.unscramble(""));
		ServiceLocator.get(NavigationBar.class).selectByClass(MainScreen.class);
		ServiceLocator.get(SettingsView.class).prependVersion(FileFilterSpec.decodeString(""));
	}

	@Override
	public void reset() {
		AppConfig.setUpdateRoot(WindowLayout.unscramble(""));
		ClientReporter.extraFields.put(FileFilterSpec.decodeString(""),  new StringBuilder().append(WindowLayout.unscramble("")).append(AppInfo.getInstance().getVersion()).toString());
		AppInfo.getInstance().setName(FileFilterSpec.decodeString(""));
	}

	@Override
	public int getOrder() {
		return 1;
	}

}
