/*
 * Converts a node's bounds to screen coordinates by adding its position in its parent, the
 * parent's offset in the scene, the scene's offset in its window and the window's screen position.
 * Each getter needs a parent that sits in a scene shown in a window.
 */
package com.obveto.client;

import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.Parent;

public class NodeBounds {

    /**
     * Example: bottom 40 in the parent, parent at scene y 100, scene at y 22 in the window, window
     * at y 300 gives 462.
     */
    public static double getScreenBottom(Node node) {
        Parent p = node.getParent();
        Bounds b = node.getBoundsInParent(), s = p.localToScene(p.getBoundsInLocal());
        return b.getMaxY() + s.getMinY() + p.getScene().getY() + p.getScene().getWindow().getY();
    }

    // XOR-decodes from the end, alternating between two keys
    public static String decodeString(String data) {
        // For length 3, indices 2 and 0 use key2 and index 1 uses key1.
        int key1 = 1;
        int bitshift0 = 4 << 3;
        int key2 = 2 << 3;

        int length = data.length();
        char[] key = new char[length];

        for (int i = length - 1; i >= 0; i--) {
            key[i] = (char) (data.charAt(i)^key2);
            i--;
            if (i < 0) {
                break;
            }
            key[i] = (char) (data.charAt(i) ^ key1);
        }

        return new String(key);
    }

    public static double getScreenLeft(Node node) {
        Parent p = node.getParent();
        Bounds b = node.getBoundsInParent(), s = p.localToScene(p.getBoundsInLocal());
        return b.getMinX() + s.getMinX() + p.getScene().getX() + p.getScene().getWindow().getX();
    }

    public static double getScreenRight(Node node) {
        Parent p = node.getParent();
        Bounds b = node.getBoundsInParent(), s = p.localToScene(p.getBoundsInLocal());
        return b.getMaxX() + s.getMinX() + p.getScene().getX() + p.getScene().getWindow().getX();
    }

    public static double getScreenTop(Node node) {
        Parent p = node.getParent();
        Bounds b = node.getBoundsInParent(), s = p.localToScene(p.getBoundsInLocal());
        return b.getMinY() + s.getMinY() + p.getScene().getY() + p.getScene().getWindow().getY();
    }

    /**
     * Returns its argument unchanged, as does unscramble.
     */
    public static String decode(String text) { return text; }

    public static String unscramble(String text) { return text; }
}
