/*
 * Holds one work and its comment as two parallel groups. The work group is ugc_content, cover_data
 * and time. The comment group is comment_status, comment_content, comment_cover_data and
 * comment_time. A name and a nested UserInfoBean complete the bean. Every member is a getter, so
 * nothing here changes a value once it is filled.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class SecretMirrorTaskWorkEditBean extends BaseDataBean {

    private String name;
    private String ugc_content;
    /**
     * The two image lists are independent: either may be null or empty, and their lengths need not
     * match.
     */
    private List<String> cover_data;
    private long time;
    private int comment_status;
    private String comment_content;
    private List<String> comment_cover_data;
    private long comment_time;
    private UserInfoBean user_info;

    public String getName() {
        return name;
    }

    public String getUgc_content() {
        return ugc_content;
    }

    public List<String> getCover_data() {
        return cover_data;
    }

    public long getTime() {
        return time;
    }

    public int getComment_status() {
        return comment_status;
    }

    public String getComment_content() {
        return comment_content;
    }

    public List<String> getComment_cover_data() {
        return comment_cover_data;
    }

    public long getComment_time() {
        return comment_time;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public static class UserInfoBean {

        private int uid;
        private String nickname;
        private String head_img;
        private int is_official;

        public int getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHead_img() {
            return head_img;
        }

        public int getIs_official() {
            return is_official;
        }
    }
}
