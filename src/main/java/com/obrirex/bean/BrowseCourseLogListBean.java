/*
 * Browsing log of courses. Each entry has an id, a name, two cover images and an updated_at long.
 * It also has two nested objects: a grade level, and a user's avatar and nickname.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class BrowseCourseLogListBean extends BaseDataBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int id;
        private String course_name;
        private String cover_foreground_image;
        private String cover_background_image;
        /**
         * Held as a long, so values past the int range still parse.
         */
        private long updated_at;
        /**
         * Both nested objects are null when their keys are absent, so check them before calling
         * getLevel or getNickname.
         */
        private CourseGradeInfoBean course_grade_info;
        private UserInfoBean user_info;

        public int getId() {
            return id;
        }

        public String getCourse_name() {
            return course_name;
        }

        public String getCover_foreground_image() {
            return cover_foreground_image;
        }

        public String getCover_background_image() {
            return cover_background_image;
        }

        public long getUpdated_at() {
            return updated_at;
        }

        public CourseGradeInfoBean getCourse_grade_info() {
            return course_grade_info;
        }

        public UserInfoBean getUser_info() {
            return user_info;
        }

        public static class CourseGradeInfoBean {

            private String level;

            public String getLevel() {
                return level;
            }
        }

        /**
         * Shares its simple name with com.common.bean.UserInfoBean but is a separate class holding
         * only avatar and nickname. An import must pick the right one.
         */
        public static class UserInfoBean {

            private String head_img;
            private String nickname;

            public String getHead_img() {
                return head_img;
            }

            public String getNickname() {
                return nickname;
            }
        }
    }
}
