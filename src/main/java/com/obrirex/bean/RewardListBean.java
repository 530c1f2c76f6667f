/*
 * Holds a total eggplant count and a list of entries, each an eggplant count with a text, on top
 * of BaseDataBean; every method just reads or assigns one field.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

/**
 * 成就列表实体类
 */
public class RewardListBean extends BaseDataBean {
    /**
     * Stored separately from list: entries of 3 and 5 leave total_eggplant at whatever was set,
     * not 8.
     */
    private int total_eggplant;
    private List<ListBean> list;

    public int getTotal_eggplant() {
        return total_eggplant;
    }

    public void setTotal_eggplant(int total_eggplant) {
        this.total_eggplant = total_eggplant;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private int eggplant;
        private String text;

        public int getEggplant() {
            return eggplant;
        }

        public void setEggplant(int eggplant) {
            this.eggplant = eggplant;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
