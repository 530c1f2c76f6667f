/*
 * Holds a single eggplant count on top of BaseDataBean; it reads 0 until set.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

public class ReceiveRewardBean extends BaseDataBean {
    private int eggplant;

    public int getEggplant() {
        return eggplant;
    }

    public void setEggplant(int eggplant) {
        this.eggplant = eggplant;
    }
}
