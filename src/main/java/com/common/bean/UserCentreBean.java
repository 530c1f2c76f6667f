/*
 * Profile page data for one user. It holds identity fields, avatar, frame and title images, an
 * intro, the works, follow, fans and eggplant values, and two flags, is_follow and is_self. Every
 * field is read-only after parsing.
 */
package com.common.bean;

import com.common.base.BaseDataBean;

public class UserCentreBean extends BaseDataBean {

    private int uid;
    private String unique_id;
    private String nickname;
    private String head_img;
    private String frame_logo;
    private String title_logo;
    private String intro;
    /**
     * These four values are strings, not ints, so they keep the form they arrive in and need
     * parsing before any arithmetic.
     */
    private String works;
    private String follow;
    private String fans;
    private String eggplant;
    /**
     * Two independent int flags, each 0 when its key is absent.
     */
    private int is_follow;
    private int is_self;

    public int getUid() {
        return uid;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getFrame_logo() {
        return frame_logo;
    }

    public String getTitle_logo() {
        return title_logo;
    }

    public String getIntro() {
        return intro;
    }

    public String getWorks() {
        return works;
    }

    public String getFollow() {
        return follow;
    }

    public String getFans() {
        return fans;
    }

    public String getEggplant() {
        return eggplant;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public int getIs_self() {
        return is_self;
    }
}
