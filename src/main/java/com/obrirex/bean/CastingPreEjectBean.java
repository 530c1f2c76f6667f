/*
 * The top level has an is_casting int and a list. Each entry joins a fetters id and icon, the
 * is_use and is_cur_card flags, a more_count, and two nested objects, card_info and fetters_info.
 * Either nested object is null when its key is absent.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class CastingPreEjectBean extends BaseDataBean {

    /**
     * An int flag that reads 0 when its key is missing.
     */
    private int is_casting;
    private List<ListBean> list;

    public int getIs_casting() {
        return is_casting;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int fetters_id;
        private String fetters_icon;
        private int is_use;
        private int is_cur_card;
        private int more_count;
        private CardInfoBean card_info;
        private FettersInfoBean fetters_info;

        public int getFetters_id() {
            return fetters_id;
        }

        public String getFetters_icon() {
            return fetters_icon;
        }

        public int getIs_use() {
            return is_use;
        }

        public int getIs_cur_card() {
            return is_cur_card;
        }

        public int getMore_count() {
            return more_count;
        }

        /**
         * more_count is the only field with a setter, so it alone can be changed after parsing, in
         * place on the list entry.
         */
        public void setMore_count(int more_count) {
            this.more_count = more_count;
        }

        public CardInfoBean getCard_info() {
            return card_info;
        }

        public FettersInfoBean getFetters_info() {
            return fetters_info;
        }

        /**
         * Card details: id, two names, a head image, quality and star as ints, a list of icon
         * strings and a nested score object.
         */
        public static class CardInfoBean {

            private int id;
            private String name;
            private String son_name;
            private String head_image;
            private int quality;
            private int star;
            /**
             * May be null when absent. The getter returns the same list object, so a caller's
             * changes to it show in the bean.
             */
            private List<String> arr_fetters_icon;
            /**
             * Wraps only a name. It is null when the key is missing, so guard it before calling
             * getName().
             */
            private WorkScoreInfoBean work_score_info;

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

            public WorkScoreInfoBean getWork_score_info() {
                return work_score_info;
            }

            public static class WorkScoreInfoBean {

                private String name;

                public String getName() {
                    return name;
                }
            }
        }

        /**
         * Name, icon and intro strings for the fetters item. This object is separate from
         * fetters_icon on the entry itself, and nothing here requires the two icons to match.
         */
        public static class FettersInfoBean {

            private String name;
            private String icon;
            private String intro;

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getIntro() {
                return intro;
            }
        }
    }
}
