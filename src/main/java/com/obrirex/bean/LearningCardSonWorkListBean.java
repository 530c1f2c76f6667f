/*
 * Wraps a list of work summaries, each keyed by learning_card_son_work_id, with names, an image
 * string, a time and a nested id/name record. All fields are read-only.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class LearningCardSonWorkListBean extends BaseDataBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        /**
         * This int is the entry's only id; there is no separate id field as in the other list
         * beans.
         */
        private int learning_card_son_work_id;
        private String name;
        private String son_name;
        private String head_image;
        private long time;
        private WorkScoreInfoBean work_score_info;

        public int getLearning_card_son_work_id() {
            return learning_card_son_work_id;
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

        public long getTime() {
            return time;
        }

        public WorkScoreInfoBean getWork_score_info() {
            return work_score_info;
        }

        /**
         * Same fields as LearningCardSonWorkBean.WorkScoreInfoBean but a different class, so a
         * value of one can't be assigned to the other.
         */
        public static class WorkScoreInfoBean {

            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
