/*
 * Null-safe list helpers: a null list becomes a new empty ArrayList, and an out-of-range read
 * returns null.
 */
package com.obrirex.util;

import java.util.ArrayList;
import java.util.List;

/**
 * List 的 null 安全工具
 */
public class ListUtil {

    private ListUtil() {
    }

    public static <T> List<T> safeList(List<T> list) {
        return list == null ? new ArrayList<>() : list;
    }

    public static <T> T safeGet(List<T> list, int index) {
        // e.g. index 3 of a three-element list returns null, and so does a null element, so the
        // two cases look the same to the caller.
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    /**
     * 不检查元素类型，只做未检查的转换
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> safeCast(List<?> list) {
        // A wrong element type fails later, where an element is used.
        return list == null ? new ArrayList<>() : (List<T>) list;
    }
}
