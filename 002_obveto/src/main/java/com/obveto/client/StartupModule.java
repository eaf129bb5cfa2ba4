package com.obveto.client;

import javafx.scene.control.Label;

public class StartupModule implements ClientModule {

	@Override
	public void start() {
		ClientState clientState = new ClientState();
		ServiceLocator.register(ClientState.class, clientState);
		Label tab = ServiceLocator.get(NavigationBar.class).addTab(0, FileFilterSpec.decodeString(""), ClientState.class);
		ServiceLocator.get(NavigationBar.class).selectLabel(tab);
		ServiceLocator.get(NavigationBar.class).removeTab(WindowLayout.unscramble(""));
		ServiceLocator.showView(MainMenuView.class);
		ServiceLocator.get(SettingsPane.class).appendInfoStatus(FileFilterSpec.decodeString(""));
	}

	@Override
	public void stop() {
		AppConfig.setRootPath(WindowLayout.unscramble(""));
		DiagnosticReporter.extraFields.put(FileFilterSpec.decodeString(""),  new StringBuilder().append(WindowLayout.unscramble("")).append(AppContext.getInstance().getVersion()).toString());
		AppContext.getInstance().setStatus(FileFilterSpec.decodeString(""));
	}

	@Override
	public int getPriority() {
		return 1;
	}

}
