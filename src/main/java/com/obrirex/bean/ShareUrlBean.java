/*
 * Wraps one nested ShareInfoBean that holds title, describe, icon and url strings, all read-only.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

public class ShareUrlBean extends BaseDataBean {

    /**
     * Null unless filled, so a call such as getShare_info().getUrl() needs a null check on the
     * outer result first.
     */
    private ShareInfoBean share_info;

    public ShareInfoBean getShare_info() {
        return share_info;
    }

    public static class ShareInfoBean {

        private String title;
        private String describe;
        private String icon;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getDescribe() {
            return describe;
        }

        public String getIcon() {
            return icon;
        }

        public String getUrl() {
            return url;
        }
    }
}
