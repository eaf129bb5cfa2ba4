package com.obveto.client;

public class DefaultModule implements ClientModule {

	@Override
	public int getPriority() {
		return 1;
	}

	@Override
	public void start() {
		MainMenuView welcomeView = new MainMenuView();
		ServiceLocator.register(MainMenuView.class, welcomeView);
		ServiceLocator.get(NavigationBar.class).addTab(-1, NavigationBar.decodeString(""), MainMenuView.class);
	}

	@Override
	public void stop() {
		// no operation
	}

}
