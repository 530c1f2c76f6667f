/*
 * Banner list response: one list of entries, each with an int jump type and jump id, a links
 * string and an image string.
 */
package com.common.bean;

import com.common.base.BaseDataBean;

import java.util.List;

public class FindBannerBean extends BaseDataBean {

    /**
     * Null when unset, so iterate it only after a null check.
     */
    private List<BannerListBean> banner_list;

    public List<BannerListBean> getBanner_list() {
        return banner_list;
    }

    public static class BannerListBean {

        private int jump_type;
        private int jump_id;
        private String links;
        private String image;

        public int getJump_type() {
            return jump_type;
        }

        public int getJump_id() {
            return jump_id;
        }

        public String getLinks() {
            return links;
        }

        public String getImage() {
            return image;
        }
    }
}
