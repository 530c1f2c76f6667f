/*
 * Wraps one row of a sectioned, multi-type list built on the library's SectionMultiEntity: either
 * a header row with a more flag, or an item row carrying one of three FindTrendBean beans plus an
 * item type. Each constructor fills only its own bean field and passes its first argument to a
 * different super constructor, so the other bean fields stay null until a setter runs. getItemType
 * returns whatever type the constructor received.
 */
package com.common.bean;

import com.obrirex.quickadaper.rvadapter.entity.SectionMultiEntity;

public class TrendSection extends SectionMultiEntity<Object> {

    /**
     * Item type codes 1 to 3; the constructors take itemType as a plain int and do not check it
     * against these.
     */
    public static final int ACTIVITY = 1;
    public static final int NEW_CREATE = 2;
    public static final int HOT_CREATE = 3;

    private FindTrendBean.HotCreatorBean hotCreatorBean;
    private FindTrendBean.NewCreatorBean newCreatorBean;
    private FindTrendBean.NewActivityBean activityBean;
    private boolean isMore;
    /**
     * Left at 0 by the header constructor, which matches none of the three codes above.
     */
    private int itemType;

    public TrendSection(boolean isHeader, String header, boolean isMore) {
        super(isHeader, header);
        this.isMore = isMore;
    }

    /**
     * This constructor and the NewCreatorBean one both start with (int, int), so a bare null third
     * argument is ambiguous and will not compile; cast it to the wanted bean type.
     */
    public TrendSection(int spanSize, int itemType, FindTrendBean.HotCreatorBean hotCreatorBean) {
        super(spanSize);
        this.itemType = itemType;
        this.hotCreatorBean = hotCreatorBean;
    }

    public TrendSection(Object data, int itemType, FindTrendBean.NewActivityBean activityBean) {
        super(data);
        this.itemType = itemType;
        this.activityBean = activityBean;
    }

    public TrendSection(int spanSize, int itemType, FindTrendBean.NewCreatorBean newCreatorBean) {
        super(spanSize);
        this.itemType = itemType;
        this.newCreatorBean = newCreatorBean;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        this.isMore = more;
    }

    public FindTrendBean.HotCreatorBean getHotCreatorBean() {
        return hotCreatorBean;
    }

    public void setHotCreatorBean(FindTrendBean.HotCreatorBean hotCreatorBean) {
        this.hotCreatorBean = hotCreatorBean;
    }

    public FindTrendBean.NewActivityBean getActivityBean() {
        return activityBean;
    }

    public void setActivityBean(FindTrendBean.NewActivityBean activityBean) {
        this.activityBean = activityBean;
    }

    @Override
    public boolean isHeader() {
        // Returns false for every instance, including those built by the header constructor,
        // whatever value was passed to the superclass.
        return false;
    }

    public FindTrendBean.NewCreatorBean getNewCreatorBean() {
        return newCreatorBean;
    }

    public void setNewCreatorBean(FindTrendBean.NewCreatorBean newCreatorBean) {
        this.newCreatorBean = newCreatorBean;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
