/*
 * Models one work together with its author (user_info), the practice it belongs to with an ability
 * name and grade level, and an optional review block (comment_work) that holds the reviewer's
 * comment and a score entry. The top-level counters and flags have setters while the identity
 * fields don't, which lets a caller update counts on the loaded object after an action instead of
 * reloading it. Nested objects have no setters and stay null when absent. Callers need to check
 * getUser_info, getPractice_info and getComment_work before reading into them.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class WorkEditBean extends BaseDataBean {

    private int id;
    private int uid;
    private String ugc_content;
    /**
     * A list of cover strings that may be null when absent; the comment block keeps a separate
     * list of the same kind in comment_cover_data.
     */
    private List<String> cover_data;
    private long created_at;
    private int comment_status;
    private int is_self;
    /**
     * eggplant and is_eggplant are a count and an int flag that are set independently; setting one
     * never changes the other.
     */
    private int eggplant;
    private int is_eggplant;
    private int praise_count;
    private int collect_count;
    private int comment_count;
    /**
     * is_praise and is_collect pair with praise_count and collect_count. No setter adjusts its
     * partner, so a caller that flips a flag must also set the matching count itself.
     */
    private int is_praise;
    private int is_collect;
    private UserInfoBean user_info;
    private PracticeInfoBean practice_info;
    private CommentWorkBean comment_work;

    public int getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public String getUgc_content() {
        return ugc_content;
    }

    public List<String> getCover_data() {
        return cover_data;
    }

    public long getCreated_at() {
        return created_at;
    }

    public int getComment_status() {
        return comment_status;
    }

    public int getIs_self() {
        return is_self;
    }

    public int getEggplant() {
        return eggplant;
    }

    public void setEggplant(int eggplant) {
        this.eggplant = eggplant;
    }

    public int getIs_eggplant() {
        return is_eggplant;
    }

    public void setIs_eggplant(int is_eggplant) {
        this.is_eggplant = is_eggplant;
    }

    public int getPraise_count() {
        return praise_count;
    }

    /**
     * Setters only store the value. There's no range or sign check, so a count decremented below
     * zero is kept as it is.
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

    public PracticeInfoBean getPractice_info() {
        return practice_info;
    }

    public CommentWorkBean getComment_work() {
        return comment_work;
    }

    /**
     * Author of the work. is_follow is the only field here with a setter, so a follow change can
     * be written onto the loaded object.
     */
    public static class UserInfoBean {

        private int uid;
        private String unique_id;
        private String nickname;
        private String head_img;
        private int is_official;
        private int is_follow;

        public int getUid() {
            return uid;
        }

        public String getUnique_id() {
            return unique_id;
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

    /**
     * Practice the work belongs to. ability_info and course_grade_info are each a one-field
     * wrapper and are null when absent.
     */
    public static class PracticeInfoBean {

        private int id;
        private String name;
        private AbilityInfoBean ability_info;
        private CourseGradeInfoBean course_grade_info;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public AbilityInfoBean getAbility_info() {
            return ability_info;
        }

        public CourseGradeInfoBean getCourse_grade_info() {
            return course_grade_info;
        }

        public static class AbilityInfoBean {

            private String name;

            public String getName() {
                return name;
            }
        }

        public static class CourseGradeInfoBean {

            private String level;

            public String getLevel() {
                return level;
            }
        }
    }

    /**
     * Review block. is_eject_advertisement is its only mutable field, which lets a caller
     * overwrite it after acting on it once.
     */
    public static class CommentWorkBean {

        private int practice_type;
        private int is_eject_advertisement;
        private CommentInfoBean comment_info;
        private WorkScoreInfoBean work_score_info;

        public int getPractice_type() {
            return practice_type;
        }

        public int getIs_eject_advertisement() {
            return is_eject_advertisement;
        }

        public void setIs_eject_advertisement(int is_eject_advertisement) {
            this.is_eject_advertisement = is_eject_advertisement;
        }

        public CommentInfoBean getComment_info() {
            return comment_info;
        }

        public WorkScoreInfoBean getWork_score_info() {
            return work_score_info;
        }

        /**
         * The reviewer's comment. Its user_info is a separate nested UserInfoBean without
         * unique_id or is_follow, so it isn't interchangeable with WorkEditBean.UserInfoBean.
         */
        public static class CommentInfoBean {

            private int assess;
            private String comment_content;
            private List<String> comment_cover_data;
            private long comment_time;
            private UserInfoBean user_info;

            public int getAssess() {
                return assess;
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

        /**
         * Score entry with a display name and an int stardust value, both read-only.
         */
        public static class WorkScoreInfoBean {

            private String name;
            private int stardust;

            public String getName() {
                return name;
            }

            public int getStardust() {
                return stardust;
            }
        }
    }
}
