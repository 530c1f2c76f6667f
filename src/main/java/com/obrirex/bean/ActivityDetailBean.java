/*
 * Holds the details of one activity as plain mutable fields, each with its own getter and setter,
 * on top of BaseDataBean. No method validates or converts anything: a setter stores its argument
 * as given and a getter returns the stored value, so strings stay null and ints stay 0 until they
 * are set.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

public class ActivityDetailBean extends BaseDataBean {

    /**
     * Field names are in snake_case and match their getter and setter names; renaming a field
     * changes the name any reflection-based mapping sees, so rename all three together.
     */
    private int id;
    private String activity_name;
    private String tag_name;
    private String intro;
    private String foreground_image;
    private String background_image;
    /**
     * The start and stop times are Strings here, while ActivityListBean.ListBean keeps fields of
     * the same names as int, so moving a value between the two needs an explicit parse or format.
     */
    private String start_time;
    private String stop_time;
    /**
     * The counts are plain ints with no lower bound; nothing here stops a negative value, and a
     * total above Integer.MAX_VALUE cannot be stored.
     */
    private int dynamic_count;
    private int browse_count;
    private int participate_in_count;
    private int dynamic_id;
    private int activity_status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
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

    public int getDynamic_count() {
        return dynamic_count;
    }

    public void setDynamic_count(int dynamic_count) {
        this.dynamic_count = dynamic_count;
    }

    public int getBrowse_count() {
        return browse_count;
    }

    public void setBrowse_count(int browse_count) {
        this.browse_count = browse_count;
    }

    public int getParticipate_in_count() {
        return participate_in_count;
    }

    public void setParticipate_in_count(int participate_in_count) {
        this.participate_in_count = participate_in_count;
    }

    public int getDynamic_id() {
        return dynamic_id;
    }

    public void setDynamic_id(int dynamic_id) {
        this.dynamic_id = dynamic_id;
    }

    public int getActivity_status() {
        return activity_status;
    }

    public void setActivity_status(int activity_status) {
        this.activity_status = activity_status;
    }


}
