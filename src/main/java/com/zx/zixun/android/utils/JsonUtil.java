/*
 * Thin fastjson wrappers that parse one object, parse a list, or write an object as JSON text.
 */
package com.zx.zixun.android.utils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {

    /** 空或无法解析的文本返回null */
    public static <T> T getObj(String json, Class<T> clazz) {
        // Whitespace-only text counts as empty, so "  " returns null without calling the parser.
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** 空文本返回空列表 */
    public static <T> List<T> getListObj(String json, Class<T> clazz) {
        if (json == null || json.trim().isEmpty()) {
            return new ArrayList<>();
        }
        // Unlike getObj, malformed text here is not caught, so fastjson's exception reaches the
        // caller.
        return JSON.parseArray(json, clazz);
    }

    public static String toString(Object object) {
        return JSON.toJSONString(object);
    }
}
