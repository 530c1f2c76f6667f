/*
 * Carries counts of new items by kind, plus a list of notice summaries. The outer bean extends
 * BaseDataBean, while the nested NewNoticeBean is a plain object. All accessors store and return
 * values unchanged.
 */
package com.common.bean;

import com.common.base.BaseDataBean;

import java.util.List;

public class MyMessageBean extends BaseDataBean {

    /**
     * The four new_* counters are ints that read 0 when never set. The class holds no total, so
     * any combined count has to be summed by the caller.
     */
    private int new_eggplant;
    private int new_comment;
    private int new_follow;
    private int new_praise;
    /**
     * The list is null until set, and the getter returns the stored list itself.
     */
    private List<NewNoticeBean> new_notice;

    public int getNew_praise() {
        return new_praise;
    }

    public void setNew_praise(int new_praise) {
        this.new_praise = new_praise;
    }

    public int getNew_eggplant() {
        return new_eggplant;
    }

    public void setNew_eggplant(int new_eggplant) {
        this.new_eggplant = new_eggplant;
    }

    public int getNew_comment() {
        return new_comment;
    }

    public void setNew_comment(int new_comment) {
        this.new_comment = new_comment;
    }

    public int getNew_follow() {
        return new_follow;
    }

    public void setNew_follow(int new_follow) {
        this.new_follow = new_follow;
    }

    public List<NewNoticeBean> getNew_notice() {
        return new_notice;
    }

    public void setNew_notice(List<NewNoticeBean> new_notice) {
        this.new_notice = new_notice;
    }

    /**
     * A summary of notices tied to one publish_uid, with the sender's nickname and head image, the
     * latest text, a count and a creation time.
     */
    public static class NewNoticeBean {

        private int publish_uid;
        private String nickname;
        private String head_img;
        private String latest_notice;
        /**
         * notice_count is a plain int with no bounds, and create_time stays a raw string.
         */
        private int notice_count;
        private String create_time;

        public int getPublish_uid() {
            return publish_uid;
        }

        public void setPublish_uid(int publish_uid) {
            this.publish_uid = publish_uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public String getLatest_notice() {
            return latest_notice;
        }

        public void setLatest_notice(String latest_notice) {
            this.latest_notice = latest_notice;
        }

        public int getNotice_count() {
            return notice_count;
        }

        public void setNotice_count(int notice_count) {
            this.notice_count = notice_count;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
