/*
 * Holds a token string and a nested user record with uid, nickname, unique_id and is_vest. All
 * fields are read-only.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

public class PhoneLoginBean extends BaseDataBean {

    /**
     * Null until filled; nothing here checks for empty.
     */
    private String token;
    private UserInfoBean userInfo;

    public String getToken() {
        return token;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    /**
     * Uid is an int and unique_id a String; they are two separate identifiers.
     */
    public static class UserInfoBean {

        private int uid;
        private String nickname;
        private String unique_id;
        private int is_vest;

        public int getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUnique_id() {
            return unique_id;
        }

        public int getIs_vest() {
            return is_vest;
        }
    }
}
