package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

/**
 * Holds a list of ListBean entries. Each has a title, type, time, cover fields, three counters
 * with matching flags, and a nested UserInfoBean. The counters, is_collect and is_praise have
 * setters, so a caller can update one entry in place while the rest of the list stays as loaded.
 * The author fields and media fields are read-only.
 */
public class SecretMirrorTaskIntroductionList extends BaseDataBean {

    /**
     * getList returns this reference, so setter calls on its entries change the bean itself; null
     * unless filled.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int id;
        private String title;
        private int type;
        private long time;
        private String video_cover_image;
        /**
         * Separate from video_cover_image; both are read as filled, and this list may be null or
         * empty.
         */
        private List<String> cover_data;
        private int comment_count;
        private int collect_count;
        private int praise_count;
        private int is_collect;
        private int is_praise;
        private UserInfoBean user_info;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public long getTime() {
            return time;
        }

        public String getVideo_cover_image() {
            return video_cover_image;
        }

        public List<String> getCover_data() {
            return cover_data;
        }

        public int getComment_count() {
            return comment_count;
        }

        /**
         * Stores the value as given and adjusts no matching flag, so a caller changes both the
         * counter and its flag itself.
         */
        public void setComment_count(int comment_count) {
            this.comment_count = comment_count;
        }

        public int getCollect_count() {
            return collect_count;
        }

        public void setCollect_count(int collect_count) {
            this.collect_count = collect_count;
        }

        public int getPraise_count() {
            return praise_count;
        }

        public void setPraise_count(int praise_count) {
            this.praise_count = praise_count;
        }

        public int getIs_collect() {
            return is_collect;
        }

        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
        }

        public int getIs_praise() {
            return is_praise;
        }

        public void setIs_praise(int is_praise) {
            this.is_praise = is_praise;
        }

        public UserInfoBean getUser_info() {
            return user_info;
        }

        /**
         * Has no is_follow field, unlike the author bean in SecretMirrorTaskIntroductionEdit.
         */
        public static class UserInfoBean {

            private int uid;
            private String nickname;
            private String head_img;
            private int is_official;

            public int getUid() {
                return uid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getHead_img() {
                return head_img;
            }

            public int getIs_official() {
                return is_official;
            }
        }
    }
}
