/*
 * Holds the state of one marketing activity on top of BaseDataBean's members: an id, end and
 * completion flags, a status code, start and stop times, and counts for the current pass,
 * remaining rewards and a jump pass. Each field has one plain getter and setter, and none of them
 * checks or derives anything.
 */
package com.obrirex.bean;

import com.obrirex.http.base.BaseDataBean;

public class MarketingActivityBean extends BaseDataBean {

    private int marketing_activity_id; //进度活动ID
    private int is_end; //1 进度活动已结束  0进度活动进行中
    private int complete_status; //是否完成进度活动  1已完成 0未完成
    /**
     * status is kept separate from is_end and complete_status, and nothing here ties the three
     * together, so callers decide how they combine.
     */
    private int status;
    /**
     * The two times are longs, so they can hold values past the int range. Nothing here fixes
     * their unit or checks that start_time comes before stop_time.
     */
    private long start_time;
    private long stop_time;
    private int current_pass;
    private int surplus_reward_count;
    private int jump_pass;

    public int getMarketing_activity_id() {
        return marketing_activity_id;
    }

    public void setMarketing_activity_id(int marketing_activity_id) {
        this.marketing_activity_id = marketing_activity_id;
    }

    public int getIs_end() {
        return is_end;
    }

    public void setIs_end(int is_end) {
        this.is_end = is_end;
    }

    public int getComplete_status() {
        return complete_status;
    }

    public void setComplete_status(int complete_status) {
        this.complete_status = complete_status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getStop_time() {
        return stop_time;
    }

    public void setStop_time(long stop_time) {
        this.stop_time = stop_time;
    }

    public int getCurrent_pass() {
        return current_pass;
    }

    public void setCurrent_pass(int current_pass) {
        this.current_pass = current_pass;
    }

    public int getSurplus_reward_count() {
        return surplus_reward_count;
    }

    public void setSurplus_reward_count(int surplus_reward_count) {
        this.surplus_reward_count = surplus_reward_count;
    }

    public int getJump_pass() {
        return jump_pass;
    }

    public void setJump_pass(int jump_pass) {
        this.jump_pass = jump_pass;
    }
}
