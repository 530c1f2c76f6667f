/*
 * Holds a list of records, each with an id, a comment status, a creation time, a profit string and
 * its own nested list of card entries with icon strings. Every field is private and has only a
 * getter. With no setters or constructors, values can only come in through reflection. Otherwise
 * they keep Java defaults: null for references and 0 for numbers.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class FettersGroupToExamineListBean extends BaseDataBean {

    /**
     * Null when never filled, so iterating getList() without a check can throw
     * NullPointerException.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int id;
        private int comment_status;
        /**
         * A long rather than an int, so values above 2,147,483,647 still fit.
         */
        private long created_at;
        /**
         * Kept as text, so any arithmetic on it needs the caller to parse it first.
         */
        private String profit;
        private List<LearningCardListBean> learningCardList;

        public int getId() {
            return id;
        }

        public int getComment_status() {
            return comment_status;
        }

        public long getCreated_at() {
            return created_at;
        }

        public String getProfit() {
            return profit;
        }

        public List<LearningCardListBean> getLearningCardList() {
            return learningCardList;
        }

        public static class LearningCardListBean {

            private String name;
            private String son_name;
            private String head_image;
            private int quality;
            private int star;
            /**
             * The getter returns this same list object, so a caller's edits change this entry.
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
    }
}
