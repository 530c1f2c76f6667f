/*
 * Holds a level number and a list of strings; unlike the other beans here it extends nothing.
 */
package com.obrirex.bean;

import java.util.List;

public class GuideResultListBean {

    private int level;
    private List<String> array2;

    public int getLevel() {
        return level;
    }

    public List<String> getArray2() {
        return array2;
    }
}
