/*
 * Holds two NodeListBean.ListBean references on top of BaseDataBean, each with a plain getter and
 * setter.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

public class Test1Bean extends BaseDataBean {

    /**
     * Both fields store whatever reference is passed, so they may point to the same ListBean, and
     * both read null until set.
     */
    private NodeListBean.ListBean listBean1;
    private NodeListBean.ListBean listBean2;

    public NodeListBean.ListBean getListBean1() {
        return listBean1;
    }

    public void setListBean1(NodeListBean.ListBean listBean1) {
        this.listBean1 = listBean1;
    }

    public NodeListBean.ListBean getListBean2() {
        return listBean2;
    }

    public void setListBean2(NodeListBean.ListBean listBean2) {
        this.listBean2 = listBean2;
    }

}
