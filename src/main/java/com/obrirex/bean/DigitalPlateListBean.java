/*
 * Wraps a single list of strings; getList returns it directly, and it is null if never filled.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class DigitalPlateListBean extends BaseDataBean {

    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
