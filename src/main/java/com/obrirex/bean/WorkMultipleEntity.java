package com.obrirex.bean;

import com.obrirex.quickadaper.rvadapter.entity.MultiItemEntity;

// One row of the node map: item type 100 (left) or 200 (right) around a node.
public class WorkMultipleEntity implements MultiItemEntity {

    private int itemType;
    private int spanSize;
    private NodeListBean.ListBean listBean;

    public WorkMultipleEntity(int itemType, int spanSize, NodeListBean.ListBean listBean) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.listBean = listBean;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public NodeListBean.ListBean getListBean() {
        return listBean;
    }
}
