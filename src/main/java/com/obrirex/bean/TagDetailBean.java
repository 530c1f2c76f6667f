/*
 * Holds one tag's details on top of BaseDataBean: its id, name, intro text, thumbnail image
 * string, three counters and a subscription flag. Each method reads or assigns one field with no
 * checks.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

public class TagDetailBean extends BaseDataBean {


    private int id;
    private String tag_name;
    private String tag_intro;
    private String thumb_image;
    /**
     * The three counters are ints set directly, each 0 until set; the setters accept negative
     * values and nothing here increments them.
     */
    private int subscribe_count;
    private int dynamic_count;
    private int browse_count;
    /**
     * An int flag, 0 until set; changing it through setIs_subscribe leaves subscribe_count
     * untouched, so a caller toggling the subscription must update the count itself.
     */
    private int is_subscribe;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(int is_subscribe) {
        this.is_subscribe = is_subscribe;
    }
}
