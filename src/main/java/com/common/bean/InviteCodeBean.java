/*
 * Carries one page of invite codes: a page value and a list of entries. Each entry holds ids, a
 * source, the code text, a use flag and the invitee's uid, nickname and time. The outer bean
 * extends BaseDataBean, while the nested entry is a plain object whose getters and setters pass
 * values through unchanged.
 */
package com.common.bean;

import com.common.base.BaseDataBean;

import java.util.List;

public class InviteCodeBean extends BaseDataBean {

    /**
     * Page is held as a string, so callers convert it before doing numeric paging.
     */
    private String page;
    /**
     * The list is null until set, and the getter returns the stored list, not a copy.
     */
    private List<InviteCodeListBean> invite_code_list;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public List<InviteCodeListBean> getInvite_code_list() {
        return invite_code_list;
    }

    public void setInvite_code_list(List<InviteCodeListBean> invite_code_list) {
        this.invite_code_list = invite_code_list;
    }

    public static class InviteCodeListBean {

        private int id;
        private int tower_id;
        private int uid;
        /**
         * source is an int code that the class leaves uninterpreted.
         */
        private int source;
        private String invite_code;
        /**
         * is_use is an int flag with no values defined here; it reads 0 when never set.
         */
        private int is_use;
        /**
         * The invitee fields stay at 0 or null when never set, and nothing here ties them to
         * is_use.
         */
        private int be_invited_uid;
        private String create_time;
        private String be_invited_time;
        private String be_nickname;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getTower_id() {
            return tower_id;
        }

        public void setTower_id(int tower_id) {
            this.tower_id = tower_id;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public String getInvite_code() {
            return invite_code;
        }

        public void setInvite_code(String invite_code) {
            this.invite_code = invite_code;
        }

        public int getIs_use() {
            return is_use;
        }

        public void setIs_use(int is_use) {
            this.is_use = is_use;
        }

        public int getBe_invited_uid() {
            return be_invited_uid;
        }

        public void setBe_invited_uid(int be_invited_uid) {
            this.be_invited_uid = be_invited_uid;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getBe_invited_time() {
            return be_invited_time;
        }

        public void setBe_invited_time(String be_invited_time) {
            this.be_invited_time = be_invited_time;
        }

        public String getBe_nickname() {
            return be_nickname;
        }

        public void setBe_nickname(String be_nickname) {
            this.be_nickname = be_nickname;
        }
    }
}
