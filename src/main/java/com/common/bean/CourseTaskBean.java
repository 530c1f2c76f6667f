/*
 * Carries the task data for one course: a page and course id, how the task is shown (a URL, an
 * explanation and an image), and a list of per-user task entries. The outer bean extends
 * BaseDataBean, while the nested UserCourseTaskBean is a plain object. Every accessor stores or
 * returns its field unchanged, so nulls and zeros pass through as given.
 */
package com.common.bean;

import com.common.base.BaseDataBean;

import java.util.List;

public class CourseTaskBean extends BaseDataBean {

    private String page;
    /**
     * Course id is a string here but an int in UserCourseTaskBean, so matching a task to this
     * course needs a conversion.
     */
    private String course_id;
    private String task_show_url;
    private String task_explanation;
    private String task_show_image;
    /**
     * The list is null until set, and the getter returns the stored list itself, not a copy.
     */
    private List<UserCourseTaskBean> user_course_task;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getTask_show_url() {
        return task_show_url;
    }

    public void setTask_show_url(String task_show_url) {
        this.task_show_url = task_show_url;
    }

    public String getTask_explanation() {
        return task_explanation;
    }

    public void setTask_explanation(String task_explanation) {
        this.task_explanation = task_explanation;
    }

    public List<UserCourseTaskBean> getUser_course_task() {
        return user_course_task;
    }

    public void setUser_course_task(List<UserCourseTaskBean> user_course_task) {
        this.user_course_task = user_course_task;
    }

    public String getTask_show_image() {
        return task_show_image;
    }

    public void setTask_show_image(String task_show_image) {
        this.task_show_image = task_show_image;
    }

    /**
     * One task record, holding a uid, the course, content and covers, plus the tutor fields.
     */
    public static class UserCourseTaskBean {

        private int task_id;
        private int uid;
        private int course_id;
        private String task_content;
        /**
         * The flag and review values are ints whose codes this class does not define; unset ones
         * read 0.
         */
        private int is_select_tutor;
        private int complete_comments;
        /**
         * comment_star has no range check, so any int set here is kept as is.
         */
        private int comment_star;
        /**
         * Times are raw strings, with no parsing here.
         */
        private String complete_time;
        /**
         * tutor_id is 0 when never set, and nothing here separates that case from an assigned id.
         */
        private int tutor_id;
        private String tutor_comments;
        private String create_time;
        private String tutor_name;
        /**
         * Cover entries are strings in a list that is null until set and is returned without
         * copying.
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

        public int getCourse_id() {
            return course_id;
        }

        public void setCourse_id(int course_id) {
            this.course_id = course_id;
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

        public String getComplete_time() {
            return complete_time;
        }

        public void setComplete_time(String complete_time) {
            this.complete_time = complete_time;
        }

        public int getTutor_id() {
            return tutor_id;
        }

        public void setTutor_id(int tutor_id) {
            this.tutor_id = tutor_id;
        }

        public String getTutor_comments() {
            return tutor_comments;
        }

        public void setTutor_comments(String tutor_comments) {
            this.tutor_comments = tutor_comments;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getTutor_name() {
            return tutor_name;
        }

        public void setTutor_name(String tutor_name) {
            this.tutor_name = tutor_name;
        }

        public List<String> getCover_data() {
            return cover_data;
        }

        public void setCover_data(List<String> cover_data) {
            this.cover_data = cover_data;
        }
    }
}
