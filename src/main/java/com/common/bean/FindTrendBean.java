/*
 * Trend page response grouping three lists: hot creators, new creators and new activities. Every
 * field is read-only through getters, and each list is null when unset, so callers check each one
 * separately.
 */
package com.common.bean;

import com.common.base.BaseDataBean;

import java.util.List;

public class FindTrendBean extends BaseDataBean {

    private List<HotCreatorBean> hot_creator;
    private List<NewCreatorBean> new_creator;
    /**
     * new_activity items have no activity_status field, unlike the MoreActivitiesListBean entries.
     */
    private List<NewActivityBean> new_activity;

    public List<HotCreatorBean> getHot_creator() {
        return hot_creator;
    }

    public List<NewCreatorBean> getNew_creator() {
        return new_creator;
    }

    public List<NewActivityBean> getNew_activity() {
        return new_activity;
    }

    /**
     * Has the same six fields as NewCreatorBean but is a separate type, so a list of one cannot
     * hold the other.
     */
    public static class HotCreatorBean {

        private int uid;
        private String nickname;
        /**
         * nickname and name are kept as two separate Strings.
         */
        private String name;
        private String head_img;
        private String frame_logo;
        /**
         * There is no is_follow here, unlike FindTrendHotCreatorBean, so follow state cannot be
         * read from this item.
         */
        private int is_self;

        public int getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getName() {
            return name;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getFrame_logo() {
            return frame_logo;
        }

        public int getIs_self() {
            return is_self;
        }
    }

    public static class NewCreatorBean {

        private int uid;
        private String nickname;
        private String name;
        private String head_img;
        private String frame_logo;
        private int is_self;

        public int getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getName() {
            return name;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getFrame_logo() {
            return frame_logo;
        }

        public int getIs_self() {
            return is_self;
        }
    }

    /**
     * Activity entry whose activity_tag list holds wrapper objects, not plain strings; each name
     * is read with getActivity_tag_name.
     */
    public static class NewActivityBean {

        private int id;
        private String activity_name;
        private String activity_intro;
        private String thumb_image;
        private List<ActivityTagBean> activity_tag;

        public int getId() {
            return id;
        }

        public String getActivity_name() {
            return activity_name;
        }

        public String getActivity_intro() {
            return activity_intro;
        }

        public String getThumb_image() {
            return thumb_image;
        }

        public List<ActivityTagBean> getActivity_tag() {
            return activity_tag;
        }

        /**
         * Wraps one String; it is a separate type from
         * MoreActivitiesListBean.ListBean.ActivityTagBean, which has the same field.
         */
        public static class ActivityTagBean {

            private String activity_tag_name;

            public String getActivity_tag_name() {
                return activity_tag_name;
            }
        }
    }
}
