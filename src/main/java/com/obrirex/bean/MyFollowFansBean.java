/*
 * Wraps a list of user entries, each with ids, nickname, image, intro, is_official and is_follow
 * flags, and a last_time long. Only is_follow has a setter, so it alone can change after filling.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class MyFollowFansBean extends BaseDataBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        /**
         * Id and uid are distinct fields; nothing here requires them to match.
         */
        private int id;
        private int uid;
        private String nickname;
        private String head_img;
        private String intro;
        private int is_official;
        private int is_follow;
        private long last_time;

        public int getId() {
            return id;
        }

        public int getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getIntro() {
            return intro;
        }

        public int getIs_official() {
            return is_official;
        }

        public int getIs_follow() {
            return is_follow;
        }

        /**
         * Stores the value with no check.
         */
        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        public long getLast_time() {
            return last_time;
        }
    }
}
