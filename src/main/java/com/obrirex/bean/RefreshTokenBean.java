/*
 * Carries a single token string, read-only and null unless filled.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

public class RefreshTokenBean extends BaseDataBean {

    private String token;

    public String getToken() {
        return token;
    }
}
