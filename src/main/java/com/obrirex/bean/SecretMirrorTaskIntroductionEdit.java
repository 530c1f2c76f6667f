package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

/**
 * Holds one item's details: identity and text fields, the media fields video_url and
 * video_cover_image, a time value, counters and flags, and a nested UserInfoBean for the author.
 * The counters praise_count, collect_count, comment_count and eggplant have setters, as do the
 * flags is_praise, is_collect and is_eggplant and the author's is_follow. A caller can therefore
 * update them in place on the bean it holds. Identity, text and media fields stay read-only.
 */
public class SecretMirrorTaskIntroductionEdit extends BaseDataBean {

    private int id;
    private String name;
    private String son_name;
    private String title;
    private int type;
    private String source_type;
    private String ugc_content;
    private long time;
    private String video_url;
    private String video_cover_image;
    private int is_self;
    private int eggplant;
    private int is_eggplant;
    private int praise_count;
    private int collect_count;
    private int comment_count;
    private int is_praise;
    private int is_collect;
    private UserInfoBean user_info;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSon_name() {
        return son_name;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getSource_type() {
        return source_type;
    }

    public String getUgc_content() {
        return ugc_content;
    }

    public long getTime() {
        return time;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getVideo_cover_image() {
        return video_cover_image;
    }

    public int getIs_self() {
        return is_self;
    }

    public int getEggplant() {
        return eggplant;
    }

    /**
     * Each setter stores its value exactly as given. None keeps a counter in step with its flag,
     * so a caller that sets is_praise must also set praise_count itself, and the same holds for
     * the other pairs.
     */
    public void setEggplant(int eggplant) {
        this.eggplant = eggplant;
    }

    public int getIs_eggplant() {
        return is_eggplant;
    }

    public void setIs_eggplant(int is_eggplant) {
        this.is_eggplant = is_eggplant;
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

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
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

    public UserInfoBean getUser_info() {
        return user_info;
    }

    /**
     * Its own type, distinct from the other UserInfoBean classes; this one adds is_follow with a
     * setter.
     */
    public static class UserInfoBean {

        private int uid;
        private String nickname;
        private String head_img;
        private int is_official;
        private int is_follow;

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

        public int getIs_follow() {
            return is_follow;
        }

        /**
         * Changes only this bean's author object; other bean objects that describe the same user
         * are not touched.
         */
        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }
    }
}
