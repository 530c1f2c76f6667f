/*
 * Wraps a list of activity summaries, each a ListBean with one field per value and a getter and
 * setter for each, under BaseDataBean. The outer bean only holds the list; all the data sits in
 * the nested items.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class ActivityListBean extends BaseDataBean {

    /**
     * Null until setList is called, so callers that iterate it must handle null as well as an
     * empty list. getList returns this same reference, so changes made through it show in the
     * bean.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so an item can be created without an outer ActivityListBean instance and can
     * exist on its own inside the list.
     */
    public static class ListBean {

        private int id;
        private String activity_intro;
        private String activity_name;
        private String tag_name;
        private String foreground_image;
        private String background_image;
        /**
         * Times are int here, unlike the String times in ActivityDetailBean; an int tops out at
         * 2,147,483,647, so any value stored here must be below that.
         */
        private int start_time;
        private int stop_time;
        private int dynamic_count;
        private int browse_count;
        private int activity_status;
        /**
         * Defaults to 0 when unset; like the other setters, this one accepts any int, including
         * negatives.
         */
        private int participate_id_count;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getActivity_intro() {
            return activity_intro;
        }

        public void setActivity_intro(String activity_intro) {
            this.activity_intro = activity_intro;
        }

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }

        public int getParticipate_id_count() {
            return participate_id_count;
        }

        public void setParticipate_id_count(int participate_id_count) {
            this.participate_id_count = participate_id_count;
        }

        public String getActivity_name() {
            return activity_name;
        }

        public void setActivity_name(String activity_name) {
            this.activity_name = activity_name;
        }

        public int getDynamic_count() {
            return dynamic_count;
        }

        public void setDynamic_count(int dynamic_count) {
            this.dynamic_count = dynamic_count;
        }

        public int getBrowse_count() {
            return browse_count;
        }

        public void setBrowse_count(int browse_count) {
            this.browse_count = browse_count;
        }

        public String getForeground_image() {
            return foreground_image;
        }

        public void setForeground_image(String foreground_image) {
            this.foreground_image = foreground_image;
        }

        public String getBackground_image() {
            return background_image;
        }

        public void setBackground_image(String background_image) {
            this.background_image = background_image;
        }

        public int getStart_time() {
            return start_time;
        }

        public void setStart_time(int start_time) {
            this.start_time = start_time;
        }

        public int getStop_time() {
            return stop_time;
        }

        public void setStop_time(int stop_time) {
            this.stop_time = stop_time;
        }

        public int getActivity_status() {
            return activity_status;
        }

        public void setActivity_status(int activity_status) {
            this.activity_status = activity_status;
        }

    }
}
