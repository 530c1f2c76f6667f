/*
 * Holds one user's profile on top of BaseDataBean: ids, display fields, binding flags, follower
 * and content counts, relation and message flags, an intro text and a birthday string. The class
 * only stores values. Each getter returns its field and each setter replaces it, with no
 * validation or derived value, so int fields read 0 and String fields read null until set. Many
 * fields repeat those of the nested UserInfoBean types in GainListBean and MyReceiveWorkBean, but
 * the classes share no type, so data must be copied field by field between them.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

public class MineUserInfoBean extends BaseDataBean {
    /**
     * Kept as a String, so any arithmetic or sorting by amount needs parsing first, and the caller
     * must handle a null or non-numeric value.
     */
    private String total_profit;      //总收益
    private int fetters_grade;
    /**
     * id and uid are two separate ints with independent setters; nothing here keeps them equal.
     */
    private int id;
    private String getui_cid;
    private String unique_id;
    private String nickname;
    private int sex;
    private String head_img;
    private int eggplant;
    private int is_bind_wechat;
    private int is_bind_qq;
    private int is_bind_sina;
    private int uid;
    /**
     * Like the other is_ fields, this flag is an int rather than a boolean, so checks must compare
     * against the exact values the data uses.
     */
    private int is_reg_getuicid;
    private int follow_user_count;
    private int fans_count;
    /**
     * dynamic_count and is_new_message appear here but not in the nested user records of the list
     * beans, so only this class supplies them.
     */
    private int dynamic_count;
    private int is_follow;
    private int is_self;
    private int is_new_message;
    private int is_official;
    private int is_vest;
    private String intro;
    /**
     * A free-form String with no format check, so parsing it into a date is left to the caller and
     * can fail on empty or null input.
     */
    private String birthday;

    public String getTotal_profit() {
        return total_profit;
    }

    public void setTotal_profit(String total_profit) {
        this.total_profit = total_profit;
    }

    public int getFetters_grade() {
        return fetters_grade;
    }

    public void setFetters_grade(int fetters_grade) {
        this.fetters_grade = fetters_grade;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGetui_cid() {
        return getui_cid;
    }

    public void setGetui_cid(String getui_cid) {
        this.getui_cid = getui_cid;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public int getEggplant() {
        return eggplant;
    }

    public void setEggplant(int eggplant) {
        this.eggplant = eggplant;
    }

    public int getIs_bind_wechat() {
        return is_bind_wechat;
    }

    public void setIs_bind_wechat(int is_bind_wechat) {
        this.is_bind_wechat = is_bind_wechat;
    }

    public int getIs_bind_qq() {
        return is_bind_qq;
    }

    public void setIs_bind_qq(int is_bind_qq) {
        this.is_bind_qq = is_bind_qq;
    }

    public int getIs_bind_sina() {
        return is_bind_sina;
    }

    public void setIs_bind_sina(int is_bind_sina) {
        this.is_bind_sina = is_bind_sina;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getIs_reg_getuicid() {
        return is_reg_getuicid;
    }

    public void setIs_reg_getuicid(int is_reg_getuicid) {
        this.is_reg_getuicid = is_reg_getuicid;
    }

    public int getFollow_user_count() {
        return follow_user_count;
    }

    public void setFollow_user_count(int follow_user_count) {
        this.follow_user_count = follow_user_count;
    }

    public int getFans_count() {
        return fans_count;
    }

    public void setFans_count(int fans_count) {
        this.fans_count = fans_count;
    }

    public int getDynamic_count() {
        return dynamic_count;
    }

    public void setDynamic_count(int dynamic_count) {
        this.dynamic_count = dynamic_count;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getIs_self() {
        return is_self;
    }

    public void setIs_self(int is_self) {
        this.is_self = is_self;
    }

    public int getIs_new_message() {
        return is_new_message;
    }

    public void setIs_new_message(int is_new_message) {
        this.is_new_message = is_new_message;
    }

    public int getIs_official() {
        return is_official;
    }

    public void setIs_official(int is_official) {
        this.is_official = is_official;
    }

    public int getIs_vest() {
        return is_vest;
    }

    public void setIs_vest(int is_vest) {
        this.is_vest = is_vest;
    }
}
