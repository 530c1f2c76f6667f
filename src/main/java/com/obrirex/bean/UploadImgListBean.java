/*
 * Holds one list of strings, arr_img_url, on top of BaseDataBean; the setter keeps the caller's
 * list reference and the list reads null until set.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class UploadImgListBean extends BaseDataBean {
    private List<String> arr_img_url;

    public List<String> getArr_img_url() {
        return arr_img_url;
    }

    public void setArr_img_url(List<String> arr_img_url) {
        this.arr_img_url = arr_img_url;
    }
}
