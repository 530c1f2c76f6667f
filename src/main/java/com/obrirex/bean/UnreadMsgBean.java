/*
 * Holds one int flag, is_new_message, on top of BaseDataBean; it reads 0 until set and accepts any
 * int.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

/**
 * 未读消息
 */
public class UnreadMsgBean extends BaseDataBean {


    private int is_new_message;

    public int getIs_new_message() {
        return is_new_message;
    }

    public void setIs_new_message(int is_new_message) {
        this.is_new_message = is_new_message;
    }
}
