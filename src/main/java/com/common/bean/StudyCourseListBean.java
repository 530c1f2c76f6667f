/*
 * Holds the course categories as a list of type_id and course_type_name pairs, read-only once
 * parsed. A missing list is left null rather than empty.
 */
package com.common.bean;

import com.common.base.BaseDataBean;

import java.util.List;

public class StudyCourseListBean extends BaseDataBean {

    private List<CourseTypeListBean> course_type_list;

    public List<CourseTypeListBean> getCourse_type_list() {
        return course_type_list;
    }

    public static class CourseTypeListBean {

        private int type_id;
        private String course_type_name;

        public int getType_id() {
            return type_id;
        }

        public String getCourse_type_name() {
            return course_type_name;
        }
    }
}
