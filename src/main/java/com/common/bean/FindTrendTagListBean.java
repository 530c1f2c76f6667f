/*
 * Tag entry with an int id and two Strings, read-only; id reads 0 and the strings read null when
 * unset.
 */
package com.common.bean;

import com.common.base.BaseDataBean;

public class FindTrendTagListBean extends BaseDataBean {

    private int id;
    private String tag_name;
    private String thumb_image;

    public int getId() {
        return id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public String getThumb_image() {
        return thumb_image;
    }
}
