/*
 * Holds a user's guide answers as eight int fields and two String fields, with a getter and setter
 * for each. Unlike the other beans here, it does not extend BaseDataBean, so it has none of that
 * base class's members.
 */
package com.obrirex.bean;

public class GuideUserBean {
    private int sex;
    private int identity; //身份
    /**
     * The int answers carry no range check and default to Java's 0, so a stored 0 cannot be told
     * apart from an answer that was never set.
     */
    private int three_primary_colors;
    private int red;
    private int not_board_drawing_software;
    private int pressure_sensitive_brush;
    private int style_of_lithography;
    private int learning_expectation;
    /**
     * The two String fields stay null until set, unlike the int fields, which read 0.
     */
    private String learning_tools;//工具
    private String painting_style;//风格

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getThree_primary_colors() {
        return three_primary_colors;
    }

    public void setThree_primary_colors(int three_primary_colors) {
        this.three_primary_colors = three_primary_colors;
    }

    public int getRed() {
        return red;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public int getNot_board_drawing_software() {
        return not_board_drawing_software;
    }

    public void setNot_board_drawing_software(int not_board_drawing_software) {
        this.not_board_drawing_software = not_board_drawing_software;
    }

    public int getPressure_sensitive_brush() {
        return pressure_sensitive_brush;
    }

    public void setPressure_sensitive_brush(int pressure_sensitive_brush) {
        this.pressure_sensitive_brush = pressure_sensitive_brush;
    }

    public int getStyle_of_lithography() {
        return style_of_lithography;
    }

    public void setStyle_of_lithography(int style_of_lithography) {
        this.style_of_lithography = style_of_lithography;
    }

    public int getLearning_expectation() {
        return learning_expectation;
    }

    public void setLearning_expectation(int learning_expectation) {
        this.learning_expectation = learning_expectation;
    }

    public String getLearning_tools() {
        return learning_tools;
    }

    public void setLearning_tools(String learning_tools) {
        this.learning_tools = learning_tools;
    }

    public String getPainting_style() {
        return painting_style;
    }

    public void setPainting_style(String painting_style) {
        this.painting_style = painting_style;
    }
}
