/*
 * Holds one page of a user's fans as a list of entries. Each entry has the fan's uid, display
 * fields and an is_follow flag, which is the one value a caller may overwrite after parsing.
 */
package com.common.bean;

import com.common.base.BaseDataBean;

import java.util.List;

public class MyFansBean extends BaseDataBean {

    private List<FansListBean> fans_list;

    public List<FansListBean> getFans_list() {
        return fans_list;
    }

    public static class FansListBean {

        private int uid;
        private String nickname;
        private String head_img;
        private String title_logo;
        private String intro;
        private int is_follow;

        public int getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getTitle_logo() {
            return title_logo;
        }

        public String getIntro() {
            return intro;
        }

        public int getIs_follow() {
            return is_follow;
        }

        /**
         * The only setter here, so the follow flag can be changed in place while every other field
         * keeps its parsed value.
         */
        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }
    }
}
