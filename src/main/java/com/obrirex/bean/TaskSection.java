/*
 * Wraps one row of a sectioned task list: either a header built with a title and an isMore flag,
 * or an item carrying one daily, weekly or one-time task bean plus an item type. The item
 * constructors pass pid to SectionMultiEntity and each fills exactly one bean field, leaving the
 * other two null, so readers must call the getter that matches the bean they built with.
 */
package com.obrirex.bean;

import com.obrirex.quickadaper.rvadapter.entity.SectionMultiEntity;

public class TaskSection extends SectionMultiEntity<Object> {

    /**
     * DAILY, ONE and WEEK are int codes 1 to 3; the constructors take itemType as any int and do
     * not check it against these.
     */
    public static final int DAILY = 1;//日常

    public static final int ONE = 2;//单次

    public static final int WEEK = 3;//每周
    private boolean isMore;
    private UserTaskListBean.DailyBean.ListBean dailyBean;

    /**
     * itemType is not set here, so getItemType returns 0 for a section built this way.
     */
    public TaskSection(boolean isHeader, String header, boolean isMore) {
        super(isHeader, header);
        this.isMore = isMore;
    }

    /**
     * The three item constructors differ only in the third parameter's type, so the compiler picks
     * one by the argument's static type; a bare null there is ambiguous and will not compile. None
     * of them sets isMore, which stays false.
     */
    public TaskSection(int pid, int itemType, UserTaskListBean.DailyBean.ListBean dailyBean) {
        super(pid);
        this.itemType = itemType;
        this.dailyBean = dailyBean;
    }

    public TaskSection(int pid, int itemType, UserTaskListBean.WeekBean.ListBean weekBean) {
        super(pid);
        this.itemType = itemType;
        this.weekBean = weekBean;
    }
    public TaskSection(int pid, int itemType, UserTaskListBean.OneBean.ListBean oneBean) {
        super(pid);
        this.itemType = itemType;
        this.oneBean = oneBean;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public UserTaskListBean.DailyBean.ListBean getDailyBean() {
        return dailyBean;
    }

    public void setDailyBean(UserTaskListBean.DailyBean.ListBean dailyBean) {
        this.dailyBean = dailyBean;
    }

    public UserTaskListBean.OneBean.ListBean getOneBean() {
        return oneBean;
    }

    public void setOneBean(UserTaskListBean.OneBean.ListBean oneBean) {
        this.oneBean = oneBean;
    }

    public UserTaskListBean.WeekBean.ListBean getWeekBean() {
        return weekBean;
    }

    public void setWeekBean(UserTaskListBean.WeekBean.ListBean weekBean) {
        this.weekBean = weekBean;
    }

    private UserTaskListBean.OneBean.ListBean oneBean;
    private UserTaskListBean.WeekBean.ListBean weekBean;

    private int itemType;

    @Override
    public boolean isHeader() {
        return false;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

}
