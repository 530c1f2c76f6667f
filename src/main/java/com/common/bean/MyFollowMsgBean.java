/*
 * Carries the new-follower message list. Each entry gives the follower's uid, nickname, avatar and
 * a creation time. There are no setters, so entries are read-only once parsed.
 */
package com.common.bean;

import com.common.base.BaseDataBean;

import java.util.List;

public class MyFollowMsgBean extends BaseDataBean {

    private List<NewFollowListBean> new_follow_list;

    public List<NewFollowListBean> getNew_follow_list() {
        return new_follow_list;
    }

    public static class NewFollowListBean {

        private int uid;
        private String nickname;
        private String head_img;
        /**
         * The time is kept as a String, so any date parsing or formatting falls to the caller.
         */
        private String create_time;

        public int getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
