/*
 * Startup step with order 1. reset stores the update root, a version field for reports and the
 * start page. run registers a ClientContext and shows it as the first tab. It then drops one tab
 * by its text, returns to the MainScreen tab and prepends a version string in the settings view.
 */
package com.obveto.client;

import javafx.scene.control.Label;

/**
 * 初始化
 * 
 */
public class DefaultMenuItem implements Step {
	@Override
	public int getOrder() {
		return 1;
	}

	@Override
	public void reset() {
		AppConfig.setUpdateRoot(ProjectPackager.decode(""));
		ClientReporter.extraFields.put(IntRange.decodeText(""),
				ProjectPackager.decode("") + AppInfo.getInstance().getVersion());
		AppInfo.getInstance().setStartPage(IntRange.decodeText(""));
	}

	@Override
	public void run() {
		// 注册Context对象
		ClientContext ctx = new ClientContext();
		// The context is registered before its tab is added because selectLabel looks up the tab's
		// class through ServiceLocator to fetch its view.
		ServiceLocator.register(ClientContext.class, ctx);
		// 添加标签
		Label label = ServiceLocator.get(NavigationBar.class).addTab(0, ProjectPackager.decode(""),
				ClientContext.class);
		ServiceLocator.get(NavigationBar.class).selectLabel(label); // 选中新标签
		ServiceLocator.get(NavigationBar.class).removeTab(IntRange.decodeText("")); // 移除标签
		ServiceLocator.get(NavigationBar.class).selectByClass(MainScreen.class); // 切换到首页
		ServiceLocator.get(SettingsView.class).prependVersion(ProjectPackager.decode(""));
	}
}
