package com.obveto.client;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public final class DataFiles {

    private static final Logger LOG = Logger.getLogger(DataFiles.class);

    /**
     * 注册完所有类型会一直存在内存中
     */
    private static final Map<Class<?>, Converter<?>> converters = new HashMap<>();

    static {
        registerConverter(DataMap.class, new IdentityConverter());
    }

    public static <T> List<T> loadList(Path path, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        try {
            if (!Files.exists(path)) {
                return list;
            }
            byte[] originBs = CryptoHelper.decryptWithKeyA(Files.readAllBytes(path));
            Object obj = JSON.parse(new String(originBs, Charsets.UTF_8));
            List<DataMap> dataMaps = DataMap.convertObject(obj, true);
            @SuppressWarnings("unchecked")
            Converter<T> converter = (Converter<T>) converters.get(clazz);
            if (converter == null) {
                throw new IllegalStateException(FileUtil.unscramble("") + clazz);
            }
            return dataMaps.stream().map(dataMap -> converter.revert(dataMap))
                    .collect(Collectors.toList());
        } catch (IOException | ClientException2 e) {
            LOG.error(FileUtil.unscramble("") + path, e);
        }
        return null;
    }

    public static boolean writeBytes(byte[] bytes, Path path) {
        try {
            if (!Files.exists(path.getParent())) {
                Files.createDirectories(path.getParent());
            }
            bytes = CryptoHelper.encryptWithKeyA(bytes);
            Files.copy(new ByteArrayInputStream(bytes), path, StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException | ClientException2 e) {
            LOG.error(FileUtil.unscramble("") + path, e);
        }
        return false;
    }

    public static byte[] readBytes(Path path) {
        byte[] r = null;
        try {
            // 如果文件不存在
            if (!Files.exists(path)) {
                return r;
            }
            byte[] bytes = Files.readAllBytes(path);
            r = CryptoHelper.decryptWithKeyA(bytes);
        } catch (IOException | ClientException2 e) {
            LOG.error(FileUtil.unscramble("") + path, e);
        }
        return r;
    }

    public static <T> boolean saveList(Path path, List<T> list) {
        try {
            if (!Files.exists(path.getParent())) {
                Files.createDirectories(path.getParent());
            }
            if (CollectionUtils2.isEmpty(list)) {
                Files.deleteIfExists(path);
                return true;
            }
            @SuppressWarnings("unchecked")
            Class<T> clazz = (Class<T>) list.get(0).getClass();
            @SuppressWarnings("unchecked")
            Converter<T> converter = (Converter<T>) converters.get(clazz);
            if (converter == null) {
                throw new IllegalStateException(FileUtil.unscramble("") + clazz);
            }
            byte[] bytes = JSON.toJSONStringWithDateFormat(list.stream().map(converter::convert)
                    .collect(Collectors.toList()), FileUtil.unscramble("")).getBytes(Charsets.UTF_8);
            bytes = CryptoHelper.encryptWithKeyA(bytes);
            Files.copy(new ByteArrayInputStream(bytes), path, StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException | ClientException2 e) {
            LOG.error(FileUtil.unscramble("") + path, e);
        }
        return false;
    }

    public static <T> void registerConverter(Class<T> clazz, Converter<T> converter) {
        // DataMap不走校验
        if (!Map.class.isAssignableFrom(clazz)) {
            converter = new FieldCheckingCodec<>(converter);
        }
        converters.put(clazz, converter);
    }

    private DataFiles() {
    }
}
