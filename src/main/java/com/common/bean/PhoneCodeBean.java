/*
 * Holds one phone code as an int over BaseDataBean; it reads 0 when never set.
 */
package com.common.bean;

import com.common.base.BaseDataBean;

public class PhoneCodeBean extends BaseDataBean {

    private int phone_code;

    public int getPhone_code() {
        return phone_code;
    }

    public void setPhone_code(int phone_code) {
        this.phone_code = phone_code;
    }
}
