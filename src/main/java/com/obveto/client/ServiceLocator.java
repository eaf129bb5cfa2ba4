package com.obveto.client;

import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

/**
 * The registry of the window's parts: the main stage and one instance per class.
 */
public class ServiceLocator {

    private static final Map<Class<?>, Object> registry = new ConcurrentHashMap<>();

    private static Stage stage;

    private ServiceLocator() {
    }

    public static void setStage(Stage primaryStage) {
        stage = primaryStage;
    }

    public static Stage getStage() {
        return stage;
    }

    public static <T> void register(Class<T> type, T instance) {
        registry.put(type, instance);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> type) {
        return (T) registry.get(type);
    }

    /**
     * Creates an instance of the class with its no-argument constructor and registers it.
     */
    public static <T> T instantiate(Class<T> type) {
        try {
            T instance = type.getDeclaredConstructor().newInstance();
            register(type, instance);
            return instance;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Puts the node into the main stage as its whole content, with the given style sheet, and shows the stage.
     */
    public static void showScreen(Node node, String styleSheet) {
        Scene scene = stage.getScene();
        if (scene == null) {
            scene = new Scene((Parent) node);
            scene.setFill(Color.TRANSPARENT);
            stage.setScene(scene);
        } else {
            scene.setRoot((Parent) node);
        }
        URL css = styleSheet.isEmpty() ? null : ServiceLocator.class.getResource(styleSheet);
        if (css != null) {
            scene.getStylesheets().setAll(css.toExternalForm());
        }
        stage.sizeToScene();
        stage.centerOnScreen();
        stage.show();
    }
}
