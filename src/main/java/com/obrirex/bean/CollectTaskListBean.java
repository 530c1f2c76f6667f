/*
 * Holds a list of entries, each a ListBean carrying content text, cover strings, counters, int
 * flags and a nested UserInfoBean. Data goes in through the setters and comes out through the
 * getters unchanged. Nothing is computed, checked or copied, so each getter hands back the exact
 * object or value last stored.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class CollectTaskListBean extends BaseDataBean {

    /**
     * Null until setList is called; getList returns this same list, so adding or removing through
     * it changes the bean.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so entries need no outer instance; each entry holds its own user_info and
     * cover_data references.
     */
    public static class ListBean {
        private int id;
        private int user_collect_id;
        /**
         * The is_* fields are ints, not booleans: any int can be stored, and an unset flag reads
         * as 0. Code that tests them should compare against the exact values it expects.
         */
        private int is_self;
        /**
         * Stored as int like the other numbers, so it can hold at most 2,147,483,647.
         */
        private int last_time;
        /**
         * May be null until set; no trimming or length check is done.
         */
        private String ugc_content;
        private int comment_status;
        /**
         * No setter touches any field but its own, so setting one field never changes another. For
         * example, after setIs_praise(1), praise_count keeps whatever value it had, such as 4,
         * until setPraise_count is called.
         */
        private int praise_count;
        private int collect_count;
        private int comment_count;
        private int eggplant;
        private int is_praise;
        private int is_eggplant;
        /**
         * Null until set. This nested type belongs to this ListBean and is a different class from
         * CollectionDetailBean.UserInfoBean, so the two cannot be assigned to one another.
         */
        private UserInfoBean user_info;
        private int is_collect;
        /**
         * Null until set; getCover_data returns the stored list itself, and an empty list and null
         * are separate states a caller must tell apart.
         */
        private List<String> cover_data;
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUser_collect_id() {
            return user_collect_id;
        }

        public void setUser_collect_id(int user_collect_id) {
            this.user_collect_id = user_collect_id;
        }

        public int getIs_self() {
            return is_self;
        }

        public void setIs_self(int is_self) {
            this.is_self = is_self;
        }

        public int getLast_time() {
            return last_time;
        }

        public void setLast_time(int last_time) {
            this.last_time = last_time;
        }

        public String getUgc_content() {
            return ugc_content;
        }

        public void setUgc_content(String ugc_content) {
            this.ugc_content = ugc_content;
        }

        public int getComment_status() {
            return comment_status;
        }

        public void setComment_status(int comment_status) {
            this.comment_status = comment_status;
        }

        public List<String> getCover_data() {
            return cover_data;
        }

        public void setCover_data(List<String> cover_data) {
            this.cover_data = cover_data;
        }

        public int getPraise_count() {
            return praise_count;
        }

        public void setPraise_count(int praise_count) {
            this.praise_count = praise_count;
        }

        public int getIs_praise() {
            return is_praise;
        }

        public void setIs_praise(int is_praise) {
            this.is_praise = is_praise;
        }

        public int getCollect_count() {
            return collect_count;
        }

        public void setCollect_count(int collect_count) {
            this.collect_count = collect_count;
        }

        public int getComment_count() {
            return comment_count;
        }

        public void setComment_count(int comment_count) {
            this.comment_count = comment_count;
        }

        public int getIs_collect() {
            return is_collect;
        }

        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
        }


        public int getEggplant() {
            return eggplant;
        }

        public void setEggplant(int eggplant) {
            this.eggplant = eggplant;
        }

        public int getIs_eggplant() {
            return is_eggplant;
        }

        public void setIs_eggplant(int is_eggplant) {
            this.is_eggplant = is_eggplant;
        }

        public UserInfoBean getUser_info() {
            return user_info;
        }

        public void setUser_info(UserInfoBean user_info) {
            this.user_info = user_info;
        }

        /**
         * A static nested type holding one user's fields, with only plain accessors like its outer
         * bean. Unlike CollectionDetailBean.UserInfoBean, it does not implement Serializable.
         */
        public static class UserInfoBean {

            /**
             * id and uid are separate ints; neither setter touches the other, so a caller must
             * read the one it needs.
             */
            private int id;
            /**
             * The String fields here default to null and the ints to 0 until their setters run.
             */
            private String getui_cid;
            private String unique_id;
            private int sex;
            private int uid;
            private int is_bind_wechat;
            private int is_bind_qq;
            private int is_bind_sina;
            private int follow_user_count;
            private int fans_count;
            private int is_official;
            private int is_vest;
            private String nickname;
            private String head_img;
            private int eggplant;
            private int course_grade_id;
            private int is_follow;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getGetui_cid() {
                return getui_cid;
            }

            public void setGetui_cid(String getui_cid) {
                this.getui_cid = getui_cid;
            }

            public String getUnique_id() {
                return unique_id;
            }

            public void setUnique_id(String unique_id) {
                this.unique_id = unique_id;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public String getHead_img() {
                return head_img;
            }

            public void setHead_img(String head_img) {
                this.head_img = head_img;
            }

            public int getEggplant() {
                return eggplant;
            }

            public void setEggplant(int eggplant) {
                this.eggplant = eggplant;
            }

            public int getIs_bind_wechat() {
                return is_bind_wechat;
            }

            public void setIs_bind_wechat(int is_bind_wechat) {
                this.is_bind_wechat = is_bind_wechat;
            }

            public int getIs_bind_qq() {
                return is_bind_qq;
            }

            public void setIs_bind_qq(int is_bind_qq) {
                this.is_bind_qq = is_bind_qq;
            }

            public int getIs_bind_sina() {
                return is_bind_sina;
            }

            public void setIs_bind_sina(int is_bind_sina) {
                this.is_bind_sina = is_bind_sina;
            }

            public int getFollow_user_count() {
                return follow_user_count;
            }

            public void setFollow_user_count(int follow_user_count) {
                this.follow_user_count = follow_user_count;
            }

            public int getFans_count() {
                return fans_count;
            }

            public void setFans_count(int fans_count) {
                this.fans_count = fans_count;
            }

            public int getIs_official() {
                return is_official;
            }

            public void setIs_official(int is_official) {
                this.is_official = is_official;
            }

            public int getIs_vest() {
                return is_vest;
            }

            public void setIs_vest(int is_vest) {
                this.is_vest = is_vest;
            }

            public int getCourse_grade_id() {
                return course_grade_id;
            }

            public void setCourse_grade_id(int course_grade_id) {
                this.course_grade_id = course_grade_id;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public int getIs_follow() {
                return is_follow;
            }

            public void setIs_follow(int is_follow) {
                this.is_follow = is_follow;
            }

        }
    }
}
