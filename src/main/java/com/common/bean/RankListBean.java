/*
 * Lists titles, each with an id, name, logo and two separate int flags, is_have and is_wear.
 * Nothing here ties one flag to the other, so any check across the two belongs to the caller.
 */
package com.common.bean;

import com.common.base.BaseDataBean;

import java.util.List;

public class RankListBean extends BaseDataBean {

    private List<TitleListBean> title_list;

    public List<TitleListBean> getTitle_list() {
        return title_list;
    }

    public static class TitleListBean {

        private int id;
        private String title_name;
        private String title_logo;
        private int is_have;
        private int is_wear;

        public int getId() {
            return id;
        }

        public String getTitle_name() {
            return title_name;
        }

        public String getTitle_logo() {
            return title_logo;
        }

        public int getIs_have() {
            return is_have;
        }

        public int getIs_wear() {
            return is_wear;
        }
    }
}
