/*
 * Holds a named item with an intro, two images and a task_list of TaskListBean entries. Each entry
 * has id, status, abbreviation and its own cover_foreground_image. Every member is a read-only
 * getter.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

import java.util.List;

public class SecretMirrorEditBean extends BaseDataBean {

    private String name;
    private String intro;
    private String cover_foreground_image;
    private String fixed_background_image;
    /**
     * Shared by reference through getTask_list and null unless filled; each task's cover image is
     * separate from the top-level cover_foreground_image.
     */
    private List<TaskListBean> task_list;

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getCover_foreground_image() {
        return cover_foreground_image;
    }

    public String getFixed_background_image() {
        return fixed_background_image;
    }

    public List<TaskListBean> getTask_list() {
        return task_list;
    }

    public static class TaskListBean {

        private int id;
        private int status;
        private String abbreviation;
        private String cover_foreground_image;

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public String getAbbreviation() {
            return abbreviation;
        }

        public String getCover_foreground_image() {
            return cover_foreground_image;
        }
    }
}
