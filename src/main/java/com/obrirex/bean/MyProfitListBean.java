/*
 * Holds two profit strings and a list of entries, each an id, a name, an image and its own profit
 * string. All fields are read-only.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class MyProfitListBean extends BaseDataBean {

    /**
     * Profit and total_profit are Strings, so nothing here sums profit_list or checks it against
     * them.
     */
    private String profit;
    private String total_profit;
    private List<ProfitListBean> profit_list;

    public String getProfit() {
        return profit;
    }

    public String getTotal_profit() {
        return total_profit;
    }

    public List<ProfitListBean> getProfit_list() {
        return profit_list;
    }

    /**
     * Each entry's profit is also kept as text.
     */
    public static class ProfitListBean {

        private int id;
        private String name;
        private String head_image;
        private String profit;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getHead_image() {
            return head_image;
        }

        public String getProfit() {
            return profit;
        }
    }
}
