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
 * The program starts through MainApp: the stage is registered and styled, then the first screen is chosen by whether a
 * file in the program's data folder exists (FileUtil.buildPath). That folder is a system property whose name is a
 * hidden ("") string, which the JDK refuses: the start stops there, before SetupScreen is built.
 */
class MainAppTest {

    @Test
    void startStopsAtTheDataFolderHiddenSystemKey() throws Exception {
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
        assertTrue(path.containsAll(List.of("IoUtils2.resolvePath", "FileUtil.buildPath", "MainApp.showInitialScreen",
                "MainApp.start")), path.toString());
    }
}
