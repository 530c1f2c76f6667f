/*
 * One entry class carries both activity_name and tag_name, plus a type int, three image strings
 * and a dynamic_count. Nothing here says which name is filled for a given entry, so readers check
 * each entry.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class ActiveAndTagBean extends BaseDataBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int id;
        private int type;
        private String activity_name;
        private String tag_name;
        private String thumb_image;
        private String foreground_image;
        private String background_image;
        /**
         * dynamic_count is an int, so an absent key reads as 0, the same as a real zero.
         */
        private int dynamic_count;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getActivity_name() {
            return activity_name;
        }

        public String getTag_name() {
            return tag_name;
        }

        public String getThumb_image() {
            return thumb_image;
        }

        public String getForeground_image() {
            return foreground_image;
        }

        public String getBackground_image() {
            return background_image;
        }

        public int getDynamic_count() {
            return dynamic_count;
        }
    }
}
