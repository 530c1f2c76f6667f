/*
 * Holds one group's fields plus its list of FettersBean entries, each with a name, an icon string
 * and a card count, all as plain accessor pairs on BaseDataBean. Values are stored and returned as
 * given, with no checks.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class FettersGroupEditBean extends BaseDataBean {

    private int id;
    private String name;
    private String head_image;
    /**
     * Stored as an int that defaults to 0; no range is enforced, so any bound must be applied by
     * the caller.
     */
    private int learning_card_son_star;
    private String intro;
    private int grade;
    /**
     * Kept as a String rather than a number, so any numeric use needs parsing, and it is null
     * until set.
     */
    private String hight_profit;
    /**
     * Null until setFetters is called, and the getter returns this same list. This FettersBean has
     * only a name, an icon and card_count; it is a different class from the FettersBean nested in
     * FettersGroupListBean.ListBean, and the two are not interchangeable.
     */
    private List<FettersBean> fetters;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHead_image() {
        return head_image;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public int getLearning_card_son_star() {
        return learning_card_son_star;
    }

    public void setLearning_card_son_star(int learning_card_son_star) {
        this.learning_card_son_star = learning_card_son_star;
    }



    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getHight_profit() {
        return hight_profit;
    }

    public void setHight_profit(String hight_profit) {
        this.hight_profit = hight_profit;
    }

    public List<FettersBean> getFetters() {
        return fetters;
    }

    public void setFetters(List<FettersBean> fetters) {
        this.fetters = fetters;
    }

    public static class FettersBean {

        private String fetters_name;
        private String icon;
        private int card_count;

        public int getCard_count() {
            return card_count;
        }

        public void setCard_count(int card_count) {
            this.card_count = card_count;
        }

        public String getFetters_name() {
            return fetters_name;
        }

        public void setFetters_name(String fetters_name) {
            this.fetters_name = fetters_name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
