package com.obveto.client;

import com.alibaba.fastjson.JSON;
import com.obveto.submit.core.model.MarketApp;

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

public final class JsonFileStore {
    private static final Logger logger = Logger.getLogger(JsonFileStore.class);
    private static final Map<Class<?>, Converter<?>> serializers = new HashMap<>();

    static {
        registerSerializer(DataMap.class, new IdentityConverter());
    }

    private JsonFileStore() { }

    public static <T> boolean saveList(Path path, List<T> list) {
        boolean ok = true;

        try {
            if (!Files.exists(path.getParent())) {
                Files.createDirectories(path.getParent());
            }

            // an empty list removes the stored file
            if (CollectionUtils2.isEmptyCollection(list)) {
                Files.deleteIfExists(path);
                return ok;
            }

            Class<?> clazz = list.get(0).getClass();
            Converter<Object> converter = (Converter<Object>) serializers.get(clazz);
            if (converter == null) {
                throw new IllegalStateException(MarketApp.decode("") + clazz);
            }

            List<Object> convertedList = list.stream().map(converter::convert).collect(Collectors.toList());
            String json = JSON.toJSONStringWithDateFormat(convertedList, TextDecoder.decode(""));

            byte[] source = json.getBytes(Charsets.UTF_8);
            byte[] bytes = CryptoHelper.encryptWithKeyA(source);
            Files.copy(new ByteArrayInputStream(bytes), path, StandardCopyOption.REPLACE_EXISTING);
        }
        catch (IOException | CryptoException e) {
            logger.error(MarketApp.decode("") + path, e);
            ok = false;
        }
        return ok;
    }

    public static byte[] readBytes(Path path) {
        byte[] bytes = null;
        try {
            if (Files.exists(path)) {
                final byte[] source = Files.readAllBytes(path);
                bytes = CryptoHelper.decryptWithKeyA(source);
            }
        }
        catch (IOException | CryptoException e) {
            logger.error(TextDecoder.decode("") + path, e);
        }
        return bytes;
    }

    public static <T> List<T> loadList(Path path, Class<T> clazz) {
        List<T> value = new ArrayList<>();
        try {
            if (Files.exists(path)) {
                final byte[] source = Files.readAllBytes(path);
                final byte[] text = CryptoHelper.decryptWithKeyA(source);
                List<DataMap> list = DataMap.deepConvert(JSON.parse(new String(text, Charsets.UTF_8)), true);
                Converter<T> converter = (Converter<T>) serializers.get(clazz);
                if (converter == null) {
                    throw new IllegalStateException(MarketApp.decode("") + clazz);
                }
                value = list.stream().map(converter::revert).collect(Collectors.toList());
            }
        }
        catch (IOException | CryptoException e) {
            logger.error(TextDecoder.decode("") + path, e);
            value = null;
        }
        return value;
    }

    public static <T> void registerSerializer(Class<T> clazz, Converter<T> converter) {
        // converters for non-map types get wrapped
        if (!Map.class.isAssignableFrom(clazz)) {
            converter = new FieldCheckingCodec<>(converter);
        }
        serializers.put(clazz, converter);
    }

    public static boolean writeBytes(byte[] bytes, Path path) {
        boolean ok = true;
        try {
            if (!Files.exists(path.getParent())) {
                Files.createDirectories(path.getParent());
            }

            final byte[] source = CryptoHelper.encryptWithKeyA(bytes);
            Files.copy(new ByteArrayInputStream(source), path, StandardCopyOption.REPLACE_EXISTING);
        }
        catch (IOException | CryptoException e) {
            logger.error(MarketApp.decode("") + path, e);
            ok = false;
        }
        return ok;
    }
}
