/*
 * Describes a course collection: its id, name, thumbnail and intro, several counters, an int
 * subscribe flag and a list of CourseListBean entries for the courses in it. The outer bean and
 * the nested course type share nothing beyond the list reference. Every accessor is a plain field
 * read or write with no checks.
 */
package com.common.bean;

import com.common.base.BaseDataBean;

import java.util.List;

public class StudyCourseBean extends BaseDataBean {

    private int course_collection_id;
    private String course_collection_name;
    private String thumb_image;
    private String collection_intro;
    /**
     * course_count is stored apart from course_list; nothing here keeps it equal to the list's
     * size, so a count of 5 with a list of 3 entries is accepted as is.
     */
    private int course_count;
    private int browse_count;
    private int subscribe_count;
    /**
     * An int flag, not a boolean; any value is stored, and the class gives no meaning to 0 or 1.
     */
    private int is_subscribe;
    /**
     * Null until set; the getter returns this exact list, so callers that add or remove entries
     * change the bean's contents.
     */
    private List<CourseListBean> course_list;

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

    public int getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(int is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public List<CourseListBean> getCourse_list() {
        return course_list;
    }

    public void setCourse_list(List<CourseListBean> course_list) {
        this.course_list = course_list;
    }

    /**
     * One course inside the collection; being a static nested class, it needs no StudyCourseBean
     * instance to exist.
     */
    public static class CourseListBean {

        private int course_id;
        private String course_name;
        private String cover_image;
        private String course_intro;
        /**
         * is_unlock is a per-course int flag kept apart from the collection-level is_subscribe; no
         * code here derives one from the other.
         */
        private int is_unlock;

        public int getCourse_id() {
            return course_id;
        }

        public void setCourse_id(int course_id) {
            this.course_id = course_id;
        }

        public String getCourse_name() {
            return course_name;
        }

        public void setCourse_name(String course_name) {
            this.course_name = course_name;
        }

        public String getCover_image() {
            return cover_image;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }

        public String getCourse_intro() {
            return course_intro;
        }

        public void setCourse_intro(String course_intro) {
            this.course_intro = course_intro;
        }

        public int getIs_unlock() {
            return is_unlock;
        }

        public void setIs_unlock(int is_unlock) {
            this.is_unlock = is_unlock;
        }
    }
}
