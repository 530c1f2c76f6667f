/*
 * Holds a list of ListBean user entries, each with id, nickname, head_img and is_official, all
 * read-only through getters.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class RecommendUserBean extends BaseDataBean {

    /**
     * Returned by reference from getList, so callers share it; null unless filled.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int id;
        private String nickname;
        private String head_img;
        private int is_official;

        public int getId() {
            return id;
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
