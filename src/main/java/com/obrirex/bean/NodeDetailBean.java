/*
 * Carries one node's detail as plain state on top of BaseDataBean: a course id, paired user and
 * total counts for tasks, stardust and eggplant, an abbreviation, a nested course record and a
 * list of stardust entries. Every method is a getter or setter that reads or assigns one field,
 * with no checks and no derived values, so int fields read 0 and string, object and list fields
 * read null until set. The nested CourseInfoBean holds its own CourseGradeInfoBean, so reaching a
 * grade name takes two null checks.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

/**
 * Class: NodeDetailBean 节点实体类 <br>
 */
public class NodeDetailBean extends BaseDataBean {
    //课程id
    private int course_id;
    //总共的任务数
    private int all_task_count;
    //用户完成的任务数
    private int user_task_count;

    /**
     * Reads user_stardust even though the field is declared further down; Java resolves instance
     * fields across the whole class, so the order of declarations has no effect on behavior.
     */
    public int getUser_stardust() {
        return user_stardust;
    }

    public void setUser_stardust(int user_stardust) {
        this.user_stardust = user_stardust;
    }

    public int getAll_stardust() {
        return all_stardust;
    }

    public void setAll_stardust(int all_stardust) {
        this.all_stardust = all_stardust;
    }

    /**
     * The user and total stardust counts are set independently; nothing keeps user_stardust at or
     * below all_stardust, and neither is derived from stardust_list.
     */
    private int user_stardust;
    private int all_stardust;

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    /**
     * No progress ratio is computed here; a caller dividing user_task_count by all_task_count must
     * handle an all_task_count of 0, which is also its value when never set.
     */
    public int getUser_task_count() {
        return user_task_count;
    }

    public void setUser_task_count(int user_task_count) {
        this.user_task_count = user_task_count;
    }

    public int getAll_task_count() {
        return all_task_count;
    }

    public void setAll_task_count(int all_task_count) {
        this.all_task_count = all_task_count;
    }

    /**
     * Null until setAbbreviation is called; the setter accepts null and empty strings alike.
     */
    private String abbreviation;
    private int user_eggplant;

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public int getUser_eggplant() {
        return user_eggplant;
    }

    public void setUser_eggplant(int user_eggplant) {
        this.user_eggplant = user_eggplant;
    }

    public int getAll_eggplant() {
        return all_eggplant;
    }

    public void setAll_eggplant(int all_eggplant) {
        this.all_eggplant = all_eggplant;
    }

    /**
     * Like all_stardust and all_task_count, this total is stored as given and is not summed from
     * the eggplant values in stardust_list.
     */
    private int all_eggplant;

    /**
     * Null unless set; getCourse_info returns it as is, so callers must check it before reading
     * course_grade_info or the cover images.
     */
    private CourseInfoBean course_info;
    private List<StardustListBean> stardust_list;

    public CourseInfoBean getCourse_info() {
        return course_info;
    }

    public void setCourse_info(CourseInfoBean course_info) {
        this.course_info = course_info;
    }

    public List<StardustListBean> getStardust_list() {
        return stardust_list;
    }

    /**
     * Stores the caller's list reference itself, and getStardust_list hands back that same
     * reference, so later changes to the list through either side show up in this bean.
     */
    public void setStardust_list(List<StardustListBean> stardust_list) {
        this.stardust_list = stardust_list;
    }

    /**
     * Its course_id is a separate field from the outer course_id; setting one leaves the other
     * unchanged, so the two can disagree.
     */
    public static class CourseInfoBean {
        private int course_id;
        private String course_name;
        private String cover_foreground_image;
        private String cover_background_image;

        public int getCourse_id() {
            return course_id;
        }

        public void setCourse_id(int course_id) {
            this.course_id = course_id;
        }

        public String getCourse_name() {
            return course_name;
        }

        public void setCourse_name(String course_name) {
            this.course_name = course_name;
        }

        public String getCover_foreground_image() {
            return cover_foreground_image;
        }

        public void setCover_foreground_image(String cover_foreground_image) {
            this.cover_foreground_image = cover_foreground_image;
        }

        public String getCover_background_image() {
            return cover_background_image;
        }

        public void setCover_background_image(String cover_background_image) {
            this.cover_background_image = cover_background_image;
        }



        /**
         * course_grade_id and course_grade_info.id are set separately and nothing keeps them
         * equal.
         */
        private int course_grade_id;

        private CourseGradeInfoBean course_grade_info;

        public int getCourse_grade_id() {
            return course_grade_id;
        }

        public void setCourse_grade_id(int course_grade_id) {
            this.course_grade_id = course_grade_id;
        }

        public CourseGradeInfoBean getCourse_grade_info() {
            return course_grade_info;
        }

        public void setCourse_grade_info(CourseGradeInfoBean course_grade_info) {
            this.course_grade_info = course_grade_info;
        }

        /**
         * level is kept as a String, so any ordering of levels by callers is textual, not numeric;
         * for example "10" compares before "9".
         */
        public static class CourseGradeInfoBean {
            private int id;
            private String name;
            private String level;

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

    /**
     * Shares its simple name with NodeListBean.ListBean.StardustListBean, but the two are
     * unrelated types; only work_score_id and work_score_name appear in both, and one cannot be
     * put in a list of the other.
     */
    public static class StardustListBean {
        private String cover_foreground_image;
        private String cover_background_image;

        /**
         * jump_type and status are plain ints; this class declares no allowed values and the
         * setters accept any int, with 0 as the unset default.
         */
        private int jump_type;
        private int eggplant;
        private int practice_id;
        private int status;
        private int work_score_id;
        private String work_score_name;
        private String practice_name;
        /**
         * Two separate values per entry, each defaulting to 0; nothing here relates
         * height_startdust to startdust or either of them to eggplant.
         */
        private int height_startdust;
        private int startdust;

        public String getCover_foreground_image() {
            return cover_foreground_image;
        }

        public void setCover_foreground_image(String cover_foreground_image) {
            this.cover_foreground_image = cover_foreground_image;
        }

        public String getCover_background_image() {
            return cover_background_image;
        }

        public void setCover_background_image(String cover_background_image) {
            this.cover_background_image = cover_background_image;
        }


        public int getJump_type() {
            return jump_type;
        }

        public void setJump_type(int jump_type) {
            this.jump_type = jump_type;
        }

        public int getEggplant() {
            return eggplant;
        }

        public void setEggplant(int eggplant) {
            this.eggplant = eggplant;
        }

        public int getPractice_id() {
            return practice_id;
        }

        public void setPractice_id(int practice_id) {
            this.practice_id = practice_id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getWork_score_id() {
            return work_score_id;
        }

        public void setWork_score_id(int work_score_id) {
            this.work_score_id = work_score_id;
        }

        public String getWork_score_name() {
            return work_score_name;
        }

        public void setWork_score_name(String work_score_name) {
            this.work_score_name = work_score_name;
        }

        public String getPractice_name() {
            return practice_name;
        }

        public void setPractice_name(String practice_name) {
            this.practice_name = practice_name;
        }

        public int getHeight_startdust() {
            return height_startdust;
        }

        public void setHeight_startdust(int height_startdust) {
            this.height_startdust = height_startdust;
        }
        public int getStartdust() {
            return startdust;
        }

        public void setStartdust(int startdust) {
            this.startdust = startdust;
        }
    }
}
