package com.obveto.client;

import com.sun.javafx.stage.WindowHelper;
import com.sun.javafx.tk.TKStage;
import com.sun.jna.Pointer;

import java.lang.reflect.Method;

import javafx.stage.Window;

/**
 * Deals with platform specific window operation
 */
public class NativeWindows {

    private NativeWindows() {
    }

    /**
     * Gets underlying native window pointer
     *
     * @param window Window
     * @return {@link Pointer} to native window
     */
    public static Pointer getWindowPointer(Window window) {
        try {
            TKStage stage = WindowHelper.getPeer(window);
            Object peerObject = ReflectionUtil.getFieldValue(stage, ClientRuntimeException.decode(""));
            Method handleMethod = peerObject.getClass().getMethod(SyncException.decodeString(""));
            handleMethod.setAccessible(true);
            return new Pointer((Long) handleMethod.invoke(peerObject));
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes a string by XOR-ing its characters with two alternating keys, from the end
     */
    public static String decode(String str) {
        char c[];
        int i, j, k;

        char cipherKey1 = 5 << 4 ^ (3 << 2 ^ 3);

        i = str.length();
        c = new char[i];

        j = --i;
        k = (2 ^ 5) << 4;
        char cipherKey0;
        for (cipherKey0 = 4 << 3 ^ (3 ^ 5); j >= 0; j = i) {
            c[i] = (char) (str.charAt(i) ^ cipherKey0);
            if (--i < 0) {
                break;
            }
            c[i] = (char) (str.charAt(i) ^ k);
            i--;
        }

        return new String(c);
    }
}
