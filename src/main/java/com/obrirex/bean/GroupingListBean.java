/*
 * Wraps a list of entries, each an id, a name and a course_count, readable only through getters.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class GroupingListBean extends BaseDataBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int id;
        private String name;
        /**
         * An int that defaults to 0 when absent, so 0 can't tell a real zero from a missing value.
         */
        private int course_count;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getCourse_count() {
            return course_count;
        }
    }
}
