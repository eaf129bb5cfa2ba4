package com.obveto.client;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PluginLoader {

    private static final Object lock = new Object();
    private static boolean reloadNeeded = false;

    public static boolean isReloadNeeded() {
        return reloadNeeded;
    }

    public static Object invokeStatic(String className, String methodName, Class<?>[] parameterTypes, Object[] args) throws Exception {
        Class<?> clazz = loadClass(className);
        Method method = clazz.getMethod(methodName, parameterTypes);
        return method.invoke(null, args);
    }

    private static volatile MapClassLoader loader;
    private static int lastTotalSize = -1;

    public static Class<?> loadClass(String className) throws ClassNotFoundException, LoaderException {
        if (loader == null) {
            synchronized (lock) {
                if (loader == null) {
                    refreshLoader();
                }
            }
        }
        return loader.loadClass(className);
    }

    public static List<Class<?>> getClassesIn(String packageName) throws LoaderException {
        if (loader == null) {
            synchronized (lock) {
                if (loader == null) {
                    refreshLoader();
                }
            }
        }
        return loader.findClassesByPrefix(packageName);
    }

    public static void refreshLoader() throws LoaderException {
        // 加锁，使刷新操作按顺序执行
        synchronized (lock) {
            try {
                ClassLoader parent = Thread.currentThread().getContextClassLoader();
                // 获取所有类的字节数据，按总长度判断是否需要重新创建加载器
                Map<String, byte[]> data = PluginSource.collectClassBytes((int)TimeUnit.MINUTES.toMillis(2));
                int totalSize = data.values().stream().map((bytes) -> bytes.length).reduce(0, Integer::sum);
                reloadNeeded = lastTotalSize != totalSize;
                if (reloadNeeded) {
                    loader = new MapClassLoader(parent, data);
                    lastTotalSize = totalSize;
                }
            } catch (Exception e) {
                throw new LoaderException(e);
            }
        }
    }
    
    
}
