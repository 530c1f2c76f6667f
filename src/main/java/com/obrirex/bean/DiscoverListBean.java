/*
 * Holds a list of feed entries, each with an id, an int text_type, ugc_content, a list of
 * cover_data strings, praise state and a small user object. Only is_praise and praise_count have
 * setters, so those two can be changed in place for each entry while the rest stay as loaded.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class DiscoverListBean extends BaseDataBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int id;
        /**
         * An int whose values are not interpreted anywhere in this class.
         */
        private int text_type;
        private String ugc_content;
        private List<String> cover_data;
        private int is_praise;
        private int praise_count;
        private UserInfoBean user_info;

        public int getId() {
            return id;
        }

        public int getText_type() {
            return text_type;
        }

        public String getUgc_content() {
            return ugc_content;
        }

        public List<String> getCover_data() {
            return cover_data;
        }

        public int getIs_praise() {
            return is_praise;
        }

        public void setIs_praise(int is_praise) {
            this.is_praise = is_praise;
        }

        public int getPraise_count() {
            return praise_count;
        }

        /**
         * Independent of setIs_praise; changing one does not touch the other.
         */
        public void setPraise_count(int praise_count) {
            this.praise_count = praise_count;
        }

        public UserInfoBean getUser_info() {
            return user_info;
        }

        public static class UserInfoBean {

            private String head_img;
            private String nickname;

            public String getHead_img() {
                return head_img;
            }

            public String getNickname() {
                return nickname;
            }
        }
    }
}
