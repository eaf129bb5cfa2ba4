package com.obveto.client;

public class DefaultModule implements Step {

	@Override
	public int getOrder() {
		return 1;
	}

	@Override
	public void run() {
		MainScreen mainScreen = new MainScreen();
		ServiceLocator.register(MainScreen.class, mainScreen);
		ServiceLocator.get(NavigationBar.class).addTab(-1, NavigationBar.decodeString(""), MainScreen.class);
	}

	@Override
	public void reset() {
		// no operation
	}

}
