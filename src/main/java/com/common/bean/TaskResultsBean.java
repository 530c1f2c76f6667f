/*
 * Represents task results tied to one course_id as a list of TaskResultsListBean entries, each
 * with a poster, task text, tutor fields, counters, per-viewer int flags and a list of cover image
 * strings. The outer bean carries only the id and the list reference, and every accessor in both
 * types is a plain field read or write with no checks. The nested type repeats most fields of
 * TaskDetailBean but lacks complete_time, tutor_comments, tower_name and comment_images, so code
 * converting one into the other must leave those empty or fill them from elsewhere.
 */
package com.common.bean;

import com.common.base.BaseDataBean;

import java.util.List;

public class TaskResultsBean extends BaseDataBean {

    /**
     * course_id is not copied into the list entries; an entry knows its course only through the
     * bean that holds it.
     */
    private int course_id;
    /**
     * Null until set; a null list and an empty list are both possible, and this class does not
     * tell them apart. The getter returns this same list object.
     */
    private List<TaskResultsListBean> task_results_list;

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public List<TaskResultsListBean> getTask_results_list() {
        return task_results_list;
    }

    public void setTask_results_list(List<TaskResultsListBean> task_results_list) {
        this.task_results_list = task_results_list;
    }

    /**
     * Static nested type for one result entry; it can be created without an outer instance, and
     * its accessors follow the same field-only pattern as TaskDetailBean.
     */
    public static class TaskResultsListBean {

        private int task_id;
        /**
         * uid is an int, the same type as TaskDetailBean's uid, so values can be copied between
         * the two without conversion.
         */
        private int uid;
        private String nickname;
        private String head_img;
        private String task_content;
        private int is_select_tutor;
        private int complete_comments;
        /**
         * comment_star, like the counters below it, is stored as given with no range check; 0 is
         * also what an unset field holds, so 0 alone cannot show whether the field was set.
         */
        private int comment_star;
        private int eggplant;
        private int comment_count;
        private int collect_count;
        private int praise_count;
        /**
         * create_time stays a raw string; no parsing happens in this class.
         */
        private String create_time;
        private String title_name;
        private String title_logo;
        /**
         * The is_* flags are ints, not booleans, and keep whatever value is set.
         */
        private int is_follow;
        private int is_self;
        private int is_praise;
        private int is_collect;
        private String frame_name;
        private String frame_logo;
        /**
         * is_reward_eggplant is independent of the eggplant count above; setting eggplant to 10
         * leaves this flag at its own value.
         */
        private int is_reward_eggplant;
        /**
         * Null until set; getCover_data returns the stored list itself, so changes made by callers
         * show up in the bean.
         */
        private List<String> cover_data;

        public int getTask_id() {
            return task_id;
        }

        public void setTask_id(int task_id) {
            this.task_id = task_id;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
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

        public String getTask_content() {
            return task_content;
        }

        public void setTask_content(String task_content) {
            this.task_content = task_content;
        }

        public int getIs_select_tutor() {
            return is_select_tutor;
        }

        public void setIs_select_tutor(int is_select_tutor) {
            this.is_select_tutor = is_select_tutor;
        }

        public int getComplete_comments() {
            return complete_comments;
        }

        public void setComplete_comments(int complete_comments) {
            this.complete_comments = complete_comments;
        }

        public int getComment_star() {
            return comment_star;
        }

        public void setComment_star(int comment_star) {
            this.comment_star = comment_star;
        }

        public int getEggplant() {
            return eggplant;
        }

        public void setEggplant(int eggplant) {
            this.eggplant = eggplant;
        }

        public int getComment_count() {
            return comment_count;
        }

        public void setComment_count(int comment_count) {
            this.comment_count = comment_count;
        }

        public int getCollect_count() {
            return collect_count;
        }

        public void setCollect_count(int collect_count) {
            this.collect_count = collect_count;
        }

        public int getPraise_count() {
            return praise_count;
        }

        public void setPraise_count(int praise_count) {
            this.praise_count = praise_count;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getTitle_name() {
            return title_name;
        }

        public void setTitle_name(String title_name) {
            this.title_name = title_name;
        }

        public String getTitle_logo() {
            return title_logo;
        }

        public void setTitle_logo(String title_logo) {
            this.title_logo = title_logo;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        public int getIs_self() {
            return is_self;
        }

        public void setIs_self(int is_self) {
            this.is_self = is_self;
        }

        public int getIs_praise() {
            return is_praise;
        }

        public void setIs_praise(int is_praise) {
            this.is_praise = is_praise;
        }

        public int getIs_collect() {
            return is_collect;
        }

        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
        }

        public int getIs_reward_eggplant() {
            return is_reward_eggplant;
        }

        public void setIs_reward_eggplant(int is_reward_eggplant) {
            this.is_reward_eggplant = is_reward_eggplant;
        }

        public String getFrame_name() {
            return frame_name;
        }

        public void setFrame_name(String frame_name) {
            this.frame_name = frame_name;
        }

        public String getFrame_logo() {
            return frame_logo;
        }

        public void setFrame_logo(String frame_logo) {
            this.frame_logo = frame_logo;
        }

        public List<String> getCover_data() {
            return cover_data;
        }

        public void setCover_data(List<String> cover_data) {
            this.cover_data = cover_data;
        }
    }
}
