/*
 * Reaches the native handle of a JavaFX Window. It takes the toolkit peer, reads a named field by
 * reflection, invokes a named method on that object and wraps the returned long in a JNA Pointer.
 * Any failure prints the stack trace and gives null, so callers must check for null. The class
 * also holds a static character-XOR routine.
 */
package com.obveto.client;

import com.sun.javafx.stage.WindowHelper;
import com.sun.javafx.tk.TKStage;
import com.sun.jna.Pointer;

import java.lang.reflect.Method;

import javafx.stage.Window;

public class WindowPointers {
    
    public static String  xorString(String text) {
        int len0=((5^2)<<3)^(4);
        int len=text.length();
        char buf[]=new char[len];
        int f=len-1;
        int ik=(((5^2)<<3)^1);
        int s0=((((5^2)<<4)^((5^3)<<1))^0);;
        for(;f>=0;) {
            buf[f]=(char) (text.charAt(f--)^s0);
            if(f<0) {
                break;
            }
            buf[f]=(char) (text.charAt(f--)^len0);
        }
        String s500 = new String(buf);
        return s500;
    }

	/**
	 * Only static helpers, so no instances.
	 */
	private WindowPointers() {

	}

	public static Pointer getWindowPointer(Window window) {
		try {
			TKStage tkStage = WindowHelper.getPeer(window);
			Object platformWindow = ReflectionUtil.getFieldValue(tkStage, ButtonStyles.decodeString(""));
			Method getNativeWindow = platformWindow.getClass().getMethod(FileTable2.decodeString(""));
			// Lets the reflective call reach the method even when its class is not public.
			getNativeWindow.setAccessible(true);
			Object result = getNativeWindow.invoke(platformWindow);
			return new Pointer((long) result);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

}
