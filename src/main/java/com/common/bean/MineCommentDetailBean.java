/*
 * Comment thread response: one top-level comment plus a list of child entries. Each child pairs
 * the replying user with the user replied to, and only the reply's praise count and praise flag
 * can be changed after reading.
 */
package com.common.bean;

import com.common.base.BaseDataBean;

import java.util.List;

public class MineCommentDetailBean extends BaseDataBean {

    /**
     * The top comment's CommentBean has no setters, so its praise_count and is_praise cannot be
     * changed in place.
     */
    private CommentBean comment;
    /**
     * Named in camelCase, unlike the snake_case fields elsewhere in these beans; it is null when
     * unset.
     */
    private List<ChildCommentListBean> childCommentList;

    public CommentBean getComment() {
        return comment;
    }

    public List<ChildCommentListBean> getChildCommentList() {
        return childCommentList;
    }

    /**
     * Separate from MineCommentListBean.CommentBean although the fields match, and unlike that
     * class it has no setters.
     */
    public static class CommentBean {

        private int id;
        private int uid;
        private String nickname;
        private String head_img;
        private String title_logo;
        private String content;
        private String time;
        private int praise_count;
        private int is_praise;

        public int getId() {
            return id;
        }

        public int getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getTitle_logo() {
            return title_logo;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public int getPraise_count() {
            return praise_count;
        }

        public int getIs_praise() {
            return is_praise;
        }
    }

    public static class ChildCommentListBean {

        /**
         * user carries the reply's author, content, time and praise fields; touser carries only a
         * uid and a nickname.
         */
        private UserBean user;
        private TouserBean touser;

        public UserBean getUser() {
            return user;
        }

        public TouserBean getTouser() {
            return touser;
        }

        /**
         * There is no title_logo here, unlike in CommentBean above.
         */
        public static class UserBean {

            private int id;
            private int uid;
            private String nickname;
            private String head_img;
            private String content;
            private String time;
            private int praise_count;
            private int is_praise;

            public int getId() {
                return id;
            }

            public int getUid() {
                return uid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getHead_img() {
                return head_img;
            }

            public String getContent() {
                return content;
            }

            public String getTime() {
                return time;
            }

            public int getPraise_count() {
                return praise_count;
            }

            /**
             * praise_count and is_praise are set independently, and changing one leaves the other
             * as it was. Example: setIs_praise(1) with praise_count at 4 still leaves 4 until
             * setPraise_count(5) is called.
             */
            public void setPraise_count(int praise_count) {
                this.praise_count = praise_count;
            }

            public int getIs_praise() {
                return is_praise;
            }

            public void setIs_praise(int is_praise) {
                this.is_praise = is_praise;
            }
        }

        /**
         * getTouser may return null when unset, so check it before reading uid or nickname.
         */
        public static class TouserBean {

            private int uid;
            private String nickname;

            public int getUid() {
                return uid;
            }

            public String getNickname() {
                return nickname;
            }
        }
    }
}
