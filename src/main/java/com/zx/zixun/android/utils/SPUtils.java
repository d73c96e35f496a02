/*
 * Stores and reads app settings in one private preferences file, picking the typed put or get call
 * from the runtime class of the value when writing and of the default when reading; any other
 * value is stored as its toString text. Objects are saved twice: each instance field under its own
 * field name, and the whole object as JSON under the USERINFO key. getObject reads that JSON back,
 * and removeObject clears it together with the field keys.
 */
package com.zx.zixun.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 偏好设置存取：一个文件，按值的类型存取
 */
public class SPUtils {
    private static final String FILE_NAME = "zixun_data";
    private static final String USERINFO = "USERINFO";

    /**
     * Each call looks the file up again by name, and every method here uses the same file.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // This branch takes String and every other type. For example, a Double 1.5 is stored
            // as the text "1.5" and can later be read back only as a String. A null value stores a
            // null string.
            editor.putString(key, object == null ? null : object.toString());
        }
        // apply updates the in-memory copy at once and writes to disk in the background, so no
        // write failure reaches the caller.
        editor.apply();
    }

    /** 按默认值的类型读取；存的类型不同时返回默认值 */
    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        try {
            if (defaultObject instanceof Integer) {
                return sp.getInt(key, (Integer) defaultObject);
            } else if (defaultObject instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultObject);
            } else if (defaultObject instanceof Float) {
                return sp.getFloat(key, (Float) defaultObject);
            } else if (defaultObject instanceof Long) {
                return sp.getLong(key, (Long) defaultObject);
            }
            // A default of any other non-String type fails this cast and ends in the catch, which
            // returns the default.
            String value = sp.getString(key, (String) defaultObject);
            return value == null ? defaultObject : value;
        } catch (ClassCastException e) {
            // Also reached when the key holds a different type than the default, e.g. an int
            // stored under a key that is read with a String default.
            return defaultObject;
        }
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    /** 每个字段按字段名单独保存，整个对象以JSON保存在USERINFO下 */
    public static void saveObject(Context context, Object object) {
        // Null field values are skipped, so a value saved earlier under that field name stays in
        // place.
        for (Field field : fields(object.getClass())) {
            try {
                Object value = field.get(object);
                if (value != null) {
                    setParam(context, field.getName(), value);
                }
            } catch (IllegalAccessException ignored) {
            }
        }
        setParam(context, USERINFO, JsonUtil.toString(object));
    }

    public static Object getObject(Context context, String key, Class<?> clazz) {
        // When the key is missing, "" is the text handed to the JSON parser.
        return JsonUtil.getObj(getParam(context, key, "").toString(), clazz);
    }

    public static void removeObject(Context context, Class<?> clazz) {
        SharedPreferences.Editor editor = sp(context).edit();
        for (Field field : fields(clazz)) {
            editor.remove(field.getName());
        }
        editor.remove(USERINFO).apply();
    }

    /**
     * Collects only the instance fields declared on the class itself, not those of its
     * superclasses, and makes them accessible so private ones can be read.
     */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<>();
        for (Field field : clazz.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                list.add(field);
            }
        }
        return list;
    }
}
