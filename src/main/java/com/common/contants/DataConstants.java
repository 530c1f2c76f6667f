/*
 * Collects two kinds of constants: String keys under which user fields and account-binding flags
 * are named, and int codes that tag each request, most paired with a matching error code. Every
 * int here is distinct, so no request code equals another request code or any error code. An error
 * code cannot be computed from its request code and has to be looked up by name. Some requests
 * have no error constant at all.
 */
package com.common.contants;

public class DataConstants {

    /**
     * The string value, not the constant name, is the key that gets used, and values mix camelCase
     * and snake_case, e.g. IS_COMMENT is "is_comment".
     */
    public static final String USER_ID = "userId";
    public static final String USER_NAME = "userName";
    public static final String USER_EGGPLANT = "userEggPlant";
    public static final String USER_HEAD_IMG = "userHeadImg";
    public static final String USER_SEX = "userSex";
    public static final String TOWER_ID = "towerId";
    public static final String USER_TOWER_IMG = "userTowerImg";
    public static final String USER_TOWER = "userTower";
    public static final String USER_IS_FIRST_IN = "userIsFirstIn";
    public static final String USER_IS_FIRST_INSTALL = "userIsFirstInstall";
    public static final String IS_COMMENT = "is_comment";
    public static final String USER_PHONE = "userPhone";
    public static final String IS_BIND_PHONE = "is_bind_phone";
    public static final String IS_BIND_WB = "is_bind_wb";
    public static final String IS_BIND_WX = "is_bind_wx";
    public static final String IS_BIND_QQ = "is_bind_qq";

    //--------------------------------首页------------------------------
    public static final int ADD_COMMENT = 268435441;//发布评论
    /**
     * Positive pairs differ by varying amounts: 268435441 and 268435217 differ by 224, the next
     * pair by 208, so no fixed offset links them.
     */
    public static final int ERROR_ADD_COMMENT = 268435217;

    public static final int USER_PRAISE = 268435442;//用户点赞
    public static final int ERROR_USER_PRAISE = 268435234;

    public static final int USER_COLLECT = 268435443;//用户收藏
    public static final int ERROR_USER_COLLECT = 268435251;

    public static final int USER_FOLLOW = 268435444;//用户关注
    public static final int ERROR_USER_FOLLOW = 268435268;

    public static final int USER_SUBSCRIBE = 268435445;//用户订阅专栏
    public static final int ERROR_USER_SUBSCRIBE = 268435285;

    public static final int REWARD_EGGPLANT = 268435446;//奖励花萝卜
    public static final int ERROR_REWARD_EGGPLANT = 268435302;

    public static final int PUBLISH_DATA = 268435447;//发布动态
    public static final int ERROR_PUBLISH_DATA = 268435319;

    public static final int ACTIVE_DETAIL = 268435448;//活动详情
    public static final int ERROR_ACTIVE_DETAIL = 268435336;

    public static final int ACTIVE_LIST = 268435449;//活动列表
    public static final int ERROR_ACTIVE_LIST = 268435353;


    /**
     * Here -200 and -3784 differ by 3584, as do most negative pairs in the class, but MINE_EDIT
     * and EGG_PLANT pairs differ by 57344, so do not derive error codes arithmetically.
     */
    public static final int MINE_MSG_FOLLOW = -200;//我的消息-关注
    public static final int ERROR_MINE_MSG_FOLLOW = -3784;

    public static final int MINE_MSG_NOTICE = -199;//我的消息-通知
    public static final int ERROR_MINE_MSG_NOTICE = -3783;

    public static final int MINE_MSG_EGGPLANT = -192;//我的消息-花萝卜
    public static final int ERROR_MINE_MSG_EGGPLANT = -3776;

    /**
     * Its error partner -60775 is 57344 lower, not 3584 like the neighbouring pairs.
     */
    public static final int MINE_EDIT = -3431;//用户信息、修改
    public static final int ERROR_MINE_EDIT = -60775;

    public static final int EGG_PLANT = -3840;//赠送花萝卜
    public static final int ERROR_EGG_PLANT = -61184;

    public static final int DEL_CONTENT = -231;//删除课程作品
    public static final int ERROR_DEL_CONTENT = -3815;

    //--------------------------------发现------------------------------
    public static final int COURSE_INFO = -232;//启动页，获取课程信息
    public static final int ERROR_COURSE_INFO = -3816;

    public static final int COURSE_TASK_DETAIL = -233;//作业 ，获取作业详情
    public static final int ERROR_COURSE_TASK_DETAIL = -3817;

    public static final int COURSE_TASK_RESULTS = -234;//成果展示，获取课程作业创建作品列表
    public static final int ERROR_COURSE_TASK_RESULTS = -3818;

    public static final int COURSE_SUBMIT_TASK = -235;//创建作品（提交作业）
    public static final int ERROR_COURSE_SUBMIT_TASK = -3819;

    public static final int COURSE_TASK = -236;//动态，获取课程作业作品列表（单个课程课后作业）
    public static final int ERROR_COURSE_TASK = -3820;

    public static final int COURSE_DETAIL = -237;//获取课程详情信息
    public static final int ERROR_COURSE_DETAIL = -3821;

    public static final int COURSE_LIST = -238;//课程列表
    public static final int ERROR_COURSE_LIST = -3822;

    public static final int TAG_LIST = -239;//课程标签列表
    public static final int ERROR_TAG_LIST = -3823;

    public static final int TAG_DETAIL = -240;//标签详情信息
    public static final int ERROR_TAG_DETAIL = -3824;

