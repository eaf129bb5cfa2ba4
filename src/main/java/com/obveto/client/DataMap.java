package com.obveto.client;

import java.lang.reflect.Array;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class DataMap extends LinkedHashMap<String, Object> {

    private static final long serialVersionUID = 1L;

    public DataMap putIfNotNull(String key, Object value) {
        if (value != null) {
            super.put(key, value);
        }
        return this;
    }

    public DataMap() {
    }


    public DataMap(String key, Object value) {
        put(key, value);
    }

    @Override
    public DataMap put(String key, Object value) {
        super.put(key, value);
        return this;
    }

    public <T> T putIfMissing(String key, T value) {
        return (T) super.putIfAbsent(key, value);
    }

    public <T> T removeValue(String key) {
        return (T) super.remove(key);
    }

    public <T> T getObject(String key) {
        return (T) super.get(key);
    }

    public <T> T getValue(String key, Class<T> clazz) {
        return (T) super.get(key);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        Object result = getObject(key);
        if (result == null) {
            return def;
        }
        return Boolean.parseBoolean(result.toString());
    }

    public Date getDate(String key) {
        return getDate(key, DatePatterns.decode(""));
    }

    public Date getDate(String key, String pattern) {
        Object result = getObject(key);
        if (result == null) {
            return null;
        }
        if (Date.class.isInstance(result)) {
            return (Date) result;
        }
        return DateUtil.parse(pattern, result.toString());
    }

    public float getFloat(String key) {
        return getFloat(key, 0f);
    }

    public float getFloat(String key, float def) {
        Object result = getObject(key);
        if (result == null) {
            return def;
        }
        return Float.parseFloat(result.toString());
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int def) {
        Object result = getObject(key);
        if (result == null) {
            return def;
        }
        return Integer.parseInt(result.toString());
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long def) {
        Object result = getObject(key);
        if (result == null) {
            return def;
        }
        return Long.parseLong(result.toString());
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String def) {
        Object result = getObject(key);
        if (result == null) {
            return def;
        }
        return result.toString();
    }

    public Timestamp getTimestamp(String key) {
        Object result = getObject(key);
        if (result == null) {
            return null;
        }
        if (Timestamp.class.isInstance(result)) {
            return (Timestamp) result;
        }
        return Timestamp.valueOf(result.toString());
    }

    @SuppressWarnings("rawtypes")
    public static <T> T deepConvert(Object obj, boolean toLong) {
        if (obj == null) {
            return null;
        }
        if (Map.class.isInstance(obj)) {
            DataMap result = DataMap.class.isInstance(obj) ? (DataMap) obj : new DataMap();
            for (Iterator iterator = ((Map) obj).entrySet().iterator(); iterator.hasNext();) {
                Map.Entry entry = (Map.Entry) iterator.next();
                result.put((String) entry.getKey(), deepConvert(entry.getValue(), toLong));
            }
            return (T) result;
        }
        if (Collection.class.isInstance(obj)) {
            Collection collection = (Collection) obj;
            List newList = new ArrayList();
            for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
                newList.add(deepConvert(iterator.next(), toLong));
                iterator.remove();
            }
            collection.addAll(newList);
            return (T) obj;
        }
        if (obj.getClass().isArray()) {
            //noinspection ConstantConditions
            for (int i = 0; i < Array.getLength(obj); i++) {
                Array.set(obj, i, deepConvert(Array.get(obj, i), toLong));
            }
        }
        return (T) obj;
    }

    @SuppressWarnings("rawtypes")
    public static DataMap fromMap(Map<String, Object> map) {
        return deepConvert(map, false);
    }

    public DataMap(Map<String, Object> map) {
        super(map);
    }

    public static DataMap copyOf(Map<String, Object> map) {
        return new DataMap(map);
    }

    public static <T> T fromObject(Object obj, boolean toLong) {
        return deepConvert(obj, toLong);
    }

    public static <T> T fromJson(Object obj, boolean toLong) {
        return deepConvert(obj, toLong);
    }

    public static <T> T convert(Object obj, boolean toLong) {
        return deepConvert(obj, toLong);
    }

    public static <T> T convertObject(Object obj, boolean toLong) {
        return deepConvert(obj, toLong);
    }

    public static <T> T parse(Object obj, boolean toLong) {
        return deepConvert(obj, toLong);
    }

    public <T> T getValue(String key) {
        return getObject(key);
    }

    public <T> T getField(String key) {
        return getObject(key);
    }

    public boolean hasKey(String key) {
        return containsKey(key);
    }

    public String getText(String key) {
        return getString(key);
    }

    public int getIntValue(String key) {
        return getInt(key);
    }

    public long getLongValue(String key) {
        return getLong(key);
    }

    public Integer getInteger(String key) {
        Object result = getObject(key);
        return result == null ? null : Integer.valueOf(result.toString());
    }

    public boolean isTrue(String key) {
        return getBoolean(key);
    }

    public boolean isPending(String key) {
        return getBoolean(key);
    }

    public DataMap putDefault(String key) {
        super.putIfAbsent(key, "");
        return this;
    }

    public static String decode(String text) { return text; }

    public static String decodeString(String text) { return text; }
}
