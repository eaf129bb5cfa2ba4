package com.obveto.client;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * 用途：一个自定义类加载器，从内存里的字节数组定义类而不是从文件加载。
 * 它优先用父加载器找类，找不到再从内存字典里现场定义，再配一个按类名前缀找一批类的功能。
 */
public class MapClassLoader extends ClassLoader {
    private final Map<String, byte[]> classBytes;
    private final ClassLoader parentLoader;

    @Override
    public Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException, ClassFormatError {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                Class<?> fromParent = null;
                try {
                    if (parentLoader != null) {
                        fromParent = parentLoader.loadClass(name);
                        c = fromParent;
                    }
                } catch (Exception e) {
                }
                if (fromParent == null) {
                    byte[] bytes = this.classBytes.get(name);
                    if (bytes == null) {
                        throw new ClassNotFoundException(name);
                    }
                    c = this.defineClass(name, bytes, 0, bytes.length);
                }
            }
            if (resolve) {
                this.resolveClass(c);
            }
            return c;
        }
    }

    public List<Class<?>> findClassesByPrefix(String prefix) {
        return classBytes.entrySet().stream().filter(es -> StringUtils.startsWith(es.getKey(), prefix)).map(pe -> {
            try {
                return loadClass(pe.getKey());
            } catch (Exception e) {
                return null;
            }
        }).filter(f -> f != null).collect(Collectors.toList());
    }

    public MapClassLoader(ClassLoader parent, Map<String, byte[]> classBytes) {
        super(parent);
        if (classBytes == null) {
            throw new RuntimeException(Literals.decode(""));
        }
        this.parentLoader = parent;
        this.classBytes = classBytes;
    }

    @Override
    public InputStream getResourceAsStream(String name) {
        if (parentLoader != null) {
            try {
                return parentLoader.getResourceAsStream(name);
            } catch (Exception e) {
                // fall back to the in-memory map
            }
        }
        byte[] bytes = classBytes.get(name);
        if (bytes == null) {
            return null;
        }
        try {
            return new ByteArrayInputStream(bytes);
        } catch (Exception e) {
            return null;
        }
    }
}
