/*
 * Carries one page of a course listing: paging and type values, a single practice entry, a tower
 * follow flag and a list of course collections. The outer bean extends BaseDataBean, while the two
 * static nested beans are plain objects. All members are reached through setters and getters that
 * pass values straight through.
 */
package com.common.bean;

import com.common.base.BaseDataBean;

import java.util.List;

public class CourseListBean extends BaseDataBean {

    /**
     * Page and type id are held as strings, unlike the int ids in the nested beans, so callers
     * convert them before doing arithmetic or numeric comparison.
     */
    private String page;
    private String type_id;
    private PracticeBean practice;
    /**
     * This is an int flag rather than a boolean, and this class attaches no meaning to particular
     * values.
     */
    private int is_follow_tower;
    /**
     * The list is null until set, and the getter hands back the stored list itself, so changes
     * made through it change this bean.
     */
    private List<CourseCollectionListBean> course_collection_list;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public PracticeBean getPractice() {
        return practice;
    }

    public void setPractice(PracticeBean practice) {
        this.practice = practice;
    }

    public int getIs_follow_tower() {
        return is_follow_tower;
    }

    public void setIs_follow_tower(int is_follow_tower) {
        this.is_follow_tower = is_follow_tower;
    }

    public List<CourseCollectionListBean> getCourse_collection_list() {
        return course_collection_list;
    }

    public void setCourse_collection_list(List<CourseCollectionListBean> course_collection_list) {
        this.course_collection_list = course_collection_list;
    }

    /**
     * A single practice entry attached to the listing; it does not extend BaseDataBean.
     */
    public static class PracticeBean {

        private int practice_id;
        private String practice_name;
        private String practice_intro;
        private String cover_image;

        public int getPractice_id() {
            return practice_id;
        }

        public void setPractice_id(int practice_id) {
            this.practice_id = practice_id;
        }

        public String getPractice_name() {
            return practice_name;
        }

        public void setPractice_name(String practice_name) {
            this.practice_name = practice_name;
        }

        public String getPractice_intro() {
            return practice_intro;
        }

        public void setPractice_intro(String practice_intro) {
            this.practice_intro = practice_intro;
        }

        public String getCover_image() {
            return cover_image;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }
    }

    /**
     * One course collection in the list. It is a separate type from the similarly named nested
     * class in MySubscribeBean, which adds id and subscribe_count, so the two are not
     * interchangeable.
     */
    public static class CourseCollectionListBean {

        private int course_collection_id;
        private String course_collection_name;
        private String thumb_image;
        private String collection_intro;
        /**
         * Course and browse counts are ints that read 0 when never set.
         */
        private int course_count;
        private int browse_count;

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
    }
}
