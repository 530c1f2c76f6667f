/*
 * Holds five int counters next to a list of message rows. Each row has a sender uid, a title, a
 * time, an is_read flag, its own noticeCount and a nested user record. Only is_read has a setter
 * and the top-level counters are read-only, so changing a row's is_read leaves every counter as it
 * was.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class MyMessageBean extends BaseDataBean {

    /**
     * These counters use camelCase names, while the row fields mix snake_case and camelCase, so
     * any name-based mapping must match each name exactly.
     */
    private int praiseCount;
    private int commentCount;
    private int eggplantCount;
    private int commentWorkCount;
    private int fettersCommentCount;
    private List<ListBean> list;

    public int getPraiseCount() {
        return praiseCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getEggplantCount() {
        return eggplantCount;
    }

    public int getCommentWorkCount() {
        return commentWorkCount;
    }

    public int getFettersCommentCount() {
        return fettersCommentCount;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int from_uid;
        private String title;
        private long time;
        private int is_read;
        /**
         * This per-row count is separate from the five totals above; nothing here sums rows into
         * them.
         */
        private int noticeCount;
        private UserInfoBean user_info;

        public int getFrom_uid() {
            return from_uid;
        }

        public String getTitle() {
            return title;
        }

        public long getTime() {
            return time;
        }

        public int getIs_read() {
            return is_read;
        }

        public void setIs_read(int is_read) {
            this.is_read = is_read;
        }

        public int getNoticeCount() {
            return noticeCount;
        }

        public UserInfoBean getUser_info() {
            return user_info;
        }

        /**
         * A user record with uid, nickname and image; null when absent.
         */
        public static class UserInfoBean {

            private int uid;
            private String nickname;
            private String head_img;

            public int getUid() {
                return uid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getHead_img() {
                return head_img;
            }
        }
    }
}
