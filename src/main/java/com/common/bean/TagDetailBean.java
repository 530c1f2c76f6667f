/*
 * Carries the detail of a single tag: its name, intro and thumbnail, three counters, a subscribe
 * flag, and the id and name of a related tower. It has no nested types or lists, and each accessor
 * only reads or writes its field, so defaults of 0 and null remain until a setter runs.
 */
package com.common.bean;

import com.common.base.BaseDataBean;

public class TagDetailBean extends BaseDataBean {

    /**
     * tower_id and tower_name are separate fields; setting one never updates the other.
     */
    private int tower_id;
    private String tag_name;
    private String tag_intro;
    private String thumb_image;
    private int subscribe_count;
    private int works_count;
    private int browse_count;
    private String tower_name;
    /**
     * An int rather than a boolean, stored without range checks.
     */
    private int is_subscribe;

    public int getTower_id() {
        return tower_id;
    }

    public void setTower_id(int tower_id) {
        this.tower_id = tower_id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getTag_intro() {
        return tag_intro;
    }

    public void setTag_intro(String tag_intro) {
        this.tag_intro = tag_intro;
    }

    public String getThumb_image() {
        return thumb_image;
    }

    public void setThumb_image(String thumb_image) {
        this.thumb_image = thumb_image;
    }

    public int getSubscribe_count() {
        return subscribe_count;
    }

    public void setSubscribe_count(int subscribe_count) {
        this.subscribe_count = subscribe_count;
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

    public String getTower_name() {
        return tower_name;
    }

    public void setTower_name(String tower_name) {
        this.tower_name = tower_name;
    }

    public int getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(int is_subscribe) {
        this.is_subscribe = is_subscribe;
    }


}
