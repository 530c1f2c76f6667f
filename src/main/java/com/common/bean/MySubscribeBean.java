/*
 * Carries one page of course collections: a page value and a list of entries. The outer bean
 * extends BaseDataBean, while the nested entry is a plain object. Every accessor passes its value
 * through unchanged.
 */
package com.common.bean;

import com.common.base.BaseDataBean;

import java.util.List;

public class MySubscribeBean extends BaseDataBean {

    /**
     * Page is a string, so callers convert it before doing numeric paging.
     */
    private String page;
    /**
     * The list is null until set, and the getter returns the stored list, not a copy.
     */
    private List<CourseCollectionListBean> course_collection_list;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public List<CourseCollectionListBean> getCourse_collection_list() {
        return course_collection_list;
    }

    public void setCourse_collection_list(List<CourseCollectionListBean> course_collection_list) {
        this.course_collection_list = course_collection_list;
    }

    /**
     * Mirrors CourseListBean.CourseCollectionListBean and adds id and subscribe_count. The two are
     * separate types, so an entry of one cannot be passed where the other is expected.
     */
    public static class CourseCollectionListBean {

        /**
         * id and course_collection_id are distinct fields, and nothing here relates one to the
         * other.
         */
        private int id;
        private int course_collection_id;
        private String course_collection_name;
        private String thumb_image;
        private String collection_intro;
        /**
         * The three counts are ints that read 0 when never set.
         */
        private int course_count;
        private int browse_count;
        private int subscribe_count;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCourse_collection_id() {
            return course_collection_id;
        }

        public void setCourse_collection_id(int course_collection_id) {
            this.course_collection_id = course_collection_id;
        }

        public String getCourse_collection_name() {
            return course_collection_name;
        }

        public void setCourse_collection_name(String course_collection_name) {
            this.course_collection_name = course_collection_name;
        }

        public String getThumb_image() {
            return thumb_image;
        }

        public void setThumb_image(String thumb_image) {
            this.thumb_image = thumb_image;
        }

        public String getCollection_intro() {
            return collection_intro;
        }

        public void setCollection_intro(String collection_intro) {
            this.collection_intro = collection_intro;
        }

        public int getCourse_count() {
            return course_count;
        }

        public void setCourse_count(int course_count) {
            this.course_count = course_count;
        }

        public int getBrowse_count() {
            return browse_count;
        }

        public void setBrowse_count(int browse_count) {
            this.browse_count = browse_count;
        }

        public int getSubscribe_count() {
            return subscribe_count;
        }

        public void setSubscribe_count(int subscribe_count) {
            this.subscribe_count = subscribe_count;
        }
    }
}
