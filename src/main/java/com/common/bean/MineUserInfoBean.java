/*
 * Profile response with five Strings and an int sex field, read-only through getters.
 */
package com.common.bean;

import com.common.base.BaseDataBean;

public class MineUserInfoBean extends BaseDataBean {

    private String nickname;
    private String head_img;
    private int sex;
    /**
     * birthday is kept as a String, so any date handling must parse it first.
     */
    private String birthday;
    private String intro;
    private String phone;

    public String getNickname() {
        return nickname;
    }

    public String getHead_img() {
        return head_img;
    }

    public int getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getIntro() {
        return intro;
    }

    public String getPhone() {
        return phone;
    }
}
