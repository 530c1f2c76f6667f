/*
 * Holds a list of entries and adds only that list to BaseDataBean. Each ListBean entry links a
 * user, a practice and a reviewer with a comment time, a deletion flag, a jump id and type, a
 * practice name and two grade records. UserInfoBean is the user attached to an entry.
 * CourseGradeInfoBean is an id, level and name triple used for both the course grade and the
 * ability slot. All methods are plain accessors that store or return references without copying or
 * checking, so unset objects read null and ints read 0.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class MyReceiveWorkBean extends BaseDataBean {

    /**
     * Null until set. getList returns this exact list, so changes made through it show up in the
     * bean.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Distinct from GainListBean.ListBean. The two share a simple name but neither their fields
     * nor their type, so imports must pick the right one.
     */
    public static class ListBean {

        private int id;
        private int uid;
        private int practice_id;
        /**
         * Holds only an int, not a user record like user_info, so no other details about the
         * reviewer travel with this entry.
         */
        private int reviewer;
        /**
         * A long, unlike GainListBean.ListBean.last_time, which is an int, so passing this value
         * through int-typed code can overflow.
         */
        private long comment_time;
        /**
         * An int flag only. The entry keeps all its other fields whatever this value is, so hiding
         * deleted content is left to the caller.
         */
        private int is_del_content;
        /**
         * jump_id is an int and jump_type a String, and nothing here checks that they are set
         * together. A nonzero jump_id with a null jump_type is therefore possible.
         */
        private int jump_id;
        private String jump_type;
        private UserInfoBean user_info;
        /**
         * course_grade_info and ability_info share the CourseGradeInfoBean type. Either can be
         * null on its own, and swapping one for the other still compiles.
         */
        private CourseGradeInfoBean course_grade_info;
        private CourseGradeInfoBean ability_info;
        private String practice_name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getPractice_id() {
            return practice_id;
        }

        public void setPractice_id(int practice_id) {
            this.practice_id = practice_id;
        }

        public int getReviewer() {
            return reviewer;
        }

        public void setReviewer(int reviewer) {
            this.reviewer = reviewer;
        }

        public long getComment_time() {
            return comment_time;
        }

        public void setComment_time(long comment_time) {
            this.comment_time = comment_time;
        }


        public UserInfoBean getUser_info() {
            return user_info;
        }

        public void setUser_info(UserInfoBean user_info) {
            this.user_info = user_info;
        }

        public CourseGradeInfoBean getCourse_grade_info() {
            return course_grade_info;
        }

        public void setCourse_grade_info(CourseGradeInfoBean course_grade_info) {
            this.course_grade_info = course_grade_info;
        }

        public CourseGradeInfoBean getAbility_info() {
            return ability_info;
        }

        public void setAbility_info(CourseGradeInfoBean ability_info) {
            this.ability_info = ability_info;
        }

        public String getPractice_name() {
            return practice_name;
        }

        public void setPractice_name(String practice_name) {
            this.practice_name = practice_name;
        }

        public int getIs_del_content() {
            return is_del_content;
        }

        public void setIs_del_content(int is_del_content) {
            this.is_del_content = is_del_content;
        }

        public String getJump_type() {
            return jump_type;
        }

        public void setJump_type(String jump_type) {
            this.jump_type = jump_type;
        }

        public int getJump_id() {
            return jump_id;
        }

        public void setJump_id(int jump_id) {
            this.jump_id = jump_id;
        }

        /**
         * Same field set as GainListBean.ListBean.UserInfoBean but a separate class, so a change
         * to one layout must be repeated in the other.
         */
        public static class UserInfoBean {

            private int id;
            private String getui_cid;
            private int uid;
            private String unique_id;
            private String nickname;
            private int sex;
            private String head_img;
            private int eggplant;
            private int is_bind_wechat;
            private int is_bind_qq;
            private int is_bind_sina;
            private int follow_user_count;
            private int fans_count;
            private int is_official;
            private int is_vest;
            /**
             * Holds only the id, so no name or level travels with the grade inside this user
             * record.
             */
            private int course_grade_id;
            private int is_follow;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getGetui_cid() {
                return getui_cid;
            }

            public void setGetui_cid(String getui_cid) {
                this.getui_cid = getui_cid;
            }


            public String getUnique_id() {
                return unique_id;
            }

            public void setUnique_id(String unique_id) {
                this.unique_id = unique_id;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public String getHead_img() {
                return head_img;
            }

            public void setHead_img(String head_img) {
                this.head_img = head_img;
            }

            public int getEggplant() {
                return eggplant;
            }

            public void setEggplant(int eggplant) {
                this.eggplant = eggplant;
            }

            public int getIs_bind_wechat() {
                return is_bind_wechat;
            }

            public void setIs_bind_wechat(int is_bind_wechat) {
                this.is_bind_wechat = is_bind_wechat;
            }

            public int getIs_bind_qq() {
                return is_bind_qq;
            }

            public void setIs_bind_qq(int is_bind_qq) {
                this.is_bind_qq = is_bind_qq;
            }

            public int getIs_bind_sina() {
                return is_bind_sina;
            }

            public void setIs_bind_sina(int is_bind_sina) {
                this.is_bind_sina = is_bind_sina;
            }

            public int getFollow_user_count() {
                return follow_user_count;
            }

            public void setFollow_user_count(int follow_user_count) {
                this.follow_user_count = follow_user_count;
            }

            public int getFans_count() {
                return fans_count;
            }

            public void setFans_count(int fans_count) {
                this.fans_count = fans_count;
            }


            public int getIs_official() {
                return is_official;
            }

            public void setIs_official(int is_official) {
                this.is_official = is_official;
            }

            public int getIs_vest() {
                return is_vest;
            }

            public void setIs_vest(int is_vest) {
                this.is_vest = is_vest;
            }

            public int getCourse_grade_id() {
                return course_grade_id;
            }

            public void setCourse_grade_id(int course_grade_id) {
                this.course_grade_id = course_grade_id;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public int getIs_follow() {
                return is_follow;
            }

            public void setIs_follow(int is_follow) {
                this.is_follow = is_follow;
            }
        }

        /**
         * Small record shared by two fields of ListBean. level is a String, so ordering levels
         * needs parsing rather than a numeric compare.
         */
        public static class CourseGradeInfoBean {
            /**
             * id : 8
             * level : LV1
             * name : 基础阶
             */

            private int id;
            private String level;
            private String name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }
        }
    }
}
