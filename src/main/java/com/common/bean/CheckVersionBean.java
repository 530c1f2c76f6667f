/*
 * Version-check response whose fields are private with getters only; until they are set, the ints
 * read 0 and the strings read null.
 */
package com.common.bean;

import com.common.base.BaseDataBean;

public class CheckVersionBean extends BaseDataBean {

    private int versionCode;
    private String versionName;
    private String downloadUrl;
    /**
     * An int, not a boolean, so callers compare it as a number.
     */
    private int isMandatory;
    private String info;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getIsMandatory() {
        return isMandatory;
    }

    public String getInfo() {
        return info;
    }
}
