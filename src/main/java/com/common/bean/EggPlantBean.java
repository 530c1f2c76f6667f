/*
 * Response with a single int field, eggplant, that reads 0 when unset.
 */
package com.common.bean;

import com.common.base.BaseDataBean;

public class EggPlantBean extends BaseDataBean {

    private int eggplant;

    public int getEggplant() {
        return eggplant;
    }
}
