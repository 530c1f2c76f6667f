/*
 * Holds a list of towers, each a TowerListBean with an id, name, intro, cover image, logo, a works
 * count, a follow flag and a concern count. The outer bean carries only the list reference. Every
 * accessor is a direct field read or write, so the list may be null or empty and entries keep
 * default 0 and null values until set.
 */
package com.common.bean;

import com.common.base.BaseDataBean;

import java.util.List;

public class UserTowerAboutBean extends BaseDataBean {

    /**
     * getTower_list returns this list object itself; callers that change it change the bean.
     */
    private List<TowerListBean> tower_list;

    public List<TowerListBean> getTower_list() {
        return tower_list;
    }

    public void setTower_list(List<TowerListBean> tower_list) {
        this.tower_list = tower_list;
    }

    /**
     * Static nested entry type that can be created without an outer instance. It is a separate
     * class from UserTowerInfoBean.TowerInfoBean even though several field names match, so values
     * must be copied field by field between them.
     */
    public static class TowerListBean {

        private int id;
        private String tower_name;
        private String tower_intro;
        private String cover_image;
        private int works_count;
        /**
         * is_follow is an int, not a boolean, and no range is enforced; concern_count below is not
         * updated when it changes.
         */
        private int is_follow;
        private int concern_count;
        private String tower_logo;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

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

        public int getWorks_count() {
            return works_count;
        }

        public void setWorks_count(int works_count) {
            this.works_count = works_count;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        public int getConcern_count() {
            return concern_count;
        }

        public void setConcern_count(int concern_count) {
            this.concern_count = concern_count;
        }

        public String getTower_logo() {
            return tower_logo;
        }

        public void setTower_logo(String tower_logo) {
            this.tower_logo = tower_logo;
        }
    }
}
