package com.pridavan.hey_tower.modules.push;

/**
 * @desc: 推送module常量
 */
public class PushConstants {
    //跳转标题
    public static final String INTENT_NAME = "intentName";
    //跳转id
    public static final String INTENT_ID = "intentId";
    //分组编辑页
    public static final String YOKE_GROUP_EDIT = "yoke_group_edit";
    //标签详情页
    public static final String TAG_DETAIL = "tag_detail";
    //活动详情页
    public static final String ACTIVE_DETAIL = "active_detail";
    //动态详情页
    public static final String DYNAMIC_DETAIL = "dynamic_detail";
    //作业详情页
    public static final String TASK_DETAIL = "task_detail";
    //收藏详情页
    public static final String COLLECTION_DETAIL = "collection_detail";
    //秘密镜任务
    public static final String MIRROR_TASK_DETAIL = "mirror_task_detail";
}
