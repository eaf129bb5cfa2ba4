/*
 * Static thread helpers. They wait on a latch, sleep, or wait on a monitor while swallowing
 * interruption, turn the current stack into strings, and follow a throwable to its root cause.
 * They also remove a still-queued task from a ThreadPoolExecutor, matching the Callable or
 * Runnable wrapped inside FutureTask entries by reading fields through ReflectionUtil. A decoder
 * that xors characters alternately with two values is included as well.
 */
package com.obveto.client;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 多线程工具类
 */
public class ThreadUtil {

    /**
     * 等待计数器归零，并忽略中断错误
     * @param latch 计数器
     */
    public static void awaitLatch(CountDownLatch latch) {
        try {
            // If interrupted, the method returns before the count reaches zero. Catching the
            // exception also leaves the thread's interrupt status cleared, so callers cannot tell
            // which case happened.
            latch.await();
        } catch (InterruptedException ignore) {
        }
    }

    /**
     * 让线程休眠，并忽略中断错误
     *
     * @param sleepTime 休眠时间
     */
    public static void sleepQuietly(long sleepTime) {
        try {
            // An interrupt ends the sleep early and leaves the interrupt status cleared.
            Thread.sleep(sleepTime);
        } catch (InterruptedException ignore) {
        }
    }

    /**
     * 把锁的等待也封装进来，并忽略中断异常
     *
     * @param locker 锁
     */
    public static void waitOn(Object locker) {
        try {
            // The caller must hold locker's monitor, or Object.wait throws
            // IllegalMonitorStateException. wait can also return on a spurious wakeup, so the
            // caller should recheck its condition in a loop.
            locker.wait();
        } catch (InterruptedException ignore) {
        }
    }

    /**
     * 获取当前的调用堆栈
     *
     * @return 调用堆栈
     */
    public static List<String> currentStackTrace() {
        StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
        List<String> stackList = new ArrayList<>(stackElements.length);
        for (int i = 0; i < stackElements.length; i++) {
            // Frames come top-first, so entry 0 is the most recent call. Each entry joins the
            // class, the method and the line number, which is negative when unknown, with decoded
            // separators.
            stackList.add(
                    stackElements[i].getClassName()
                            + TaskStore.unscramble("")
                            + stackElements[i].getMethodName()
                            + TaskStore.unscramble("")
                            + stackElements[i].getLineNumber() + TaskStore.unscramble("")
            );
        }
        return stackList;
    }

    /**
     * 解码经过两个值交替异或处理的字符串
     */
    public static String decode(String text) {
        int length = text.length();
        char[] chars = new char[length];
        // 从最后一个字符开始，交替使用两个异或值
        for (int i = length - 1; i >= 0; i -= 2) {
            // For a 4-character input, index 3 is xored with 50, index 2 with 33, index 1 with 50
            // and index 0 with 33.
            chars[i] = (char) (text.charAt(i) ^ 50);
            if (i - 1 >= 0) {
                chars[i - 1] = (char) (text.charAt(i - 1) ^ 33);
            }
        }
        return new String(chars);
    }

    public static Throwable rootCause(Throwable t) {
        Throwable result = t;
        // Follows getCause until it reaches null. A throwable with no cause is returned itself,
        // and a null argument throws NullPointerException.
        Throwable cause = t.getCause();
        while(null != cause) {
            result = cause;
            cause = result.getCause();
        }
        return result;
    }

    private ThreadUtil() {
        /* no initialize */
    }


    /**
     * removes a queued callable from the queue of a thread pool
     * @param executor the thread pool
     * @param task the callable to remove
     * @return true if a queued task was removed
     */
    public static boolean  removeQueuedCallable(ExecutorService executor, Callable<?> task) {
        // Only ThreadPoolExecutor exposes its work queue, so any other executor gives false.
        if (!(executor instanceof ThreadPoolExecutor)) {
            return false;
        }
        ThreadPoolExecutor threadPool = (ThreadPoolExecutor) executor;
        BlockingQueue queue = threadPool.getQueue();
        Runnable found = null;
        for (Iterator it = queue.iterator(); it.hasNext();) {
            Runnable queuedTask = (Runnable) it.next();
            // submit wraps tasks in a FutureTask, so only those entries are inspected. The
            // callable inside is read by reflection and compared by identity, not by equals.
            if(!FutureTask.class.isInstance(queuedTask)) {
                continue;
            }
            Callable queuedTaskCallable = (Callable) ReflectionUtil.getFieldValue(queuedTask, TaskStore.unscramble(""));
            if (queuedTaskCallable == task) {
                found = queuedTask;
                break;
            }
        }
        // Only a task still waiting in the queue can be removed; one already running or finished
        // is not affected.
        return threadPool.remove(found);
    }

    /**
     * removes a queued runnable from the queue of a thread pool
     * @param executor the thread pool
     * @param task the runnable to remove
     * @return true if a queued task was removed
     */
    public static boolean  removeQueuedRunnable(ExecutorService executor, Runnable task) {
        if (!(executor instanceof ThreadPoolExecutor)) {
            return false;
        }
        ThreadPoolExecutor threadPool = (ThreadPoolExecutor) executor;
        BlockingQueue queue = threadPool.getQueue();
        Runnable found = null;
        for (Iterator it = queue.iterator(); it.hasNext(); ) {
            Runnable queuedTask = (Runnable) it.next();
            // A task handed over through execute sits in the queue as itself and matches directly.
            // Otherwise the Runnable is reached through two nested reflective field reads inside
            // the FutureTask, and it too is compared by identity.
            if (queuedTask == task) {
                found = queuedTask;
                break;
            } else if (FutureTask.class.isInstance(queuedTask)) {
                Runnable queuedTaskRunnable = (Runnable) ReflectionUtil.getFieldValue(
                        ReflectionUtil.getFieldValue(queuedTask, TaskStore.unscramble("")),
                        TaskStore.unscramble("")
                );
                if(queuedTaskRunnable == task) {
                    found = queuedTask;
                    break;
                }
            }
        }
        return threadPool.remove(found);
    }

    /**
     * Returns its argument as is, with no transformation.
     */
    public static String xorDecode(String text) { return text; }

    /**
     * Returns its argument as is, with no transformation.
     */
    public static String xorText(String text) { return text; }
}
