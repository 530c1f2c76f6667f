/*
 * Wraps a list of message entries. Each has an id, content and ugc_content text, cover strings, an
 * is_del_content flag, a jump_id/jump_type pair, a time and a nested user record. Only
 * is_del_content has a setter, so it is the one value that can change after an entry is filled.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class MsgEggPlantListBean extends BaseDataBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int id;
        private String content;
        private String ugc_content;
        private List<String> cover_data;
        /**
         * An int flag, 0 when absent; its setter stores any value with no range check.
         */
        private int is_del_content;
        /**
         * Jump_id and jump_type are separate fields; nothing here checks that both are set
         * together.
         */
        private int jump_id;
        private String jump_type;
        private long time;
        private UserInfoBean user_info;

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getUgc_content() {
            return ugc_content;
        }

        public List<String> getCover_data() {
            return cover_data;
        }

        public int getIs_del_content() {
            return is_del_content;
        }

        public void setIs_del_content(int is_del_content) {
            this.is_del_content = is_del_content;
        }

        public int getJump_id() {
            return jump_id;
        }

        public String getJump_type() {
            return jump_type;
        }

        public long getTime() {
            return time;
        }

        public UserInfoBean getUser_info() {
            return user_info;
        }

        /**
         * A nested user record with uid, nickname, image and is_official; getUser_info() returns
         * null when the entry has none.
         */
        public static class UserInfoBean {

            private int uid;
            private String nickname;
            private String head_img;
            private int is_official;

            public int getUid() {
                return uid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getHead_img() {
                return head_img;
            }

            public int getIs_official() {
                return is_official;
            }
        }
    }
}
