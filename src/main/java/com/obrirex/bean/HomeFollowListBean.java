/*
 * Wraps a list of feed entries. Each holds ids, content text, cover strings, two time values,
 * counters and flags, a tag list and a nested user record. Only the three counts and the is_praise
 * and is_collect flags have setters, so they are the only values that can change after an entry is
 * filled. No setter updates a count when its flag changes, so the two stay in step only if the
 * caller sets both.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class HomeFollowListBean extends BaseDataBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int id;
        private int uid;
        private int activity_id;
        private String activity_name;
        private String ugc_content;
        private List<String> cover_data;
        /**
         * Time is a String while last_time is a long; nothing here converts between them.
         */
        private String time;
        private long last_time;
        private int comment_count;
        private int praise_count;
        private int collect_count;
        /**
         * The flags are plain ints, 0 by default, with no range check, so setIs_praise(5) stores 5
         * as given.
         */
        private int is_praise;
        private int is_collect;
        private List<TagListBean> tag_list;
        private UserInfoBean user_info;

        public int getId() {
            return id;
        }

        public int getUid() {
            return uid;
        }

        public int getActivity_id() {
            return activity_id;
        }

        public String getActivity_name() {
            return activity_name;
        }

        public String getUgc_content() {
            return ugc_content;
        }

        public List<String> getCover_data() {
            return cover_data;
        }

        public String getTime() {
            return time;
        }

        public long getLast_time() {
            return last_time;
        }

        public int getComment_count() {
            return comment_count;
        }

        /**
         * Stores the value as given, negatives included; e.g. setting getComment_count() - 1 on a
         * count of 0 leaves -1.
         */
        public void setComment_count(int comment_count) {
            this.comment_count = comment_count;
        }

        public int getPraise_count() {
            return praise_count;
        }

        public void setPraise_count(int praise_count) {
            this.praise_count = praise_count;
        }

        public int getCollect_count() {
            return collect_count;
        }

        public void setCollect_count(int collect_count) {
            this.collect_count = collect_count;
        }

        public int getIs_praise() {
            return is_praise;
        }

        public void setIs_praise(int is_praise) {
            this.is_praise = is_praise;
        }

        public int getIs_collect() {
            return is_collect;
        }

        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
        }

        public List<TagListBean> getTag_list() {
            return tag_list;
        }

        public UserInfoBean getUser_info() {
            return user_info;
        }

        /**
         * A tag entry carries only an id and a tag_name.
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

        /**
         * A user record embedded in each entry; getUser_info() returns null if none was filled, so
         * read its nickname only after a check.
         */
        public static class UserInfoBean {

            private String head_img;
            private String nickname;
            private int is_official;

            public String getHead_img() {
                return head_img;
            }

            public String getNickname() {
                return nickname;
            }

            public int getIs_official() {
                return is_official;
            }
        }
    }
}
