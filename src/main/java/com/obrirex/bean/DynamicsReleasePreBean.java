/*
 * Holds two read-only lists: activities with an id and activity_name, and tags carrying only
 * tag_name. Both lists are null when not filled.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class DynamicsReleasePreBean extends BaseDataBean {

    private List<ActivityListBean> activityList;
    private List<TagListBean> tagList;

    public List<ActivityListBean> getActivityList() {
        return activityList;
    }

    public List<TagListBean> getTagList() {
        return tagList;
    }

    public static class ActivityListBean {

        private int id;
        private String activity_name;

        public int getId() {
            return id;
        }

        public String getActivity_name() {
            return activity_name;
        }
    }

    /**
     * Has no id, so tags from this list can be told apart only by name.
     */
    public static class TagListBean {

        private String tag_name;

        public String getTag_name() {
            return tag_name;
        }
    }
}
