/*
 * Eggplant record list response: a list of entries, each with a user, a count, content and
 * thumbnail strings, a source id and type, and a time, all read-only.
 */
package com.common.bean;

import com.common.base.BaseDataBean;

import java.util.List;

public class MyEggPlantBean extends BaseDataBean {

    private List<EggplantListBean> eggplant_list;

    public List<EggplantListBean> getEggplant_list() {
        return eggplant_list;
    }

    public static class EggplantListBean {

        private int uid;
        private String nickname;
        private String head_img;
        /**
         * count is a String, unlike the int eggplant in EggPlantBean, so summing entries requires
         * parsing each one.
         */
        private String count;
        private String ugc_content;
        private String thumb_image;
        /**
         * source_id is an int and source_type a String, matching the pair in MyCommentBean.
         */
        private int source_id;
        private String source_type;
        private String create_time;

        public int getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getCount() {
            return count;
        }

        public String getUgc_content() {
            return ugc_content;
        }

        public String getThumb_image() {
            return thumb_image;
        }

        public int getSource_id() {
            return source_id;
        }

        public String getSource_type() {
            return source_type;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
