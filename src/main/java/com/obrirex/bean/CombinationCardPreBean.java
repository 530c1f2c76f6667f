package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

/**
 * Groups three parts of one response: the current card's details, a short record of a new card
 * (id, quality, star) and the list of the user's cards. Only UserCardListBean has a setter, for
 * its checked flag, so that flag is the one value callers can change after the bean is filled;
 * everything else is read through getters. Lists and nested objects are null if absent.
 */
public class CombinationCardPreBean extends BaseDataBean {

    private CurCardInfoBean curCardInfo;
    private NewCardInfoBean newCardInfo;
    private List<UserCardListBean> userCardList;

    public CurCardInfoBean getCurCardInfo() {
        return curCardInfo;
    }

    public NewCardInfoBean getNewCardInfo() {
        return newCardInfo;
    }

    public List<UserCardListBean> getUserCardList() {
        return userCardList;
    }

    public static class CurCardInfoBean {

        private String name;
        private String son_name;
        private String head_image;
        private int quality;
        private int star;
        /**
         * A list of strings per card; its getter gives the stored list, not a copy.
         */
        private List<String> arr_fetters_icon;

        public String getName() {
            return name;
        }

        public String getSon_name() {
            return son_name;
        }

        public String getHead_image() {
            return head_image;
        }

        public int getQuality() {
            return quality;
        }

        public int getStar() {
            return star;
        }

        public List<String> getArr_fetters_icon() {
            return arr_fetters_icon;
        }
    }

    /**
     * Holds only ints, so a missing value reads as 0 rather than null.
     */
    public static class NewCardInfoBean {

        private int id;
        private int quality;
        private int star;

        public int getId() {
            return id;
        }

        public int getQuality() {
            return quality;
        }

        public int getStar() {
            return star;
        }
    }

    public static class UserCardListBean {

        private int id;
        private String name;
        private String son_name;
        private String head_image;
        private int quality;
        private int star;
        private List<String> arr_fetters_icon;
        /**
         * Nothing in this class changes it except setChecked. It starts false for each entry, so
         * every card begins unchecked until a caller marks it.
         */
        private boolean checked;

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

        public int getQuality() {
            return quality;
        }

        public int getStar() {
            return star;
        }

        public List<String> getArr_fetters_icon() {
            return arr_fetters_icon;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
