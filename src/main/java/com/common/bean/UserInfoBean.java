/*
 * User profile as returned inside PhoneLoginBean. Unlike the other beans it does not extend
 * BaseDataBean. Its uid is a String here, while the other beans use an int, and eggplant is an int
 * rather than the String used in UserCentreBean.
 */
package com.common.bean;

public class UserInfoBean {

    private String uid;
    private String nickname;
    private String head_img;
    private String sex;
    private int eggplant;
    /**
     * The three binding flags are ints, each 0 when its key is absent.
     */
    private int is_bind_qq;
    private int is_bind_wechat;
    private int is_bind_sina;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getSex() {
        return sex;
    }

    public int getEggplant() {
        return eggplant;
    }

    public int getIs_bind_qq() {
        return is_bind_qq;
    }

    public int getIs_bind_wechat() {
        return is_bind_wechat;
    }

    public int getIs_bind_sina() {
        return is_bind_sina;
    }
}
