/*
 * Holds a header of dice_count, is_purchase, message and user_grade, plus a list of ListBean
 * entries. Each entry has identity and text fields, quality, star, is_recommend and an
 * arr_fetters_icon list of strings. Every member is a getter, so nothing here changes a value once
 * it is filled.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class UserPoolListBean extends BaseDataBean {

    private int dice_count;
    private int is_purchase;
    private String message;
    private int user_grade;
    /**
     * Independent of the header fields; getList returns this reference, and it is null unless
     * filled.
     */
    private List<ListBean> list;

    public int getDice_count() {
        return dice_count;
    }

    public int getIs_purchase() {
        return is_purchase;
    }

    public String getMessage() {
        return message;
    }

    public int getUser_grade() {
        return user_grade;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int id;
        private String name;
        private String son_name;
        private String head_image;
        private String content;
        private int quality;
        private int star;
        private int is_recommend;
        /**
         * May be null or empty for any entry, and its size is not tied to star or quality.
         */
        private List<String> arr_fetters_icon;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSon_name() {
            return son_name;
        }

        public String getHead_image() {
            return head_image;
        }

        public String getContent() {
            return content;
        }

        public int getQuality() {
            return quality;
        }

        public int getStar() {
            return star;
        }

        public int getIs_recommend() {
            return is_recommend;
        }

        public List<String> getArr_fetters_icon() {
            return arr_fetters_icon;
        }
    }
}
