/*
 * Holds a list of collection entries with fewer fields than CollectionListBean: it has no course
 * count, hot score or last time, only an id, a name, the two image strings and a user object.
 * Because it is a distinct class, its ListBean cannot be used where CollectionListBean.ListBean is
 * expected.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class CollectionListByCourseIdBean extends BaseDataBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int id;
        private String collection_name;
        private String foreground_image;
        private String background_image;
        private UserInfoBean user_info;

        public int getId() {
            return id;
        }

        public String getCollection_name() {
            return collection_name;
        }

        public String getForeground_image() {
            return foreground_image;
        }

        public String getBackground_image() {
            return background_image;
        }

        public UserInfoBean getUser_info() {
            return user_info;
        }

        /**
         * Has the same two fields as the user types nested in the other list beans, but it is a
         * separate class.
         */
        public static class UserInfoBean {

            private String head_img;
            private String nickname;

            public String getHead_img() {
                return head_img;
            }

            public String getNickname() {
                return nickname;
            }
        }
    }
}
