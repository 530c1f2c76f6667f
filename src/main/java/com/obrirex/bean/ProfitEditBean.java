/*
 * Read-only holder of three strings, name, head_image and profit, each null unless filled; profit
 * is kept as a string, not a number.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

public class ProfitEditBean extends BaseDataBean {

    private String name;
    private String head_image;
    private String profit;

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
