/*
 * Wraps a UserBootBean.ListBean.OptionBean as a list row with an item type and a "more" flag,
 * built through either the int constructor or the header constructor. The isHeader override always
 * returns false, whatever value the header constructor passes to super.
 */
package com.obrirex.bean;

import com.obrirex.quickadaper.rvadapter.entity.SectionMultiEntity;

public class CustomPlanSection extends SectionMultiEntity<Object> {

    public static final int ONE = 1;
    public static final int TWO = 2;
    public static final int THREE = 3;
    private int itemType;
    private UserBootBean.ListBean.OptionBean bean;
    private boolean isMore;

    @Override
    public boolean isHeader() {
        return false;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public CustomPlanSection(int data, int itemType, UserBootBean.ListBean.OptionBean bean) {
        super(data);
        this.itemType = itemType;
        this.bean = bean;
    }

    /**
     * Leaves itemType at 0 and bean null, so rows built this way return 0 from getItemType unless
     * setItemType is called.
     */
    public CustomPlanSection(boolean isHeader, String header, boolean isMore) {
        super(isHeader, header);
        this.isMore = isMore;
    }

    public UserBootBean.ListBean.OptionBean getBean() {
        return bean;
    }

    public void setBean(UserBootBean.ListBean.OptionBean bean) {
        this.bean = bean;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }


    @Override
    public int getItemType() {
        return itemType;
    }
}
