/*
 * Holds a list of ListBean entries, each with id, name, head_image, comment_status and created_at,
 * all read-only.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class ToExamineListBean extends BaseDataBean {

    /**
     * Returned by reference from getList and null unless filled, so check it before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int id;
        private String name;
        private String head_image;
        private int comment_status;
        private long created_at;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getHead_image() {
            return head_image;
        }

        public int getComment_status() {
            return comment_status;
        }

        public long getCreated_at() {
            return created_at;
        }
    }
}
