/*
 * Wraps a single content string, which is null when the data has no such key.
 */
package com.common.bean;

import com.common.base.BaseDataBean;

public class SystemConfigBean extends BaseDataBean {

    private String content;

    public String getContent() {
        return content;
    }
}
