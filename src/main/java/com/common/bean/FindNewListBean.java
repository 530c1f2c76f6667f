/*
 * Feed page response wrapping a list of ListBean items. Each item carries author fields, text and
 * covers, activity and tag links, counters and int flags; the counters and most of the flags have
 * setters, so one item can be updated in place without rebuilding the list.
 */
package com.common.bean;

import com.common.base.BaseDataBean;

import java.util.List;

public class FindNewListBean extends BaseDataBean {

    /**
     * Null until set; callers check it before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int id;
        private int uid;
        private String nickname;
        private String head_img;
        private String frame_logo;
        private String title_logo;
        private String art_name_img;
        private String ugc_content;
        private int text_type;
        /**
         * cover_data holds Strings and is null when unset.
         */
        private List<String> cover_data;
        private int activity_id;
        private String activity_name;
        private String create_time;
        private List<TagListBean> tag_list;
        /**
         * collect_count and praise_count are ints with setters; this item has no comment_count
         * field, unlike EditWorksBean.
         */
        private int collect_count;
        private int praise_count;
        private int eggplant;
        private int is_collect;
        private int is_follow;
        private int is_praise;
        private int is_reward_eggplant;
        /**
         * is_self is the one flag without a setter, so it stays as received.
         */
        private int is_self;

        public int getId() {
            return id;
        }

        public int getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getFrame_logo() {
            return frame_logo;
        }

        public String getTitle_logo() {
            return title_logo;
        }

        public String getArt_name_img() {
            return art_name_img;
        }

        public String getUgc_content() {
            return ugc_content;
        }

        public int getText_type() {
            return text_type;
        }

        public List<String> getCover_data() {
            return cover_data;
        }

        public int getActivity_id() {
            return activity_id;
        }

        public String getActivity_name() {
            return activity_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public List<TagListBean> getTag_list() {
            return tag_list;
        }

        public int getCollect_count() {
            return collect_count;
        }

        /**
         * Setters only store the value; they check nothing and update no other field, so changing
         * is_praise does not change praise_count. Example: after setIs_praise(1), getPraise_count
         * still returns the old number until setPraise_count is called as well.
         */
        public void setCollect_count(int collect_count) {
            this.collect_count = collect_count;
        }

        public int getPraise_count() {
            return praise_count;
        }

        public void setPraise_count(int praise_count) {
            this.praise_count = praise_count;
        }

        public int getEggplant() {
            return eggplant;
        }

        public void setEggplant(int eggplant) {
            this.eggplant = eggplant;
        }

        public int getIs_collect() {
            return is_collect;
        }

        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        public int getIs_praise() {
            return is_praise;
        }

        public void setIs_praise(int is_praise) {
            this.is_praise = is_praise;
        }

        public int getIs_reward_eggplant() {
            return is_reward_eggplant;
        }

        public void setIs_reward_eggplant(int is_reward_eggplant) {
            this.is_reward_eggplant = is_reward_eggplant;
        }

        public int getIs_self() {
            return is_self;
        }

        /**
         * Nested tag type with id and tag_name; it is distinct from EditWorksBean.TagListBean even
         * though the fields match, so one cannot be assigned to the other.
         */
        public static class TagListBean {

            private int id;
            private String tag_name;

            public int getId() {
                return id;
            }

            public String getTag_name() {
                return tag_name;
            }
        }
    }
}
