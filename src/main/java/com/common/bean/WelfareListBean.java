/*
 * Holds the welfare data as plain holders: one tutor coupon entry and a list of tower invite
 * entries, each in its own nested class with private fields and getter/setter pairs. No accessor
 * checks, converts or copies its value, so the list handed to the setter is the same reference the
 * getter returns. Object fields stay null and int fields stay 0 until their setters run.
 */
package com.common.bean;

import com.common.base.BaseDataBean;

import java.util.List;

public class WelfareListBean extends BaseDataBean {
    private TutorCouponBean tutor_coupon;
    /**
     * Null until setUser_tower_invite is called; callers iterating it must handle null as well as
     * an empty list.
     */
    private List<UserTowerInviteBean> user_tower_invite;

    public TutorCouponBean getTutor_coupon() {
        return tutor_coupon;
    }

    public void setTutor_coupon(TutorCouponBean tutor_coupon) {
        this.tutor_coupon = tutor_coupon;
    }

    public List<UserTowerInviteBean> getUser_tower_invite() {
        return user_tower_invite;
    }

    public void setUser_tower_invite(List<UserTowerInviteBean> user_tower_invite) {
        this.user_tower_invite = user_tower_invite;
    }

    /**
     * One tower invite entry, holding its own id, the uid and tower_id it links, display strings
     * for the tower, and the exchange figures it shares with TutorCouponBean.
     */
    public static class UserTowerInviteBean{
        private int id;
        private int uid;
        private int tower_id;
        private String tower_name;
        private String cover_image;
        private int exchange_count;
        /**
         * Stored as an int, so a fractional ratio cannot be held here; like exchange_count it
         * reads 0 when never set.
         */
        private int exchange_ratio;
        private String tower_logo;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getTower_id() {
            return tower_id;
        }

        public void setTower_id(int tower_id) {
            this.tower_id = tower_id;
        }

        public String getTower_name() {
            return tower_name;
        }

        public void setTower_name(String tower_name) {
            this.tower_name = tower_name;
        }

        public String getCover_image() {
            return cover_image;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }

        public int getExchange_count() {
            return exchange_count;
        }

        public void setExchange_count(int exchange_count) {
            this.exchange_count = exchange_count;
        }

        public int getExchange_ratio() {
            return exchange_ratio;
        }

        public void setExchange_ratio(int exchange_ratio) {
            this.exchange_ratio = exchange_ratio;
        }

        public String getTower_logo() {
            return tower_logo;
        }

        public void setTower_logo(String tower_logo) {
            this.tower_logo = tower_logo;
        }
    }

    /**
     * Carries the same exchange_count and exchange_ratio pair as UserTowerInviteBean, plus a
     * column_name, but no id fields.
     */
    public static class TutorCouponBean{
        private String column_name;
        private int exchange_count;
        private int exchange_ratio;

        public String getColumn_name() {
            return column_name;
        }

        public void setColumn_name(String column_name) {
            this.column_name = column_name;
        }

        public int getExchange_count() {
            return exchange_count;
        }

        public void setExchange_count(int exchange_count) {
            this.exchange_count = exchange_count;
        }

        public int getExchange_ratio() {
            return exchange_ratio;
        }

        public void setExchange_ratio(int exchange_ratio) {
            this.exchange_ratio = exchange_ratio;
        }
    }
}
