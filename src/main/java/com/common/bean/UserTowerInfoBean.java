/*
 * Carries one tower's information for a user. A single TowerInfoBean holds the tower's id, name,
 * intro, images, level and level name, counters, status and follow flag, several build values, and
 * an ArrIconBean with two image strings. The outer bean holds only the TowerInfoBean reference,
 * which is null until set, so callers must check it before reading nested values. All accessors in
 * the three types are plain reads and writes, with no validation and no computed values.
 */
package com.common.bean;

import com.common.base.BaseDataBean;

public class UserTowerInfoBean extends BaseDataBean {

    /**
     * Unlike the snake_case fields of the nested types, this field name is camelCase; keep it
     * unchanged if stored data is matched to field names.
     */
    private TowerInfoBean towerInfo;

    public TowerInfoBean getTowerInfo() {
        return towerInfo;
    }

    public void setTowerInfo(TowerInfoBean towerInfo) {
        this.towerInfo = towerInfo;
    }

    public static class TowerInfoBean {
        /**
         * user_build_value, next_build_value, user_today_build_value and build_value are four
         * independent ints; nothing here computes one from another or checks their order, so a
         * user value of 120 with a next value of 100 is stored as is.
         */
        private int user_build_value;
        private int next_build_value;
        private String level_name;
        private int tower_id;
        private String tower_name;
        private String art_name_img;
        private String tower_logo;
        private String tower_intro;
        private String cover_image;
        /**
         * tower_level is a number and level_name a string; the class does not keep them in step,
         * so setting tower_level to 3 leaves level_name unchanged.
         */
        private int tower_level;
        /**
         * arr_icon is null until set, so reading its images needs a null check on it first.
         */
        private ArrIconBean arr_icon;
        private int works_count;
        private int concern_count;
        /**
         * status is a bare int whose values the class neither defines nor checks.
         */
        private int status;
        /**
         * An int flag rather than a boolean; concern_count is not adjusted when it changes.
         */
        private int is_follow;
        private int user_today_build_value;
        private int build_value;

        public String getTower_name() {
            return tower_name;
        }

        public void setTower_name(String tower_name) {
            this.tower_name = tower_name;
        }

        public String getTower_intro() {
            return tower_intro;
        }

        public void setTower_intro(String tower_intro) {
            this.tower_intro = tower_intro;
        }

        public String getCover_image() {
            return cover_image;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }

        public int getTower_level() {
            return tower_level;
        }

        public void setTower_level(int tower_level) {
            this.tower_level = tower_level;
        }

        public int getWorks_count() {
            return works_count;
        }

        public void setWorks_count(int works_count) {
            this.works_count = works_count;
        }

        public int getConcern_count() {
            return concern_count;
        }

        public void setConcern_count(int concern_count) {
            this.concern_count = concern_count;
        }

        public int getBuild_value() {
            return build_value;
        }

        public void setBuild_value(int build_value) {
            this.build_value = build_value;
        }

        public String getLevel_name() {
            return level_name;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }

        public int getNext_build_value() {
            return next_build_value;
        }

        public void setNext_build_value(int next_build_value) {
            this.next_build_value = next_build_value;
        }

        public int getTower_id() {
            return tower_id;
        }

        public void setTower_id(int tower_id) {
            this.tower_id = tower_id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        public int getUser_build_value() {
            return user_build_value;
        }

        public void setUser_build_value(int user_build_value) {
            this.user_build_value = user_build_value;
        }

        public int getUser_today_build_value() {
            return user_today_build_value;
        }

        public void setUser_today_build_value(int user_today_build_value) {
            this.user_today_build_value = user_today_build_value;
        }

        public String getTower_logo() {
            return tower_logo;
        }

        public void setTower_logo(String tower_logo) {
            this.tower_logo = tower_logo;
        }

        public String getArt_name_img() {
            return art_name_img;
        }

        public void setArt_name_img(String art_name_img) {
            this.art_name_img = art_name_img;
        }

        public ArrIconBean getArr_icon() {
            return arr_icon;
        }

        public void setArr_icon(ArrIconBean arr_icon) {
            this.arr_icon = arr_icon;
        }

        /**
         * Holds two independent image strings; each accessor touches only its own field, so
         * setting one never clears the other.
         */
        public static class ArrIconBean {

            private String icon_after_image;
            private String icon_front_image;

            public String getIcon_front_image() {
                return icon_front_image;
            }

            public void setIcon_front_image(String icon_front_image) {
                this.icon_front_image = icon_front_image;
            }

            public String getIcon_after_image() {
                return icon_after_image;
            }

            public void setIcon_after_image(String icon_after_image) {
                this.icon_after_image = icon_after_image;
            }
        }
    }
}
