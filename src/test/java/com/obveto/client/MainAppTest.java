package com.obveto.client;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javafx.stage.Stage;

import org.junit.jupiter.api.Test;
import org.testfx.api.FxToolkit;
import org.testfx.util.WaitForAsyncUtils;

/**
 * The program starts through MainApp: the stage is registered, the start-up steps are reset, and the first screen
 * (SetupScreen with the login card) is built. Its password field asks SystemInfo for the system's name under a
 * hidden ("") property key, which the JDK refuses: the start stops there, on the first screen's own code.
 */
class MainAppTest {

    @Test
    void startBuildsTheLoginCardUpToTheHiddenSystemKey() throws Exception {
        Stage stage = FxToolkit.registerPrimaryStage();
        Throwable error = WaitForAsyncUtils.asyncFx(() -> {
            try {
                new MainApp().start(stage);
                return null;
            } catch (Throwable t) {
                return t;
            }
        }).get();
        assertSame(stage, ServiceLocator.getStage());
        assertInstanceOf(IllegalArgumentException.class, error);
        List<String> path = Arrays.stream(error.getStackTrace())
                .map(e -> e.getClassName().replace("com.obveto.client.", "") + "." + e.getMethodName())
                .collect(Collectors.toList());
        assertTrue(path.containsAll(List.of("SystemInfo.isWindows", "PasswordInput.<init>", "LoginDialog2.<init>",
                "SetupScreen.<init>", "MainApp.showInitialScreen")), path.toString());
    }
}
