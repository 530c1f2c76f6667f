/*
 * Holds a list of ListBean tag entries, each with id, tag_name, thumb_image, dynamic_count,
 * un_read_dynamic_count and last_time, all read-only.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class TagListBean extends BaseDataBean {

    /**
     * Returned by reference from getList; null unless filled.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int id;
        private String tag_name;
        private String thumb_image;
        /**
         * The two counts are separate fields, and nothing here checks that un_read_dynamic_count
         * stays within dynamic_count.
         */
        private int dynamic_count;
        private int un_read_dynamic_count;
        private long last_time;

        public int getId() {
            return id;
        }

        public String getTag_name() {
            return tag_name;
        }

        public String getThumb_image() {
            return thumb_image;
        }

        public int getDynamic_count() {
            return dynamic_count;
        }

        public int getUn_read_dynamic_count() {
            return un_read_dynamic_count;
        }

        public long getLast_time() {
            return last_time;
        }
    }
}
