/*
 * Startup step that creates a ClientContext, registers it with ServiceLocator, and then changes
 * the navigation bar and settings view through ServiceLocator lookups. reset sets the update root,
 * one extra report field and the application name. getOrder gives this step the position 1.
 */
package com.obveto.client;

import com.obveto.submit.core.model.Address;

import javafx.scene.control.Label;

/**
 * 应用程序启动初始化器
 * 
 */
public class AppInitializer implements Step {

	/**
	 * 初始化应用程序
	 */
	@Override
	public void run() {
		ClientContext context = new ClientContext();
		
		// The context is registered before any tab work, because later code, such as NoticePane's
		// cancel button, fetches ClientContext from ServiceLocator rather than holding a
		// reference.
		ServiceLocator.register(ClientContext.class, context);
		
		// 在导航栏首位添加选项卡并选中
		Label label = ServiceLocator.get(NavigationBar.class).addTab(0, 
				Address.xorDecrypt(""), ClientContext.class);
		
		ServiceLocator.get(NavigationBar.class).selectLabel(label);
		ServiceLocator.get(NavigationBar.class).removeTab(
				TimingStats.xorTransform(""));
		
		// The selection ends on the MainScreen tab, which replaces the selection of the new first
		// tab made a few lines above.
		ServiceLocator.get(NavigationBar.class).selectByClass(MainScreen.class);
		ServiceLocator.get(SettingsView.class)
				.prependVersion(Address.xorDecrypt(""));
	}

	/**
	 * 返回初始化顺序
	 * @return 执行顺序，值为1
	 */
	@Override
	public int getOrder() {
		return 1;
	}

	/**
	 * 设置根目录、上报字段与应用名称
	 */
	@Override
	public void reset() {
		AppConfig.setUpdateRoot(TimingStats.xorTransform(""));
		// The reported value is a decoded prefix followed by the application version read at the
		// time reset runs.
		ClientReporter.extraFields.put(Address.xorDecrypt(""), 
				TimingStats.xorTransform("") + AppInfo.getInstance().getVersion());
		AppInfo.getInstance().setName(Address.xorDecrypt(""));
	}
}
