/*
 * Holds the details of one activity as a plain data object extending BaseDataBean. Every field is
 * private and reached only through a getter and setter that store or return the value unchanged.
 * There is no validation, conversion or defaulting beyond Java's own: null for strings and 0 for
 * ints.
 */
package com.common.bean;

import com.common.base.BaseDataBean;

public class ActivieDetailBean extends BaseDataBean {

    private String activity_name;
    private String intro;
    private String thumb_image;
    private int tower_id;
    /**
     * Start and stop times are kept as raw strings, so any parsing, formatting or comparison of
     * the period is left to the caller.
     */
    private String start_time;
    private String stop_time;
    /**
     * The three counters are plain ints that read 0 when never set, so a 0 cannot tell an empty
     * count apart from a missing one.
     */
    private int works_count;
    private int browse_count;
    private int participate_count;
    private String tower_name;
    /**
     * Status is an int code with no meaning defined in this class; callers interpret it.
     */
    private int activity_status;
    private int works_id;

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getThumb_image() {
        return thumb_image;
    }

    public void setThumb_image(String thumb_image) {
        this.thumb_image = thumb_image;
    }

    public int getTower_id() {
        return tower_id;
    }

    public void setTower_id(int tower_id) {
        this.tower_id = tower_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getStop_time() {
        return stop_time;
    }

    public void setStop_time(String stop_time) {
        this.stop_time = stop_time;
    }

    public int getWorks_count() {
        return works_count;
    }

    public void setWorks_count(int works_count) {
        this.works_count = works_count;
    }

    public int getBrowse_count() {
        return browse_count;
    }

    public void setBrowse_count(int browse_count) {
        this.browse_count = browse_count;
    }

    public int getParticipate_count() {
        return participate_count;
    }

    public void setParticipate_count(int participate_count) {
        this.participate_count = participate_count;
    }

    public String getTower_name() {
        return tower_name;
    }

    public void setTower_name(String tower_name) {
        this.tower_name = tower_name;
    }

    public int getActivity_status() {
        return activity_status;
    }

    public void setActivity_status(int activity_status) {
        this.activity_status = activity_status;
    }

    public int getWorks_id() {
        return works_id;
    }

    public void setWorks_id(int works_id) {
        this.works_id = works_id;
    }
}
