/*
 * Holds the full detail of one task post: the poster's id, nickname, head image, title and frame,
 * the task text, tutor-related fields, counters for comments, collections and praise, per-viewer
 * int flags and two lists of image strings. All accessors are bare field reads and writes, so
 * there is no call order to follow and no validation: ints default to 0, strings and lists to
 * null. Its fields overlap heavily with TaskResultsBean.TaskResultsListBean, but the two classes
 * share no code, so a field added to one is not added to the other.
 */
package com.common.bean;

import com.common.base.BaseDataBean;

import java.util.List;

public class TaskDetailBean extends BaseDataBean {

    private int task_id;
    /**
     * uid is an int here, whereas PictureFrameBean's user info keeps uid as a String; moving a
     * value between them needs an explicit parse or format.
     */
    private int uid;
    private String nickname;
    private String head_img;
    private String task_content;
    /**
     * is_select_tutor and complete_comments are ints with no range checks in this class.
     */
    private int is_select_tutor;
    private int complete_comments;
    /**
     * complete_time and create_time are plain strings; no parsing happens here, so any ordering or
     * formatting of these times must parse them first.
     */
    private String complete_time;
    private String tutor_comments;
    /**
     * comment_star is stored as given; nothing limits it to a star range.
     */
    private int comment_star;
    /**
     * eggplant is an int count and is_reward_eggplant a separate int flag; setting one does not
     * change the other.
     */
    private int eggplant;
    /**
     * These counters are not derived from any list here; for example, comment_count stays 0 even
     * when comment_images holds entries, until setComment_count is called.
     */
    private int comment_count;
    private int collect_count;
    private int praise_count;
    private String create_time;
    private String title_name;
    private String title_logo;
    /**
     * The is_* fields are ints, not booleans, so any value can be stored; the class gives no
     * meaning to particular numbers.
     */
    private int is_follow;
    private int is_self;
    private int is_praise;
    private int is_collect;
    private String frame_logo;
    private String frame_name;
    private int is_reward_eggplant;
    private String tower_name;
    /**
     * Both lists are null until set, and their getters return the stored list itself, so callers
     * that modify them modify the bean.
     */
    private List<String> cover_data;
    private List<String> comment_images;

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getTask_content() {
        return task_content;
    }

    public void setTask_content(String task_content) {
        this.task_content = task_content;
    }

    public int getIs_select_tutor() {
        return is_select_tutor;
    }

    public void setIs_select_tutor(int is_select_tutor) {
        this.is_select_tutor = is_select_tutor;
    }

    public int getComplete_comments() {
        return complete_comments;
    }

    public void setComplete_comments(int complete_comments) {
        this.complete_comments = complete_comments;
    }

    public String getComplete_time() {
        return complete_time;
    }

    public void setComplete_time(String complete_time) {
        this.complete_time = complete_time;
    }

    public String getTutor_comments() {
        return tutor_comments;
    }

    public void setTutor_comments(String tutor_comments) {
        this.tutor_comments = tutor_comments;
    }

    public int getComment_star() {
        return comment_star;
    }

    public void setComment_star(int comment_star) {
        this.comment_star = comment_star;
    }

    public int getEggplant() {
        return eggplant;
    }

    public void setEggplant(int eggplant) {
        this.eggplant = eggplant;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getCollect_count() {
        return collect_count;
    }

    public void setCollect_count(int collect_count) {
        this.collect_count = collect_count;
    }

    public int getPraise_count() {
        return praise_count;
    }

    public void setPraise_count(int praise_count) {
        this.praise_count = praise_count;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getTitle_name() {
        return title_name;
    }

    public void setTitle_name(String title_name) {
        this.title_name = title_name;
    }

    public String getTitle_logo() {
        return title_logo;
    }

    public void setTitle_logo(String title_logo) {
        this.title_logo = title_logo;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getIs_self() {
        return is_self;
    }

    public void setIs_self(int is_self) {
        this.is_self = is_self;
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

    public String getFrame_logo() {
        return frame_logo;
    }

    public void setFrame_logo(String frame_logo) {
        this.frame_logo = frame_logo;
    }

    public String getFrame_name() {
        return frame_name;
    }

    public void setFrame_name(String frame_name) {
        this.frame_name = frame_name;
    }

    public int getIs_reward_eggplant() {
        return is_reward_eggplant;
    }

    public void setIs_reward_eggplant(int is_reward_eggplant) {
        this.is_reward_eggplant = is_reward_eggplant;
    }

    public String getTower_name() {
        return tower_name;
    }

    public void setTower_name(String tower_name) {
        this.tower_name = tower_name;
    }

    public List<String> getCover_data() {
        return cover_data;
    }

    public void setCover_data(List<String> cover_data) {
        this.cover_data = cover_data;
    }

    public List<String> getComment_images() {
        return comment_images;
    }

    public void setComment_images(List<String> comment_images) {
        this.comment_images = comment_images;
    }
}
