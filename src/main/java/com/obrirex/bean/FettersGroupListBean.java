/*
 * Holds a list of groups, each a ListBean with its own fields and a list of FettersBean entries
 * carrying an id, name, icon, intro and two card counts. All three levels are plain mutable
 * holders: data goes in through setters and comes out through getters unchanged, with no totals or
 * cross-checks computed between levels.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class FettersGroupListBean extends BaseDataBean {


    /**
     * Null until setList is called; getList returns this same reference.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private int id;
        private String name;
        private int learning_card_son_star;
        private String head_image;
        private String intro;
        private int grade;
        /**
         * These flags are ints rather than booleans; each reads 0 until set and may hold any int.
         */
        private int is_casting;
        private int is_exchange;
        /**
         * Each group holds its own fetters list, null until set; the getter returns the list
         * itself.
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

        public int getLearning_card_son_star() {
            return learning_card_son_star;
        }

        public void setLearning_card_son_star(int learning_card_son_star) {
            this.learning_card_son_star = learning_card_son_star;
        }

        public String getHead_image() {
            return head_image;
        }

        public void setHead_image(String head_image) {
            this.head_image = head_image;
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

        public int getIs_casting() {
            return is_casting;
        }

        public void setIs_casting(int is_casting) {
            this.is_casting = is_casting;
        }

        public int getIs_exchange() {
            return is_exchange;
        }

        public void setIs_exchange(int is_exchange) {
            this.is_exchange = is_exchange;
        }

        public List<FettersBean> getFetters() {
            return fetters;
        }

        public void setFetters(List<FettersBean> fetters) {
            this.fetters = fetters;
        }

        /**
         * A different class from FettersGroupEditBean.FettersBean, which has icon instead of
         * fetters_icon and lacks the id, intro and complete count. Values must therefore be copied
         * field by field between the two.
         */
        public static class FettersBean {

            private int fetters_id;
            private String fetters_name;
            private String fetters_icon;
            private String fetters_intro;
            /**
             * card_count and complete_card_count are set separately, and nothing keeps
             * complete_card_count at or below card_count. If a caller divides one by the other, it
             * must guard against a card_count of 0: 3 of 5 gives 3 * 100 / 5 = 60 in int
             * arithmetic, but 0 cards throws ArithmeticException.
             */
            private int card_count;
            private int complete_card_count;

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

            public String getFetters_icon() {
                return fetters_icon;
            }

            public void setFetters_icon(String fetters_icon) {
                this.fetters_icon = fetters_icon;
            }

            public String getFetters_intro() {
                return fetters_intro;
            }

            public void setFetters_intro(String fetters_intro) {
                this.fetters_intro = fetters_intro;
            }

            public int getFetters_id() {
                return fetters_id;
            }

            public void setFetters_id(int fetters_id) {
                this.fetters_id = fetters_id;
            }

            public int getComplete_card_count() {
                return complete_card_count;
            }

            public void setComplete_card_count(int complete_card_count) {
                this.complete_card_count = complete_card_count;
            }
        }
    }
}
