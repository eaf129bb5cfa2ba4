package com.obveto.client;

public class DefaultModule implements Step {

	@Override
	public int getOrder() {
		return 1;
	}

	@Override
	public void run() {
		MainScreen welcomeView = new MainScreen();
		ServiceLocator.register(MainScreen.class, welcomeView);
		ServiceLocator.get(NavigationBar.class).addTab(-1, NavigationBar.decodeString(""), MainScreen.class);
	}

	@Override
	public void reset() {
		// no operation
	}

}
