/*
 * Carries update data: versionCode, isMandatory, downloadUrl and info, all read-only.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

public class UpdateAppBean extends BaseDataBean {
    private int versionCode;
    /**
     * An int, not a boolean, so it reads 0 unless filled.
     */
    private int isMandatory;
    private String downloadUrl;
    private String info;

    public int getVersionCode() {
        return versionCode;
    }

    public int getIsMandatory() {
        return isMandatory;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getInfo() {
        return info;
    }
}
