/*
 * Holds the same four int fields, under the same accessor names, as FillReceivingAddressBean, yet
 * it is a separate class, so an instance of one cannot be used where the other is expected.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

public class FissionEditBean extends BaseDataBean {

    /**
     * Every field defaults to 0 and accepts any int; no setter validates its input.
     */
    private int is_complete;
    private int next_pass;
    private int is_end;
    private int marketing_activity_id;

    public int getIs_complete() {
        return is_complete;
    }

    public void setIs_complete(int is_complete) {
        this.is_complete = is_complete;
    }

    public int getNext_pass() {
        return next_pass;
    }

    public void setNext_pass(int next_pass) {
        this.next_pass = next_pass;
    }

    public int getIs_end() {
        return is_end;
    }

    public void setIs_end(int is_end) {
        this.is_end = is_end;
    }

    public int getMarketing_activity_id() {
        return marketing_activity_id;
    }

    public void setMarketing_activity_id(int marketing_activity_id) {
        this.marketing_activity_id = marketing_activity_id;
    }
}
