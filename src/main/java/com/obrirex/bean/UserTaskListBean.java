/*
 * Holds a task list made of a top-level eggplant count plus three sections, daily, one and week,
 * each a title with a list of task entries. Each section declares its own nested ListBean with the
 * same seven fields, so entries from different sections are different Java types and can't share
 * one List without a common supertype. Nothing here assigns a field, so a missing section stays
 * null and a missing number stays 0. Callers need to null-check getDaily, getOne and getWeek, and
 * each section's getList, before iterating.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

/**
 * Adds only fields and getters; nothing inherited from BaseDataBean is overridden.
 */
public class UserTaskListBean extends BaseDataBean {

    private int eggplant;
    private DailyBean daily;
    private OneBean one;
    private WeekBean week;

    public int getEggplant() {
        return eggplant;
    }

    public DailyBean getDaily() {
        return daily;
    }

    public OneBean getOne() {
        return one;
    }

    public WeekBean getWeek() {
        return week;
    }

    /**
     * Daily section. Its list is null when nothing filled it, so an empty section and an absent
     * one look different to callers.
     */
    public static class DailyBean {

        private String title;
        private List<ListBean> list;

        public String getTitle() {
            return title;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * isComplete is an int rather than a boolean, so callers test it numerically. count and
         * completeCount are independent ints, and nothing here keeps completeCount at or below
         * count.
         */
        public static class ListBean {

            private int id;
            private String name;
            private String icon;
            private String describe;
            private int count;
            private int completeCount;
            private int isComplete;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getDescribe() {
                return describe;
            }

            public int getCount() {
                return count;
            }

            public int getCompleteCount() {
                return completeCount;
            }

            public int getIsComplete() {
                return isComplete;
            }
        }
    }

    /**
     * Same shape as DailyBean, but its ListBean is a separate type and not interchangeable with
     * DailyBean.ListBean.
     */
    public static class OneBean {

        private String title;
        private List<ListBean> list;

        public String getTitle() {
            return title;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Identical fields to the other two ListBean types; a change to one must be repeated in
         * the others by hand.
         */
        public static class ListBean {

            private int id;
            private String name;
            private String icon;
            private String describe;
            private int count;
            private int completeCount;
            private int isComplete;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getDescribe() {
                return describe;
            }

            public int getCount() {
                return count;
            }

            public int getCompleteCount() {
                return completeCount;
            }

            public int getIsComplete() {
                return isComplete;
            }
        }
    }

    /**
     * Same shape again, with a third distinct ListBean type.
     */
    public static class WeekBean {

        private String title;
        private List<ListBean> list;

        public String getTitle() {
            return title;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private int id;
            private String name;
            private String icon;
            private String describe;
            private int count;
            private int completeCount;
            private int isComplete;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getDescribe() {
                return describe;
            }

            public int getCount() {
                return count;
            }

            public int getCompleteCount() {
                return completeCount;
            }

            public int getIsComplete() {
                return isComplete;
            }
        }
    }
}
