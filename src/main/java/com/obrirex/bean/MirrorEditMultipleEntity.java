package com.obrirex.bean;

import com.obrirex.quickadaper.rvadapter.entity.MultiItemEntity;

// One row of the secret mirror map: item type 100 (left) or 200 (right) around a task.
public class MirrorEditMultipleEntity implements MultiItemEntity {

    private int itemType;
    private int spanSize;
    private SecretMirrorEditBean.TaskListBean listBean;

    public MirrorEditMultipleEntity(int itemType, int spanSize, SecretMirrorEditBean.TaskListBean listBean) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.listBean = listBean;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public SecretMirrorEditBean.TaskListBean getListBean() {
        return listBean;
    }
}