    //-----------------------------------------我的---------------------------------------------
    public static final int MINE_EXCHANGE_TUTOR_COUPON = -216;//兑换导师优惠券
    public static final int ERROR_MINE_EXCHANGE_TUTOR_COUPON = -3800;

    public static final int MINE_INFO = -215;//次元信息
    public static final int ERROR_MINE_INFO = -3799;


    public static final int MISSION_EXCHANGE_INVITE = -219;//任务商店兑换邀请码
    public static final int ERROR_MISSION_EXCHANGE_INVITE = -3803;

    public static final int MISSION_INVITE_LIST = -220;//任务商店可邀请塔列表
    public static final int ERROR_MISSION_INVITE_LIST = -3804;

    public static final int MISSION_BANNER = -221;//任务商店banner
    public static final int ERROR_MISSION_BANNER = -3805;

    public static final int MINE_WELFARE = -222;//我的福利
    public static final int ERROR_MINE_WELFARE = -3806;

    public static final int MINE_MISSION = -223;//我的任务
    public static final int ERROR_MINE_MISSION = -3807;

    public static final int MINE_ACTIVE = -224;//我的动态
    public static final int ERROR_MINE_ACTIVE = -3808;

    /**
     * Request codes in this block are not in numeric order; -204 sits between -224 and -206, so
     * scanning by value will not follow the listing.
     */
    public static final int MINE_COLLECT_COURSE = -204;//我的收藏-课程
    public static final int ERROR_MINE_COLLECT_COURSE = -3788;

    public static final int MINE_SUB_COURSE = -206;//我的订阅-课程
    public static final int ERROR_MINE_SUB_COURSE = -3790;

    public static final int MINE_CENTRE = -218;//个人中心
    public static final int ERROR_MINE_CENTRE = -3802;

    public static final int MINE_MY_RELEASE = -217;//我的动态发布
    public static final int ERROR_MINE_MY_RELEASE = -3801;

    public static final int MINE_FOLLOW = -207;//用户关注
    public static final int ERROR_MINE_FOLLOW = -3791;

    public static final int MINE_FANS = -208;//用户粉丝
    public static final int ERROR_MINE_FANS = -3792;

    public static final int MINE_COLLECT_WORK = -202;//我的收藏-视频
    public static final int ERROR_MINE_COLLECT_WORK = -3786;

    public static final int MINE_COLLECT_TASK = -203;//我的收藏-塔
    public static final int ERROR_MINE_COLLECT_TASK = -3787;

    public static final int MINE_SUB_TAG = -205;//我的订阅-塔
    public static final int ERROR_MINE_SUB_TAG = -3789;

    public static final int MINE_MSG = -201;//我的消息
    public static final int ERROR_MINE_MSG = -3785;

    //---------------------------------------------作业任务-----------------------------------------------------
    public static final int TASK_COMMENT_LIST = -189;//作业评论列表
    public static final int ERROR_TASK_COMMENT_LIST = -3773;

    /**
     * Has no ERROR_ partner, unlike the entries around it.
     */
    public static final int TASK_COMMENT_EDIT = -188;//作业评论

    public static final int MSG_STATUS = -187;//消息状态(已读/未读)
    public static final int ERROR_MSG_STATUS = -3771;


    //--------------------------------其他-----------------------------------------
    public static final int WEAR_TITLE = -160;
    public static final int ERROR_WEAR_TITLE = -3744;

    public static final int PICTURE_FRAME_LIST = -159;
    public static final int ERROR_PICTURE_FRAME_LIST = -3743;

    public static final int WEAR_FRAME = -158;
    public static final int ERROR_WEAR_FRAME = -3742;

    public static final int RANK_LIST = -167;
    public static final int ERROR_RANK_LIST = -3751;

    public static final int ADD_PUSH_CID = -157;
    public static final int ERROR_ADD_PUSH_CID = -3741;

    /**
     * WB_LOGIN and WX_LOGIN have no error constants, while QQ_LOGIN below does.
     */
    public static final int WB_LOGIN = -174;//微博登录

    public static final int WX_LOGIN = -175;//微信登录

    public static final int QQ_LOGIN = -176;//QQ登录
    public static final int ERROR_QQ_LOGIN = -3760;

    public static final int GET_PHONE_CODE = -172;//验证手机
    public static final int ERROR_GET_PHONE_CODE = -3756;

    public static final int CHANGE_PHONE = -173;//更换手机号
    public static final int ERROR_CHANGE_PHONE = -3757;

    /**
     * BIND_WX and BIND_WB have no error constants; only BIND_QQ has one.
     */
    public static final int BIND_WX = -170;//绑定微信

    public static final int BIND_QQ = -171;//绑定QQ
    public static final int ERROR_BIND_QQ = -3755;

    public static final int BIND_WB = -169;//绑定微博

    public static final int UNBIND_THIRD_PARTY = -168;//解绑第三方
    public static final int ERROR_UNBIND_THIRD_PARTY = -3752;


    //------------------------------设置---------------------------
    public static final int AGREEMENT = -183;//用户协议
    public static final int ERROR_AGREEMENT = -3767;

    public static final int PRIVACY_POLICY = -184;//隐私协议
    public static final int ERROR_PRIVACY_POLICY = -3768;

    /**
     * No error constant is defined for this request.
     */
    public static final int TOWER_INFO = -185;//获取版本信息

    public static final int UPDATE_APP = -186;//检测新版本
    public static final int ERROR_UPDATE_APP = -3770;

    public static final int MINE_MSG_PRAISE = -191;//我的点赞
    public static final int ERROR_MINE_MSG_PRAISE = -3775;

    public static final int MINE_MSG_COMMENT = -190;//我的评论
    public static final int ERROR_MINE_MSG_COMMENT = -3774;
}
