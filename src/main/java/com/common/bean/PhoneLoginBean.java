/*
 * Login reply holding a token string and the UserInfoBean profile that comes with it.
 */
package com.common.bean;

import com.common.base.BaseDataBean;

public class PhoneLoginBean extends BaseDataBean {

    private String token;
    private UserInfoBean userInfo;

    public String getToken() {
        return token;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }
}
