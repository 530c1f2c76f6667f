/*
 * Holds the subscribed tags as a list of tag_id, tag_name and thumbnail entries, read-only after
 * parsing. With no initializer, a missing list stays null rather than empty.
 */
package com.common.bean;

import com.common.base.BaseDataBean;

import java.util.List;

public class MySubscribeTagBean extends BaseDataBean {

    private List<TagListBean> tag_list;

    public List<TagListBean> getTag_list() {
        return tag_list;
    }

    public static class TagListBean {

        private int tag_id;
        private String tag_name;
        private String thumb_image;

        public int getTag_id() {
            return tag_id;
        }

        public String getTag_name() {
            return tag_name;
        }

        public String getThumb_image() {
            return thumb_image;
        }
    }
}
