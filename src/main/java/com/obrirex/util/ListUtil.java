package com.obrirex.util;

import java.util.ArrayList;
import java.util.List;

public class ListUtil {

    private ListUtil() {
    }

    public static <T> List<T> safeList(List<T> list) {
        return list == null ? new ArrayList<>() : list;
    }

    public static <T> T safeGet(List<T> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> safeCast(List<?> list) {
        return list == null ? new ArrayList<>() : (List<T>) list;
    }
}
