/*
 * Holds one page of picture-frame data: a page value, the current user's frame details and a list
 * of frames, each entry carrying an id, a name, a logo and two int flags. The outer bean reaches
 * the two nested static types only through its fields. Every accessor just reads or writes a field
 * with no checks, so nulls and zeros pass straight through.
 */
package com.common.bean;

import com.common.base.BaseDataBean;

import java.util.List;

public class PictureFrameBean extends BaseDataBean {

    /**
     * Kept as a String, not a number, so any paging arithmetic must parse it first; a null here
     * stays null.
     */
    private String page;
    private UserFrameInfoBean user_frame_info;
    /**
     * Null until set; getFrame_list returns this same list object, so changes made by a caller
     * show up in the bean.
     */
    private List<FrameListBean> frame_list;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public UserFrameInfoBean getUser_frame_info() {
        return user_frame_info;
    }

    public void setUser_frame_info(UserFrameInfoBean user_frame_info) {
        this.user_frame_info = user_frame_info;
    }

    public List<FrameListBean> getFrame_list() {
        return frame_list;
    }

    public void setFrame_list(List<FrameListBean> frame_list) {
        this.frame_list = frame_list;
    }

    /**
     * Static nested, so it can be built without an outer instance; it holds the user's own head
     * image and frame name and logo as plain strings.
     */
    public static class UserFrameInfoBean {

        private String uid;
        private String head_img;
        private String frame_name;
        private String frame_logo;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public String getFrame_name() {
            return frame_name;
        }

        public void setFrame_name(String frame_name) {
            this.frame_name = frame_name;
        }

        public String getFrame_logo() {
            return frame_logo;
        }

        public void setFrame_logo(String frame_logo) {
            this.frame_logo = frame_logo;
        }
    }

    public static class FrameListBean {

        private int id;
        private String frame_name;
        private String frame_logo;
        /**
         * is_wear and is_have are ints, not booleans; nothing in this class limits them to 0 or 1,
         * so any int is stored as given.
         */
        private int is_wear;
        private int is_have;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getFrame_name() {
            return frame_name;
        }

        public void setFrame_name(String frame_name) {
            this.frame_name = frame_name;
        }

        public String getFrame_logo() {
            return frame_logo;
        }

        public void setFrame_logo(String frame_logo) {
            this.frame_logo = frame_logo;
        }

        public int getIs_wear() {
            return is_wear;
        }

        public void setIs_wear(int is_wear) {
            this.is_wear = is_wear;
        }

        public int getIs_have() {
            return is_have;
        }

        public void setIs_have(int is_have) {
            this.is_have = is_have;
        }
    }
}
