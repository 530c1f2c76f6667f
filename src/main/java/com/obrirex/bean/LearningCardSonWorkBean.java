/*
 * Holds one work record at top level: two name fields, a time and a comment time as longs, comment
 * text, cover strings and a nested id-and-name record. All fields are read-only.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class LearningCardSonWorkBean extends BaseDataBean {

    private String name;
    private String son_name;
    /**
     * Time and comment_time are separate longs; nothing here orders or compares them.
     */
    private long time;
    private long comment_time;
    private String comment_content;
    private List<String> cover_data;
    private WorkScoreInfoBean work_score_info;

    public String getName() {
        return name;
    }

    public String getSon_name() {
        return son_name;
    }

    public long getTime() {
        return time;
    }

    public long getComment_time() {
        return comment_time;
    }

    public String getComment_content() {
        return comment_content;
    }

    public List<String> getCover_data() {
        return cover_data;
    }

    public WorkScoreInfoBean getWork_score_info() {
        return work_score_info;
    }

    /**
     * Same fields as LearningCardSonWorkListBean.ListBean.WorkScoreInfoBean, but a distinct type.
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
