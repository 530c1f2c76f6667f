/*
 * Holds a list of works. Each work carries foreground and background cover images, a comment
 * status, and one-field wrappers for its ability name and grade level. Fields are only read here,
 * so list, ability_info and grade_info stay null when absent. The wrapper types are separate from
 * the similarly shaped ones in WorkEditBean, so values can't be passed between the two without
 * copying.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class WorkListBean extends BaseDataBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int id;
        private String name;
        private String cover_foreground_image;
        private String cover_background_image;
        /**
         * An int, compared numerically by callers; nothing here limits its range.
         */
        private int comment_status;
        private AbilityInfoBean ability_info;
        private GradeInfoBean grade_info;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover_foreground_image() {
            return cover_foreground_image;
        }

        public String getCover_background_image() {
            return cover_background_image;
        }

        public int getComment_status() {
            return comment_status;
        }

        public AbilityInfoBean getAbility_info() {
            return ability_info;
        }

        public GradeInfoBean getGrade_info() {
            return grade_info;
        }

        public static class AbilityInfoBean {

            private String name;

            public String getName() {
                return name;
            }
        }

        public static class GradeInfoBean {

            private String level;

            public String getLevel() {
                return level;
            }
        }
    }
}
