/*
 * Holds one item's detail: id, name, intro, content, a video URL and two foreground image strings.
 * It also holds a source_material_type with two download URL strings, praise, collect and comment
 * counters and flags, an author record, and a course record wrapping a list of courses. The
 * counters, the two flags and the author's is_follow have setters, and every other field is
 * read-only. Each course carries an id, a name, images, an is_unlock flag and a grade record with
 * one level string.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class PracticeEditBean extends BaseDataBean {

    private int id;
    private String name;
    private String intro;
    private String content;
    private String video_url;
    private String cover_foreground_image;
    private String head_foreground_image;
    /**
     * Both download URLs are kept whatever this int holds; choosing between them is left to
     * callers.
     */
    private int source_material_type;
    private String local_download_url;
    private String baidu_download_url;
    /**
     * Counters and flags are separate ints; no setter updates one when another changes, so they
     * stay consistent only if callers set both.
     */
    private int praise_count;
    private int collect_count;
    private int comment_count;
    private int is_praise;
    private int is_collect;
    private UserInfoBean user_info;
    private CourseInfoBean course_info;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getContent() {
        return content;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getCover_foreground_image() {
        return cover_foreground_image;
    }

    public String getHead_foreground_image() {
        return head_foreground_image;
    }

    public int getSource_material_type() {
        return source_material_type;
    }

    public String getLocal_download_url() {
        return local_download_url;
    }

    public String getBaidu_download_url() {
        return baidu_download_url;
    }

    public int getPraise_count() {
        return praise_count;
    }

    /**
     * Stores any int with no check; e.g. decrementing from 0 leaves -1.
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

    public CourseInfoBean getCourse_info() {
        return course_info;
    }

    /**
     * The author record; is_follow is the only field here with a setter.
     */
    public static class UserInfoBean {

        private int uid;
        private String nickname;
        private String head_img;
        private int is_official;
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

        /**
         * Changes only this record; no other field in the bean reflects it.
         */
        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }
    }

    /**
     * Wraps course_list alone, so reaching a course takes getCourse_info().getCourse_list(), and
     * either step can return null.
     */
    public static class CourseInfoBean {

        private List<CourseListBean> course_list;

        public List<CourseListBean> getCourse_list() {
            return course_list;
        }

        public static class CourseListBean {

            private int id;
            private String course_name;
            private String cover_foreground_image;
            private String cover_background_image;
            /**
             * An int flag that defaults to 0 when absent.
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
             * Holds just a level string; getCourse_grade_info() returns null when no grade record
             * was filled.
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
