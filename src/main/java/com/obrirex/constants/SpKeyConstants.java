/*
 * Lists the key names under which values are saved, such as the token, user id and name, the draft
 * title and body, search prefixes and settings flags. Each key must keep its exact string, or
 * values saved earlier can no longer be found.
 */
package com.obrirex.constants;

public class SpKeyConstants {
    public static final String UNIQUE_ID = "unique_id";
    public static final String PRESSURE_BRUSH = "pressure_sensitive_brush";
    public static final String NOT_BOARD = "not_board_drawing_software";
    public static final String STYLE = "painting_style";
    /**
     * The value style_of_lithography does not echo the name Q_STYLE, so lookups must go through
     * the constant.
     */
    public static final String Q_STYLE = "style_of_lithography";
    public static final String THREE_PRIMARY_COLORS = "three_primary_colors";
    public static final String TOOLS = "learning_tools";
    public static final String EXPECTATION = "learning_expectation";

    //认证
    public static final String IDENTITY = "identity";
    public static final String VERSION_CODE = "version_code";
    public static final String IS_VEST = "is_vest";
    public static final String IS_BIND_PHONE = "is_bind_phone";

    /**
     * 点一个屏幕是第一次进入，再进入就是false
     */
    public static final String USER_IS_FIRST_INSTALL = "userIsFirstInstall";
    /****
     * token
     */
    public static final String TOKEN = "token";
    /**
     * userid
     */
    public static final String USER_ID = "userId";
    public static final String USER_NAME = "userName";
    public static final String USER_PHONE = "userPhone";

    public static final String SEX = "sex";
    /**
     * USER_IS_FIRST_IN and USER_IS_FIRST_INSTALL are separate keys with different values, so
     * setting one leaves the other unchanged.
     */
    public static final String USER_IS_FIRST_IN = "userIsFirstIn";

    //手机推送  --  cid
    public static final String PUSH_ID = "push_id";
    //异常标记
    public static final String RED = "red";

    //搜索记录的key前缀
    public static final String TYPE_COURSE = "course";
    public static final String CASTING = "casting";
    public static final String COMPOSE = "compose";
    public static final String SELECT_CARD = "select_card";
    //草稿数据
    public static final String RICH_CONTENT = "rich_content";
    /**
     * A draft's title and body are kept under two separate keys, so each is read and written on
     * its own.
     */
    public static final String RICH_TITLE = "rich_title";
    /**
     * 是否接受通知公告
     */
    public static final String USER_IS_OPEN_NOTICE = "userIsOpenNotice";
}
