/*
 * Holds user search results as a list of ListBean entries, each with identity fields plus is_self
 * and is_follow flags. Only is_follow has a setter, so a caller can update that flag in place on
 * an entry it holds while everything else stays as loaded.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class SearchUserBean extends BaseDataBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int id;
        private String nickname;
        private String head_img;
        private String unique_id;
        private int is_official;
        private int is_self;
        private int is_follow;

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getUnique_id() {
            return unique_id;
        }

        public int getIs_official() {
            return is_official;
        }

        public int getIs_self() {
            return is_self;
        }

        public int getIs_follow() {
            return is_follow;
        }

        /**
         * Changes the entry shared through getList, so the new value shows wherever that entry is
         * read.
         */
        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }
    }
}
