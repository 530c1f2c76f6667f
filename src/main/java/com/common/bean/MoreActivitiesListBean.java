/*
 * Activity list response; each entry has an id, a name, an intro, an int status, a thumbnail and a
 * list of tag wrappers, all read-only.
 */
package com.common.bean;

import com.common.base.BaseDataBean;

import java.util.List;

public class MoreActivitiesListBean extends BaseDataBean {

    /**
     * Null when unset.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int id;
        private String activity_name;
        private String activity_intro;
        /**
         * activity_status is present here but not on FindTrendBean.NewActivityBean, so status
         * checks need this type.
         */
        private int activity_status;
        private String thumb_image;
        private List<ActivityTagBean> activity_tag;

        public int getId() {
            return id;
        }

        public String getActivity_name() {
            return activity_name;
        }

        public String getActivity_intro() {
            return activity_intro;
        }

        public int getActivity_status() {
            return activity_status;
        }

        public String getThumb_image() {
            return thumb_image;
        }

        public List<ActivityTagBean> getActivity_tag() {
            return activity_tag;
        }

        /**
         * Wraps a single String name; it is a distinct type from the matching class in
         * FindTrendBean.
         */
        public static class ActivityTagBean {

            private String activity_tag_name;

            public String getActivity_tag_name() {
                return activity_tag_name;
            }
        }
    }
}
