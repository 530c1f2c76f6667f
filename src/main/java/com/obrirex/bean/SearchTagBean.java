/*
 * Holds tag search results as a list of ListBean entries, each with id, tag_name, thumb_image and
 * participate_in_count, all read-only.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class SearchTagBean extends BaseDataBean {

    /**
     * getList hands out this same reference; null unless filled.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int id;
        private String tag_name;
        private String thumb_image;
        private int participate_in_count;

        public int getId() {
            return id;
        }

        public String getTag_name() {
            return tag_name;
        }

        public String getThumb_image() {
            return thumb_image;
        }

        public int getParticipate_in_count() {
            return participate_in_count;
        }
    }
}
