/*
 * Binds two static native methods through JNA direct mapping to a library whose name comes from a
 * decoding call when the class initializes.
 */
package com.obveto.view.control.ime;

import com.obveto.submit.core.model.MarketApp;
import com.sun.jna.Native;
import com.sun.jna.NativeLibrary;
import com.sun.jna.Pointer;
import com.sun.jna.win32.W32APIOptions;

public class Imm32 {
    static {
        // If loading or registration fails here, class initialization fails and neither method can
        // be called.
        Native.register(NativeLibrary.getInstance(MarketApp.decodeMarketAppText(""),
                W32APIOptions.DEFAULT_OPTIONS));
    }

    public static native int ImmGetContext(Pointer hWnd);

    public static native int ImmAssociateContext(Pointer hWnd, int context);
}
