/*
 * Static builders for request parameter maps. Each call returns a new HashMap that maps the
 * server's field names to the given arguments, stored as passed.
 */
package com.common.http.helper;

import java.util.HashMap;

public class CommonMap {

    public static HashMap<String, Object> commonParamsMap(String phone, String password) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("username", phone);
        hashMap.put("password", password);
        return hashMap;
    }

    /**
     * The sex code and birthday string pass through unchecked, and null values are kept.
     */
    public static HashMap<String, Object> editInfoMap(String nickNameStr, int selectSex, String signature, String changeBirthDay) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("nickname", nickNameStr);
        hashMap.put("sex", selectSex);
        hashMap.put("intro", signature);
        hashMap.put("birthday", changeBirthDay);
        return hashMap;
    }

    /**
     * Pairs the content text with the numeric activity id.
     */
    public static HashMap<String, Object> publishMap(String describeText, int id) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("ugc_content", describeText);
        hashMap.put("activity_id", id);
        return hashMap;
    }
}
