/*
 * Holds one int message status over BaseDataBean; it reads 0 when unset, and its codes aren't
 * defined here.
 */
package com.common.bean;

import com.common.base.BaseDataBean;

public class MessageStatusBean extends BaseDataBean {

    private int message_status;

    public int getMessage_status() {
        return message_status;
    }

    public void setMessage_status(int message_status) {
        this.message_status = message_status;
    }
}
