/*
 * Holds the detail of one collection: ids, names, image strings, counters, a sort key and a nested
 * UserInfoBean, all set and read through plain accessors on top of BaseDataBean. Values pass
 * through unchanged, and nothing here derives one field from another.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.io.Serializable;

public class CollectionDetailBean extends BaseDataBean {

    /**
     * The three id fields are separate ints that start at 0; none of them is checked against the
     * others.
     */
    private int id;
    private int ability_id;
    private int lecturer_id;
    private String collection_name;
    private String collection_intro;
    private String foreground_image;
    private String background_image;
    private int course_count;
    /**
     * An int flag, not a boolean, so it can carry any int value and reads 0 when unset.
     */
    private int is_collect;
    private int collect_count;
    private int comment_count;
    /**
     * hot_score is an int while hot_score_sort is a long, and the two are set independently.
     * hot_score_sort can hold values such as 3,000,000,000 that an int (max 2,147,483,647) cannot,
     * and casting that value to int wraps it to -1,294,967,296.
     */
    private int hot_score;
    private long hot_score_sort;
    /**
     * Null until setUser_info is called; getUser_info returns the stored object itself.
     */
    private UserInfoBean user_info;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAbility_id() {
        return ability_id;
    }

    public void setAbility_id(int ability_id) {
        this.ability_id = ability_id;
    }

    public int getLecturer_id() {
        return lecturer_id;
    }

    public void setLecturer_id(int lecturer_id) {
        this.lecturer_id = lecturer_id;
    }

    public String getCollection_name() {
        return collection_name;
    }

    public void setCollection_name(String collection_name) {
        this.collection_name = collection_name;
    }

    public String getCollection_intro() {
        return collection_intro;
    }

    public void setCollection_intro(String collection_intro) {
        this.collection_intro = collection_intro;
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

    public int getCourse_count() {
        return course_count;
    }

    public void setCourse_count(int course_count) {
        this.course_count = course_count;
    }

    public int getHot_score() {
        return hot_score;
    }

    public void setHot_score(int hot_score) {
        this.hot_score = hot_score;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public int getCollect_count() {
        return collect_count;
    }

    public void setCollect_count(int collect_count) {
        this.collect_count = collect_count;
    }


    public long getHot_score_sort() {
        return hot_score_sort;
    }

    public void setHot_score_sort(long hot_score_sort) {
        this.hot_score_sort = hot_score_sort;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    /**
     * Implements Serializable, so its int and String fields can go through Java serialization. It
     * declares no serialVersionUID, so the runtime derives one from the class shape; adding,
     * removing or retyping a field makes previously serialized copies fail to load with
     * InvalidClassException.
     */
    public static class UserInfoBean implements Serializable {

        /**
         * uid and id are independent ints; setting one leaves the other unchanged.
         */
        private int uid;
        private int id;
        private int is_official;
        private String nickname;
        private String head_img;
        private int is_follow;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getIs_official() {
            return is_official;
        }

        public void setIs_official(int is_official) {
            this.is_official = is_official;
        }
    }
}
