/*
 * Course summary response with five String fields and getters only, so unset values read null.
 */
package com.common.bean;

import com.common.base.BaseDataBean;

public class CourseInfoBean extends BaseDataBean {

    private String course_name;
    private String course_intro;
    private String tower_name;
    /**
     * Both counts are Strings, not ints, so they must be parsed before they are used as numbers.
     */
    private String task_count;
    private String challenge_count;

    public String getCourse_name() {
        return course_name;
    }

    public String getCourse_intro() {
        return course_intro;
    }

    public String getTower_name() {
        return tower_name;
    }

    public String getTask_count() {
        return task_count;
    }

    public String getChallenge_count() {
        return challenge_count;
    }
}
