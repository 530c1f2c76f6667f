/*
 * Holds banner entries with an id, foreground and background image strings, a target given by
 * target_type and target_id, and a hyperlink string.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class BannerBean extends BaseDataBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int id;
        private int target_type;
        private int target_id;
        /**
         * hyperlink is a string kept apart from the int target pair. Nothing in this class chooses
         * between them.
         */
        private String hyperlink;
        private String foreground_image;
        private String background_image;

        public int getId() {
            return id;
        }

        public int getTarget_type() {
            return target_type;
        }

        public int getTarget_id() {
            return target_id;
        }

        public String getHyperlink() {
            return hyperlink;
        }

        public String getForeground_image() {
            return foreground_image;
        }

        public String getBackground_image() {
            return background_image;
        }
    }
}
