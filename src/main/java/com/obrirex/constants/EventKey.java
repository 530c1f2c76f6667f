/*
 * Collects the string constants that serve as event keys. Only the values matter at run time, and
 * every value here is distinct, so no two keys can be confused.
 */
package com.obrirex.constants;

public class EventKey {
    /**
     * 当前用户是否已登录设置
     */
    public static final String LOGIN_SUCCESS = "login_success";
    /**
     * Values mix snake_case and camelCase (login_success beside loginError), so a key must come
     * from the constant rather than be retyped.
     */
    public static final String LOGIN_ERROR = "loginError";
    public static final String UPDATE_LIST = "updateList";
    public static final String ADD_COMMENT = "add_comment";
    public static final String UPDATE_COMMENT_LIST = "update_comment_list";
    public static final String PUSH_CID = "push_cid";
    //更新消息
    public static final String UPDATE_MSG = "update_msg";
    /**
     * The stored value is del_card, not update_card, so anything matching on the raw string must
     * use del_card.
     */
    public static final String UPDATE_CARD = "del_card";
    public static final String SUBMIT_CARD = "sub_card";
    public static final String REFRESH_TASK_LIST = "refresh_task_list";
    //操作副本
    public static final String OPERATION_LIST = "operation_list";
    public static final String CASTING_CARD = "casting_card";
    //关注
    public static final String FOLLOW = "follow";
    //菜单栏切换
    public static final String DISCOVER_SEL = "discover_sel";
    /**
     * Each of the two menu tabs has a selected and an unselected key, and the two values in each
     * pair differ.
     */
    public static final String DISCOVER_NO_SEL = "discover_no_sel";
    public static final String POWER_SEL = "power_sel";
    public static final String POWER_NO_SEL = "power_no_sel";
    //第二通,移除引导
    public static final String SECOND_PASS_GUIDE = "second_pass";
    public static final String REMOVE_GUIDE = "remove_guide";
    //新人一阶,移除引导
    public static final String BREAK_GUIDE1 = "break_guide1";
    public static final String BREAK_GUIDE2 = "break_guide2";

    //移除集合内的所有对象
    public static final String CLEAR_LIST = "clear_list";

    //记录滑动位置
    public static final String SCROLL_POS = "scroll_pos";
    public static final String SEARCH_CONTENT = "search_content";
    /**
     * SEARCH_CLEAR holds the short value clear, which differs from clear_list, so the two keys are
     * not interchangeable.
     */
    public static final String SEARCH_CLEAR = "clear";

    /**
     * 更新手机号码
     */
    public static final String UPDATE_PHONE = "update_phone";

    //操作视频
    public static final String OPERATION_VIDEO = "operation_video";
    //搜索标签
    public static final String SEARCH_USER_TAG = "search_user_tag";
}
