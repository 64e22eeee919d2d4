package com.mirinor.mob.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Reads loosely typed values (from parsed JSON) as ints, longs, booleans, strings or containers,
 * with a fallback when a value is missing or of another kind.
 */
public class ValueUtils {

    public static int getInt(Object value) {
        return getInt(value, 0);
    }

    public static int getInt(Object value, int defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static long getLong(Object value, long defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * true for Boolean true, a non-zero number, or the text "true" / "1"; false otherwise.
     */
    public static boolean getBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        if (value instanceof String) {
            return "true".equalsIgnoreCase((String) value) || "1".equals(value);
        }
        return false;
    }

    /**
     * The value as text; "" when it is null.
     */
    public static String getString(Object value) {
        return value == null ? "" : value.toString();
    }

    /**
     * The value when it is of the default's type. A map or collection of another type (such as
     * fastjson's JSONObject / JSONArray) is copied into the default; anything else gives the
     * default.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getValue(Object value, T defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        if (defaultValue.getClass().isInstance(value)) {
            return (T) value;
        }
        if (value instanceof Map && defaultValue instanceof Map) {
            ((Map<Object, Object>) defaultValue).putAll((Map<Object, Object>) value);
        } else if (value instanceof Collection && defaultValue instanceof Collection) {
            ((Collection<Object>) defaultValue).addAll((Collection<Object>) value);
        }
        return defaultValue;
    }
}
