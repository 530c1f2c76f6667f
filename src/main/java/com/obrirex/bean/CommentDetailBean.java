/*
 * Holds one comment and the replies under it: comment is the parent, and each ChildCommentListBean
 * pairs the reply's author data (UserBean) with the user it answers (TouserBean). The parent and
 * each reply have setters only for is_praise and praise_count, so those two values can be changed
 * in place after the bean is filled. Every other field is only read.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class CommentDetailBean extends BaseDataBean {

    private CommentBean comment;
    private List<ChildCommentListBean> childCommentList;

    public CommentBean getComment() {
        return comment;
    }

    public List<ChildCommentListBean> getChildCommentList() {
        return childCommentList;
    }

    public static class CommentBean {

        private int id;
        private int uid;
        private String nickname;
        private String head_img;
        private String content;
        private long time;
        /**
         * This CommentBean has no is_self field, unlike the reply UserBean here and
         * CommentListBean.CommentBean.
         */
        private int is_official;
        private int is_praise;
        private int praise_count;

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

        public long getTime() {
            return time;
        }

        public int getIs_official() {
            return is_official;
        }

        public int getIs_praise() {
            return is_praise;
        }

        /**
         * Setting it leaves praise_count untouched; the two are independent fields.
         */
        public void setIs_praise(int is_praise) {
            this.is_praise = is_praise;
        }

        public int getPraise_count() {
            return praise_count;
        }

        public void setPraise_count(int praise_count) {
            this.praise_count = praise_count;
        }
    }

    public static class ChildCommentListBean {

        private UserBean user;
        /**
         * Nothing in this class checks it for null, so a caller reading getTouser().getNickname()
         * must handle an absent touser.
         */
        private TouserBean touser;

        public UserBean getUser() {
            return user;
        }

        public TouserBean getTouser() {
            return touser;
        }

        /**
         * Holds the reply itself, not just its author: content, creation time and praise state
         * live here beside nickname and head_img.
         */
        public static class UserBean {

            private int id;
            private int uid;
            private String nickname;
            private String head_img;
            private String content;
            /**
             * Named create_at here, while the parent comment uses time. Both are long, so code
             * reading dates must use the getter that matches the class.
             */
            private long create_at;
            private int is_official;
            private int is_self;
            private int is_praise;
            private int praise_count;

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

            public long getCreate_at() {
                return create_at;
            }

            public int getIs_official() {
                return is_official;
            }

            public int getIs_self() {
                return is_self;
            }

            public int getIs_praise() {
                return is_praise;
            }

            public void setIs_praise(int is_praise) {
                this.is_praise = is_praise;
            }

            public int getPraise_count() {
                return praise_count;
            }

            public void setPraise_count(int praise_count) {
                this.praise_count = praise_count;
            }
        }

        /**
         * Holds only uid and nickname, with no image or content fields.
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
