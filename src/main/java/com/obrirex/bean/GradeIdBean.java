/*
 * Carries one int course-grade id on top of BaseDataBean; it reads 0 until the setter or a mapper
 * fills it.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

public class GradeIdBean extends BaseDataBean {

    private int user_course_grade_id;

    public int getUser_course_grade_id() {
        return user_course_grade_id;
    }

    public void setUser_course_grade_id(int user_course_grade_id) {
        this.user_course_grade_id = user_course_grade_id;
    }
}
