/*
 * Collected-course response: a list of entries, each with an int course_id and four Strings,
 * read-only through getters.
 */
package com.common.bean;

import com.common.base.BaseDataBean;

import java.util.List;

public class MyCollectCourseBean extends BaseDataBean {

    private List<CollectListBean> collect_list;

    public List<CollectListBean> getCollect_list() {
        return collect_list;
    }

    public static class CollectListBean {

        /**
         * course_id reads 0 when unset, so a real 0 cannot be told apart from a missing value.
         */
        private int course_id;
        private String course_name;
        private String course_intro;
        private String thumb_image;
        /**
         * A String, matching CourseInfoBean.challenge_count.
         */
        private String challenge_count;

        public int getCourse_id() {
            return course_id;
        }

        public String getCourse_name() {
            return course_name;
        }

        public String getCourse_intro() {
            return course_intro;
        }

        public String getThumb_image() {
            return thumb_image;
        }

        public String getChallenge_count() {
            return challenge_count;
        }
    }
}
