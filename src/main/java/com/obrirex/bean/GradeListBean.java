/*
 * Wraps a list of entries, each an id with level and name strings, exposed through getters only.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class GradeListBean extends BaseDataBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int id;
        /**
         * Level is a String, so ordering or comparing levels means parsing it first.
         */
        private String level;
        private String name;

        public int getId() {
            return id;
        }

        public String getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }
    }
}
