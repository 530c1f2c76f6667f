/*
 * Holds a list of notices. Each has a title, content, image, avatar and creation time as strings,
 * plus two ints, jump_type and jump_id. All fields are read-only after parsing.
 */
package com.common.bean;

import com.common.base.BaseDataBean;

import java.util.List;

public class MyNoticeMsgBean extends BaseDataBean {

    private List<NoticeListBean> notice_list;

    public List<NoticeListBean> getNotice_list() {
        return notice_list;
    }

    public static class NoticeListBean {

        private String notice_title;
        private String notice_content;
        private String notice_image;
        private String head_img;
        /**
         * jump_type and jump_id are plain ints with no initializer, so a key absent from the data
         * leaves 0 in either, which reads the same as a real 0.
         */
        private int jump_type;
        private int jump_id;
        private String create_time;

        public String getNotice_title() {
            return notice_title;
        }

        public String getNotice_content() {
            return notice_content;
        }

        public String getNotice_image() {
            return notice_image;
        }

        public String getHead_img() {
            return head_img;
        }

        public int getJump_type() {
            return jump_type;
        }

        public int getJump_id() {
            return jump_id;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
