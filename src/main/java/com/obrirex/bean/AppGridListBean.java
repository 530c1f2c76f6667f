/*
 * Holds grid items, each with a name and an icon string plus three ints: source_type, target_type
 * and target_id.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class AppGridListBean extends BaseDataBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String name;
        private String icon;
        /**
         * All three are ints, so an absent key reads as 0.
         */
        private int source_type;
        private int target_type;
        private int target_id;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public int getSource_type() {
            return source_type;
        }

        public int getTarget_type() {
            return target_type;
        }

        public int getTarget_id() {
            return target_id;
        }
    }
}
