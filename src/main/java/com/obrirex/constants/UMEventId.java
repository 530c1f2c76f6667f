/*
 * Holds event name strings for counting how users reach content and which actions they take. The
 * string value, not the constant name, identifies each event, and the two often differ.
 */
package com.obrirex.constants;

public class UMEventId {

    public static final String UM_DISCOVER_RECOMMENDED = "through_discovery_recommended";//通过发现-推荐进入
    public static final String UM_DISCOVER_TREND = "through_discovery_trend";//通过发现-趋势进入
    public static final String UM_DISCOVER_LATEST = "through_discovery_latest";//通过发现-最新进入
    public static final String UM_DYNAMIC_FOCUS = "through_dynamic_focus"; //通过动态-关注进入
    public static final String UM_DYNAMIC_WELFARE = "through_dynamic_welfare";//通过动态-福利进入
    public static final String UM_ENABLE_QUESTS = "through_enable_quests";//通过试炼进入
    public static final String UM_ENABLE_REPLICA = "through_enable_replica";//通过副本进入
    public static final String UM_MY_NEWS = "my_news";//消息列表消息
    public static final String UM_MY_FANS = "my_fans";//我的粉丝点击
    /**
     * UM_COURSE holds watch_course, a value that does not echo its name.
     */
    public static final String UM_COURSE = "watch_course"; //观看搜索结果视频
    public static final String UM_SEARCH_FOR_USER_TAG = "search_for_user_tag"; //搜索结果用户tag成功
    /**
     * The value through_dynamic is a prefix of the UM_DYNAMIC_FOCUS and UM_DYNAMIC_WELFARE values,
     * yet each of the three is a separate event.
     */
    public static final String UM_DYNAMIC = "through_dynamic";  //通过主页动态进入
    public static final String UM_SEARCH_FOR_REPLICAS_TASKS = "search_for_replicas_tasks"; //副本任务搜索
}
