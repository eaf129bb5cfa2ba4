package com.obveto.client;

/**
 * 用于声明可移动的面板
 * 
 */
public interface Draggable {
	
	/**
	 * 在自定义拖动时调用，用于拖动准备
	 */
	void prepareDrag();
	
	/**
	 * 返回此可拖动组件是否有自定义的拖动行为
	 * @return 有额外逻辑时返回true，否则返回false
	 */
	boolean isCustomDrag();

}
