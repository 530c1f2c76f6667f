/*
 * Task entry with five Strings and an int completion flag, read-only through getters.
 */
package com.common.bean;

import com.common.base.BaseDataBean;

public class MineTaskListBean extends BaseDataBean {

    private String name;
    private String icon;
    private String reward;
    /**
     * count and complete_count are both Strings, so comparing progress needs parsing; for example,
     * "3" sorts after "10" when compared as text.
     */
    private String count;
    private String complete_count;
    private int is_complete;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getReward() {
        return reward;
    }

    public String getCount() {
        return count;
    }

    public String getComplete_count() {
        return complete_count;
    }

    public int getIs_complete() {
        return is_complete;
    }
}
