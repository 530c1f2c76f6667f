/*
 * Holds ListBean entries grouped as a list of lists, each entry with id, name, icon_image and
 * speed_of_progress.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class SecretMirrorListBean extends BaseDataBean {

    /**
     * Read as getList().get(group).get(index); the outer list or any inner list may be null or
     * empty.
     */
    private List<List<ListBean>> list;

    public List<List<ListBean>> getList() {
        return list;
    }

    public static class ListBean {

        private int id;
        private String name;
        private String icon_image;
        private int speed_of_progress;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon_image() {
            return icon_image;
        }

        public int getSpeed_of_progress() {
            return speed_of_progress;
        }
    }
}
