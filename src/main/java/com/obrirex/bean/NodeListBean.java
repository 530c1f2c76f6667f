/*
 * Holds a list of nodes with surrounding state: a SecretMirrorBean, a StardustSeasonBean, a
 * practice id, unlock and current flags, user and total stardust counts, and the ListBean entries,
 * each with its own list of StardustListBean. All members are fields with a plain getter and
 * setter; nothing is computed, validated or copied, so ints read 0 and references read null until
 * set. The nested types are static and can be built on their own.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

/**
 * Class: NodeListBean 节点列表 <br>
 */
public class NodeListBean extends BaseDataBean {


    private SecretMirrorBean secret_mirror;
    private StardustSeasonBean stardust_season;
    private int practice_id;
    /**
     * is_unlock and is_current are ints rather than booleans; the setters accept any int, so
     * callers must choose which values they test for, and an unset flag reads 0.
     */
    private int is_unlock;
    private int is_current;
    private int user_stardust;
    /**
     * Stored as given and not summed from the entries in list.
     */
    private int all_stardust;

    /**
     * Null until setList is called, and setList stores the caller's reference, so an empty list
     * and a missing list are distinct states to check.
     */
    private List<ListBean> list;

    public SecretMirrorBean getSecret_mirror() {
        return secret_mirror;
    }

    public void setSecret_mirror(SecretMirrorBean secret_mirror) {
        this.secret_mirror = secret_mirror;
    }

    public StardustSeasonBean getStardust_season() {
        return stardust_season;
    }

    public void setStardust_season(StardustSeasonBean stardust_season) {
        this.stardust_season = stardust_season;
    }

    public int getPractice_id() {
        return practice_id;
    }

    public void setPractice_id(int practice_id) {
        this.practice_id = practice_id;
    }

    public int getIs_unlock() {
        return is_unlock;
    }

    public void setIs_unlock(int is_unlock) {
        this.is_unlock = is_unlock;
    }

    public int getIs_current() {
        return is_current;
    }

    public void setIs_current(int is_current) {
        this.is_current = is_current;
    }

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

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * is_show is an int flag like is_unlock; ability_id is kept alongside it whatever value
     * is_show holds.
     */
    public static class SecretMirrorBean {
        private int is_show;
        private int ability_id;

        public int getIs_show() {
            return is_show;
        }

        public void setIs_show(int is_show) {
            this.is_show = is_show;
        }

        public int getAbility_id() {
            return ability_id;
        }

        public void setAbility_id(int ability_id) {
            this.ability_id = ability_id;
        }
    }

    /**
     * season_number is a String, not an int, so it is stored and returned exactly as set, with any
     * leading zeros or text intact.
     */
    public static class StardustSeasonBean {
        private int id;
        private String icon;
        private String abbreviation;
        private String season_number;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getAbbreviation() {
            return abbreviation;
        }

        public void setAbbreviation(String abbreviation) {
            this.abbreviation = abbreviation;
        }

        public String getSeason_number() {
            return season_number;
        }

        public void setSeason_number(String season_number) {
            this.season_number = season_number;
        }
    }

    /**
     * serial_number and is_default are stored per entry; nothing here sorts list by serial_number
     * or limits how many entries have is_default set.
     */
    public static class ListBean {
        private int id;
        private int is_default;
        private int serial_number;
        private String abbreviation;
        private int eggplant;
        private int course_id;

        /**
         * Holds the nested StardustListBean below, not NodeDetailBean.StardustListBean, so a list
         * of one cannot be passed where the other is expected.
         */
        private List<StardustListBean> stardust_list;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIs_default() {
            return is_default;
        }

        public void setIs_default(int is_default) {
            this.is_default = is_default;
        }

        public int getSerial_number() {
            return serial_number;
        }

        public void setSerial_number(int serial_number) {
            this.serial_number = serial_number;
        }

        public String getAbbreviation() {
            return abbreviation;
        }

        public void setAbbreviation(String abbreviation) {
            this.abbreviation = abbreviation;
        }

        public int getEggplant() {
            return eggplant;
        }

        public void setEggplant(int eggplant) {
            this.eggplant = eggplant;
        }

        public int getCourse_id() {
            return course_id;
        }

        public void setCourse_id(int course_id) {
            this.course_id = course_id;
        }

        public List<StardustListBean> getStardust_list() {
            return stardust_list;
        }

        public void setStardust_list(List<StardustListBean> stardust_list) {
            this.stardust_list = stardust_list;
        }

        /**
         * Carries only the work score id and name, a subset of the fields in
         * NodeDetailBean.StardustListBean.
         */
        public static class StardustListBean {
            private int work_score_id;
            private String work_score_name;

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
        }
    }
}
