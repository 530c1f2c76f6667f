/*
 * Wraps a list of notice entries, each with a notice_id, title, content, an image string, a time,
 * a jump_id/jump_type pair and a nested uid-and-image record. Every field is read-only.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class MyNoticeListBean extends BaseDataBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        /**
         * Named notice_id rather than id, unlike most list beans here.
         */
        private int notice_id;
        private String title;
        private String content;
        private String image_url;
        private long time;
        /**
         * Jump_id and jump_type are separate; nothing checks that they are set together.
         */
        private int jump_id;
        private String jump_type;
        private UserInfoBean user_info;

        public int getNotice_id() {
            return notice_id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImage_url() {
            return image_url;
        }

        public long getTime() {
            return time;
        }

        public int getJump_id() {
            return jump_id;
        }

        public String getJump_type() {
            return jump_type;
        }

        public UserInfoBean getUser_info() {
            return user_info;
        }

        /**
         * This user record carries no nickname, unlike the others in this package.
         */
        public static class UserInfoBean {

            private int uid;
            private String head_img;

            public int getUid() {
                return uid;
            }

            public String getHead_img() {
                return head_img;
            }
        }
    }
}
