/*
 * Holds one course with its text, URL and image strings, its counters and the current user's
 * praise and collect flags. It also holds the author (user_info) and the collection the course
 * belongs to, with that collection's course list. Setters exist only for the three counters, the
 * two flags and the author's is_follow, so those values can be updated in place after the bean is
 * filled while everything else stays as loaded. Each flag and its counter are separate fields, and
 * setting one never adjusts the other.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class CourseDetailBean extends BaseDataBean {

    private int id;
    private String course_name;
    private String course_intro;
    private String course_url;
    private String cover_foreground_image;
    private String head_foreground_image;
    /**
     * Has a getter but no setter, unlike the other counters, so it cannot be changed through this
     * class.
     */
    private int study_pv;
    private int praise_count;
    private int collect_count;
    private int comment_count;
    /**
     * Kept as an int rather than a boolean; this class attaches no meaning to particular values.
     */
    private int is_praise;
    private int is_collect;
    private UserInfoBean user_info;
    private CollectionInfoBean collection_info;

    public int getId() {
        return id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getCourse_intro() {
        return course_intro;
    }

    public String getCourse_url() {
        return course_url;
    }

    public String getCover_foreground_image() {
        return cover_foreground_image;
    }

    public String getHead_foreground_image() {
        return head_foreground_image;
    }

    public int getStudy_pv() {
        return study_pv;
    }

    public int getPraise_count() {
        return praise_count;
    }

    /**
     * A plain assignment with no bounds check, so a negative result from a caller's decrement is
     * stored as it is; for example, 0 minus 1 gives -1.
     */
    public void setPraise_count(int praise_count) {
        this.praise_count = praise_count;
    }

    public int getCollect_count() {
        return collect_count;
    }

    public void setCollect_count(int collect_count) {
        this.collect_count = collect_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(int is_praise) {
        this.is_praise = is_praise;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public CollectionInfoBean getCollection_info() {
        return collection_info;
    }

    public static class UserInfoBean {

        private int uid;
        private String nickname;
        private String head_img;
        private int is_official;
        /**
         * The only field in this nested class with a setter, so it is the one author value that
         * can change after loading.
         */
        private int is_follow;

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

        public int getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }
    }

    public static class CollectionInfoBean {

        private int id;
        private String collection_name;
        /**
         * A separate int from course_list, so it need not match course_list.size().
         */
        private int course_count;
        private List<CourseListBean> course_list;

        public int getId() {
            return id;
        }

        public String getCollection_name() {
            return collection_name;
        }

        public int getCourse_count() {
            return course_count;
        }

        public List<CourseListBean> getCourse_list() {
            return course_list;
        }

        public static class CourseListBean {

            private int id;
            private String course_name;
            private String cover_foreground_image;
            private String cover_background_image;
            /**
             * A per-item int in the nested list; it is read only, unlike the top-level flags.
             */
            private int is_unlock;
            private CourseGradeInfoBean course_grade_info;

            public int getId() {
                return id;
            }

            public String getCourse_name() {
                return course_name;
            }

            public String getCover_foreground_image() {
                return cover_foreground_image;
            }

            public String getCover_background_image() {
                return cover_background_image;
            }

            public int getIs_unlock() {
                return is_unlock;
            }

            public CourseGradeInfoBean getCourse_grade_info() {
                return course_grade_info;
            }

            /**
             * Distinct from the grade classes in CourseListBean and CourseListByCollectionIdBean,
             * though it has the same single level field.
             */
            public static class CourseGradeInfoBean {

                private String level;

                public String getLevel() {
                    return level;
                }
            }
        }
    }
}
