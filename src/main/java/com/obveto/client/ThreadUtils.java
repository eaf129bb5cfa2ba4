/*
 * Static helpers for the current thread: a formatted stack snapshot, waiting on a monitor, finding
 * an exception's innermost cause, and sleeping while swallowing interrupts.
 */
package com.obveto.client;

import java.util.ArrayList;
import java.util.List;

/**
 * 集成各类常用的线程方法，直接面向使用者，不需要关心所使用的技术。
 */
public class ThreadUtils {

	private ThreadUtils() {
	}

	/**
	 * 获取当前线程栈，便于跟踪调用
	 * 
	 * @return 线程栈的信息
	 */
	public static List<String> captureStackTrace() {
		final StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		final List<String> lines = new ArrayList<>(stack.length);
		for (int i = 0; i < stack.length; i++) {
			lines.add(stack[i].getClassName() + LabelDecoder.decode("") + stack[i].getMethodName() + IntRange.xorDecode("")
					+ stack[i].getLineNumber() + LabelDecoder.decode(""));
		}
		return lines;
	}

	public static void awaitObject(final Object target) {
		try {
			// The caller must hold target's monitor, as Object.wait requires.
			target.wait();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public static Throwable rootCause(Throwable t) {
		// Returns t itself when it has no cause.
		while (t.getCause() != null) {
			t = t.getCause();
		}
		return t;
	}

	public static void sleepQuietly(long mills) {
		try {
			Thread.sleep(mills);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
