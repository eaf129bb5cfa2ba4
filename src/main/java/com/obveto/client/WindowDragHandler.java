/*
 * Mouse handler that moves a Stage when the primary button is pressed and dragged on a Pane or
 * ImageView target; it can be attached to a whole scene or to one node. A press records the
 * mouse's screen point and the stage's position, a drag moves the stage by the mouse delta, and a
 * release clears the start point so drags are ignored until the next press. When a Draggable
 * listener reports a custom drag, each drag event calls prepareDrag and then places the stage
 * horizontally under the cursor instead. Clamping keeps at least half of the stage's width on the
 * primary screen, and the vertical position is never limited.
 */
package com.obveto.client;

import javafx.event.EventHandler;
import javafx.geometry.Point2D;
import javafx.geometry.Rectangle2D;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.stage.Screen;
import javafx.stage.Stage;

/**
 * 窗口拖动事件处理器，用于处理窗口的拖动
 * <br>可配合{@link Draggable}接口自定义拖动行为
 * 
 */
public final class WindowDragHandler implements EventHandler<MouseEvent> {

	/**
	 * This field is private and never changed in this class, so clamping always applies.
	 */
	private boolean clampToScreen = true;
	
	// 窗口所在的Stage
	private Stage stage;
	
	// 鼠标按下时的坐标点（屏幕坐标）
	private Point2D dragStart;
	// 窗口初始位置（用于计算偏移量）
	private Point2D stageOrigin;
	// 监听器：在拖动时调用，返回是否需要自定义处理
	private Draggable listener;

	private void dragWindow(MouseEvent event) {
		// 如果没有初始点，说明未按下，直接返回
		if (dragStart == null) return;
		// 如果有自定义拖动处理器，则使用它
		if (listener != null && listener.isCustomDrag()) {
			// 如果需要自定义拖动，先调用listener的准备方法
			double proportion = event.getSceneX() / stage.getWidth();
			// The proportion is read before prepareDrag, which may resize the stage. For example,
			// the cursor at scene x 300 in a 1200-wide stage gives 0.25; if the stage then becomes
			// 800 wide, it is placed 200 left of the cursor.
			listener.prepareDrag();
			// 将窗口水平移动到正确位置（根据鼠标当前位置和比例）
			stage.setX(event.getScreenX() - stage.getWidth() * proportion);
			// 更新拖动起点和窗口初始位置
			dragStart = new Point2D(
					event.getScreenX(), event.getScreenY());
			// Resetting both points means a later non-custom drag moves on from this position
			// rather than from the original press.
			stageOrigin = new Point2D(
					stage.getX(), stage.getY());
			return;
		}
		// 计算新位置：初始窗口位置 + 鼠标移动距离
		double rawX = stageOrigin.getX()
				+ event.getScreenX() - dragStart.getX();

		if (clampToScreen) {
			// 限制水平位置，使窗口至少有一半留在屏幕内
			Rectangle2D bounds = Screen.getPrimary().getBounds();
			// Example: on a 1920-wide screen with an 800-wide stage, rawX is capped at 1520 on the
			// right and at -400 on the left. The clamp uses the full screen bounds, not the visual
			// bounds.
			if (bounds.getWidth() - stage.getWidth() / 2.0 < rawX) {
				rawX = bounds.getWidth() - stage.getWidth() / 2.0;
			} else if (rawX < -stage.getWidth() / 2.0) { // 窗口超出屏幕左边界时也有限制
				rawX = -stage.getWidth() / 2.0;
			}
		}
		
		// 设置窗口位置
		stage.setX(rawX);
		// 同样计算Y坐标
		double rawY = stageOrigin.getY()
				+ event.getScreenY() - dragStart.getY();
		// Y is applied without any limit, so the stage can be dragged above or below the screen.
		stage.setY(rawY);
	}

	/*======================================================*/
	//                      公开方法
	/*======================================================*/

	/**
	 * 构造拖动处理器，绑定到指定的Stage及可选的Draggable监听器
	 * 
	 * @param stage 要拖动的窗口
	 * @param listener 可选的拖动监听器，用于自定义拖动行为
	 */
	public WindowDragHandler(Stage stage, Draggable listener) {
		this.stage = stage;
		this.listener = listener;
	}
	
	public WindowDragHandler(Stage stage) {
		this(stage, null);
	}

	/**
	 * 将拖动处理器附加到指定的场景上
	 * <br>在场景上设置鼠标按下、释放和拖动事件处理器
	 * 
	 * @param scene 要附加的场景
	 */
	public void attachToScene(Scene scene) {
		scene.setOnMousePressed(this);
		scene.setOnMouseReleased(this);
		scene.setOnMouseDragged(this);
	}

	/**
	 * 将拖动处理器附加到指定的节点上（如窗口顶部的面板）
	 * 
	 * @param node 要附加的节点
	 */
	public void attachToNode(Node node) {
		node.setOnMousePressed(this);
		node.setOnMouseReleased(this);
		node.setOnMouseDragged(this);
	}

	/**
	 * 事件处理入口
	 */
	@Override
	public void handle(MouseEvent event) {
		// The event is consumed before the button and target checks, so even an event that is
		// ignored here does not travel further.
		event.consume();
		Node source = (Node) event.getTarget();
		
		if (event.getButton() != MouseButton.PRIMARY) {
			return; // 仅响应主要鼠标按钮（左键）
		}
		// 只有源节点为面板或图片时才处理（避免对某些控件拖动窗口）
		if (!(source instanceof Pane) 
				&& !(source instanceof ImageView)) {
			return;
		}
		// 根据事件类型分发处理
		if (event.getEventType() == MouseEvent.MOUSE_PRESSED) {
			dragStart = new Point2D(event.getScreenX(), event.getScreenY());
			stageOrigin = new Point2D(stage.getX(), stage.getY());
			stage.toFront();
		} else if (event.getEventType() == MouseEvent.MOUSE_RELEASED) {
			// On release, the origin is refreshed and dragStart is cleared; dragWindow checks
			// dragStart to ignore drags without a press.
			stageOrigin = new Point2D(stage.getX(), stage.getY());
			dragStart = null;
		} else if (event.getEventType() == MouseEvent.MOUSE_DRAGGED) {
			dragWindow(event);
		}
	}
}
