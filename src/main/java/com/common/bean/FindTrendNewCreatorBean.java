/*
 * New-creator item with the same fields as FindTrendHotCreatorBean but as a separate type; only
 * is_follow has a setter.
 */
package com.common.bean;

import com.common.base.BaseDataBean;

public class FindTrendNewCreatorBean extends BaseDataBean {

    private int uid;
    private String nickname;
    private String name;
    private String head_img;
    private int is_follow;
    private int is_self;

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getName() {
        return name;
    }

    public String getHead_img() {
        return head_img;
    }

    public int getIs_follow() {
        return is_follow;
    }

    /**
     * Stores whatever int it is given; is_self and the other fields stay as received.
     */
    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getIs_self() {
        return is_self;
    }
}
