/*
 * Holds one season's data: its number, start_time and end_time as longs, a rule text, stardust
 * counts, completion fields, names and images for places one to three, and a ranking_list of
 * RankingListBean rows. Every member is a getter, so nothing in this class changes a value once it
 * is filled. Each row carries uid, sort, profile fields and its own current_season_stardust_count,
 * which is separate from the top-level field of the same name.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class SeasonBean extends BaseDataBean {

    /**
     * Kept as a string, not a number, unlike the int and long fields beside it.
     */
    private String season_number;
    private long start_time;
    private long end_time;
    private String rule;
    private int stardust;
    private int current_season_stardust_count;
    /**
     * transcend is a string while complete is an int; each is read back exactly as filled, with no
     * conversion here.
     */
    private String transcend;
    private int complete;
    private String complete_name;
    private String complete_img;
    private String num_one_name;
    private String num_one_img;
    private String num_two_name;
    private String num_two_img;
    private String num_three_name;
    private String num_three_img;
    /**
     * Returned by reference and null unless filled; row order is whatever the list holds, since
     * nothing here sorts it.
     */
    private List<RankingListBean> ranking_list;

    public String getSeason_number() {
        return season_number;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public String getRule() {
        return rule;
    }

    public int getStardust() {
        return stardust;
    }

    public int getCurrent_season_stardust_count() {
        return current_season_stardust_count;
    }

    public String getTranscend() {
        return transcend;
    }

    public int getComplete() {
        return complete;
    }

    public String getComplete_name() {
        return complete_name;
    }

    public String getComplete_img() {
        return complete_img;
    }

    public String getNum_one_name() {
        return num_one_name;
    }

    public String getNum_one_img() {
        return num_one_img;
    }

    public String getNum_two_name() {
        return num_two_name;
    }

    public String getNum_two_img() {
        return num_two_img;
    }

    public String getNum_three_name() {
        return num_three_name;
    }

    public String getNum_three_img() {
        return num_three_img;
    }

    public List<RankingListBean> getRanking_list() {
        return ranking_list;
    }

    public static class RankingListBean {

        private int uid;
        /**
         * Kept as its own int, so a row's index in ranking_list and its sort value are independent
         * of each other.
         */
        private int sort;
        private String nickname;
        private String head_img;
        private int current_season_stardust_count;

        public int getUid() {
            return uid;
        }

        public int getSort() {
            return sort;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHead_img() {
            return head_img;
        }

        public int getCurrent_season_stardust_count() {
            return current_season_stardust_count;
        }
    }
}
