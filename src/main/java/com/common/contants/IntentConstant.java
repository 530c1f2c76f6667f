/*
 * Shared String keys for values passed between screens, plus one int request code for a permission
 * result.
 */
package com.common.contants;

public class IntentConstant {
    public static final String UPDATE_LIST = "updateList";//更新的列表名称
    public static final String FOLLOW = "follow";//是否关注
    public static final String TOWER_FIND_TAB_NAME = "main_tower_tab_name";//塔发现，各标签名称
    public static final String TAG_ACTIVE_LIST = "tag_active_list";//塔发现，标签下动态列表
    public static final String BACK_TOWER = "back_tower";//返回塔
    /**
     * The only int here; every other member is a String key.
     */
    public static final int RESULT_PERMISSION_CODE = 10086;

    public static final String OPERATION_LIST = "operation_list";//塔发现，个人动态列表
    public static final String OPERATION_TASK_LIST = "operation_task_list";//任务
    public static final String OPERATION_COMMENT_LIST = "operation_comment_list";//评论
    public static final String DYNAMIC_LIST = "dynamic_list";//我的次元，动态列表
}
