/*
 * Holds a name, a comment_time and a list of ListBean entries. Each entry carries id, name,
 * son_name, head_image, an is_submited flag with a setter, and a nested WorkInfoBean whose
 * work_score_info holds a name. Only is_submited can change after filling, so a caller can mark
 * one entry in place through the shared list.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class ToExamineEditBean extends BaseDataBean {

    private String name;
    private long comment_time;
    private List<ListBean> list;

    public String getName() {
        return name;
    }

    public long getComment_time() {
        return comment_time;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int id;
        private String name;
        private String son_name;
        private String head_image;
        private int is_submited;
        /**
         * Named in camelCase, with getter getWorkInfo. This bean and its work_score_info may each
         * be null, so a chain like getWorkInfo().getWork_score_info().getName() needs every level
         * checked.
         */
        private WorkInfoBean workInfo;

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

        public int getIs_submited() {
            return is_submited;
        }

        public void setIs_submited(int is_submited) {
            this.is_submited = is_submited;
        }

        public WorkInfoBean getWorkInfo() {
            return workInfo;
        }

        public static class WorkInfoBean {

            private int id;
            private String comment_content;
            private WorkScoreInfoBean work_score_info;

            public int getId() {
                return id;
            }

            public String getComment_content() {
                return comment_content;
            }

            public WorkScoreInfoBean getWork_score_info() {
                return work_score_info;
            }

            public static class WorkScoreInfoBean {

                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
