/*
 * Course detail response holding content, media links, counters and per-user flags, read through
 * getters only; unset ints read 0 and unset strings read null.
 */
package com.common.bean;

import com.common.base.BaseDataBean;

public class CourseDetailBean extends BaseDataBean {

    private String course_content;
    private String course_url;
    private String cover_image;
    private int collect_count;
    /**
     * Unlike the int counters beside it, comment_count is a String, so arithmetic on it needs
     * parsing first.
     */
    private String comment_count;
    private int praise_count;
    private int eggplant;
    /**
     * The is_ flags are ints rather than booleans.
     */
    private int is_collect;
    private int is_praise;
    private int is_reward_eggplant;

    public String getCourse_content() {
        return course_content;
    }

    public String getCourse_url() {
        return course_url;
    }

    public String getCover_image() {
        return cover_image;
    }

    public int getCollect_count() {
        return collect_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public int getPraise_count() {
        return praise_count;
    }

    public int getEggplant() {
        return eggplant;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public int getIs_praise() {
        return is_praise;
    }

    public int getIs_reward_eggplant() {
        return is_reward_eggplant;
    }
}
