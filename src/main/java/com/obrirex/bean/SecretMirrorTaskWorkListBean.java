/*
 * Holds a list of ListBean entries, each with id, name, two cover images, comment_status and a
 * time value, all read-only.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class SecretMirrorTaskWorkListBean extends BaseDataBean {

    /**
     * Shared through getList by reference; null unless filled.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int id;
        private String name;
        private String cover_foreground_image;
        private String cover_background_image;
        /**
         * A plain int with no constants defined here, so callers read its values as given.
         */
        private int comment_status;
        private long time;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover_foreground_image() {
            return cover_foreground_image;
        }

        public String getCover_background_image() {
            return cover_background_image;
        }

        public int getComment_status() {
            return comment_status;
        }

        public long getTime() {
            return time;
        }
    }
}
