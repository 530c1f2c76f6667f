/*
 * Wraps a list of card summaries, each with name fields, an image string, quality and star
 * numbers, a synthesis_status int, icon strings and a nested record holding one name. Fields have
 * getters only.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class LearningCardListBean extends BaseDataBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int id;
        private String name;
        private String son_name;
        private String head_image;
        private int quality;
        private int star;
        /**
         * A plain int with no range check here.
         */
        private int synthesis_status;
        private List<String> arr_fetters_icon;
        /**
         * Null when absent, so getWork_score_info().getName() throws NullPointerException in that
         * case.
         */
        private WorkScoreInfoBean work_score_info;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSon_name() {
            return son_name;
        }

        public String getHead_image() {
            return head_image;
        }

        public int getQuality() {
            return quality;
        }

        public int getStar() {
            return star;
        }

        public int getSynthesis_status() {
            return synthesis_status;
        }

        public List<String> getArr_fetters_icon() {
            return arr_fetters_icon;
        }

        public WorkScoreInfoBean getWork_score_info() {
            return work_score_info;
        }

        /**
         * Distinct from the same-named nested classes in other beans, so instances don't
         * interchange.
         */
        public static class WorkScoreInfoBean {

            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
