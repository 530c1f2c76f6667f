/*
 * Defines int codes for network requests and their failures, held as public static final constants
 * in one class that has no methods and no state. The constants come in pairs: a request code and
 * an ERROR_ code for the same operation. Most of the small negative pairs use a times-16 rule,
 * e.g. KNOWLEDGE_COURSE_LIST -221 gives ERROR_KNOWLEDGE_COURSE_LIST -221 × 16 = -3536. The pairs
 * between -3776 and -3840 instead put the error code 57600 lower, e.g. CASTING -3783 gives -61383.
 * The large positive codes use their own spacing, with each ERROR_ value below its request value.
 * Being compile-time constants, the values are copied into every class that reads them, so
 * changing one means recompiling those classes.
 */
package com.pridavan.hey_tower.modules.code;

/**
 * 请求编码
 */
public class RequestCode {
    //新知课程清单
    public static final int KNOWLEDGE_COURSE_LIST = -221;
    //获取错误新知课程清单
    public static final int ERROR_KNOWLEDGE_COURSE_LIST = -3536;
    //标签详情清单
    public static final int TAG_DETAIL_LIST = -218;
    //获取错误标签详情清单
    public static final int ERROR_TAG_DETAIL_LIST = -3488;
    //新知合集
    public static final int KNOWLEDGE_COLLECTION = -222;
    //获取错误新知合集
    public static final int ERROR_KNOWLEDGE_COLLECTION = -3552;
    //标签详情
    public static final int TAG_DETAIL = -220;
    //获取错误标签详情
    public static final int ERROR_TAG_DETAIL = -3520;
    //活动详情清单
    public static final int ACTIVE_DETAIL_LIST = -217;
    //获取错误活动详情清单
    public static final int ERROR_ACTIVE_DETAIL_LIST = -3472;
    //活动详情
    public static final int ACTIVE_DETAIL = -219;
    //获取错误活动详情
    public static final int ERROR_ACTIVE_DETAIL = -3504;
    //首页关注列表
    public static final int HOME_FOLLOW_LIST = -232;
    //获取错误首页关注列表
    public static final int ERROR_HOME_FOLLOW_LIST = -3712;
    //她标签列表
    public static final int TREND_TAG_LIST = -231;
    //获取错误她标签列表
    public static final int ERROR_TREND_TAG_LIST = -3696;
    //评论详情列表
    public static final int COMMENT_LIST = -234;
    //获取错误评论详情列表
    public static final int ERROR_COMMENT_LIST = -3744;
    //评论详情
    public static final int COMMENT_DETAIL = -233;
    //获取错误评论详情
    public static final int ERROR_COMMENT_DETAIL = -3728;
    //添加评论
    public static final int ADD_COMMENT = -238;
    //获取错误添加评论
    public static final int ERROR_ADD_COMMENT = -3808;
    //删除评论
    public static final int DEL_COMMENT = -156;
    //获取错误删除评论
    public static final int ERROR_DEL_COMMENT = -2496;
    //她标签动态列表
    public static final int TREND_BANNER_LIST = -223;
    //获取错误她标签动态列表
    public static final int ERROR_TREND_BANNER_LIST = -3568;
    //动态活动清单
    public static final int TREND_ACTIVE_LIST = -224;
    //动态删除
    public static final int DYNAMIC_DEL = -215;
    //获取错误动态删除
    public static final int ERROR_DYNAMIC_DEL = -3440;
    //动态详情
    public static final int DYNAMIC_DETAIL = -216;
    //获取错误动态详情
    public static final int ERROR_DYNAMIC_DETAIL = -3456;
    //级别清单
    public static final int LEVEL_LIST = -206;
    //获取错误级别清单
    public static final int ERROR_LEVEL_LIST = -3296;
    //分组清单
    public static final int GROUPING_LIST = -207;
    //获取错误分组清单
    public static final int ERROR_GROUPING_LIST = -3312;
    //搜索用户
    public static final int SEARCH_USER = -199;
    //获取错误搜索用户
    public static final int ERROR_SEARCH_USER = -3184;
    //搜索标签
    public static final int SEARCH_TAG = -200;
    //搜索标签失败
    public static final int ERROR_SEARCH_TAG = -3200;
    //搜索课程
    public static final int SEARCH_COURSE = -201;
    //获取错误搜索课程
    public static final int ERROR_SEARCH_COURSE = -3216;
    //获取错误活动标签
    public static final int ERROR_ACTIVE_TAG_LIST = -3584;
    //课程详情
    public static final int COURSE_DETAIL = -204;
    //获取错误课程详情
    public static final int ERROR_COURSE_DETAIL = -3264;
    //能力清单
    public static final int ABILITY_LIST = -208;
    //获取错误能力清单
    public static final int ERROR_ABILITY_LIST = -3328;
    //课程
    public static final int COURSE_BY_ID = -203;
    //获取错误课程
    public static final int ERROR_COURSE_BY_ID = -3248;
    //合集
    public static final int COLLECTION_BY_ID = -202;
    //获取错误合集
    public static final int ERROR_COLLECTION_BY_ID = -3232;
    //合集详情
    public static final int COLLECTION_DETAIL = -205;
    //获取错误合集详情
    public static final int ERROR_COLLECTION_DETAIL = -3280;


    //用户关注
    public static final int USER_FOLLOW = -236;
    //获取错误
    public static final int ERROR_USER_FOLLOW = -3776;

    //发现动态列表
    public static final int DISCOVER_DYNAMIC_LIST = 268435216;
    //获取错误发现动态列表
    public static final int ERROR_DISCOVER_DYNAMIC_LIST = 268431616;

    //手机登录
    public static final int LOGIN = 268435441;
    //手机登录错误
    public static final int ERROR_LOGIN = 268435217;

    //手机验证码错误
    public static final int ERROR_PHONE_CODE = 268435234;
    //手机验证码
    public static final int PHONE_CODE = 268435442;
    //刷新Token
    public static final int REFRESH_TOKEN = 268435443;
    //刷新Token错误
    public static final int ERROR_REFRESH_TOKEN = 268435251;
    //刷新登录Token
    public static final int REFRESH_TOKEN_LOGIN = 268435444;
    //刷新Token错误
    public static final int ERROR_REFRESH_TOKEN_LOGIN = 268435268;

    //发布动态
    public static final int PUBLISH_DYNAMIC = 268435448;
    //发布动态错误
    public static final int ERROR_PUBLISH_DYNAMIC = 268435336;

    //获取具体动态
    public static final int GET_DYNAMIC = 268435449;
    //获取具体动态错误
    public static final int ERROR_GET_DYNAMIC = 268435353;

    //获取个人首页
    public static final int MY_HOME_PAGE = 268435447;
    //获取个人首页错误
    public static final int ERROR_MY_HOME_PAGE = 268435319;
    //获取个人首页列表
    public static final int MY_HOME_PAGE_LIST = 268435446;
    //获取个人首页列表错误
    public static final int ERROR_MY_HOME_PAGE_LIST = 268435302;
    //获取用户个人中心信息
    public static final int USER_CENTRE_INFO = 268435445;
    //获取错误用户个人中心信息
    public static final int ERROR_USER_CENTRE_INFO = 268435285;



    //作业评论记录
    public static final int WORK_COMMENT_LOG = -137;
    //获取错误作业评论记录
    public static final int ERROR_WORK_COMMENT_LOG = -2208;
    //作业发布
    public static final int WORK_RELEASE = -136;
    //获取错误作业发布
    public static final int ERROR_WORK_RELEASE = -2176;
    //收获列表
    public static final int GAIN_LIST = -135;
    //获取错误收获列表
    public static final int ERROR_GAIN_LIST = -2160;
    //茄子消息
    public static final int MESSAGE_EGGPLANT = -144;
    //获取错误茄子消息
    public static final int ERROR_MESSAGE_EGGPLANT = -2304;

    //未读消息
    public static final int UN_READ_MSG = -143;
    //获取错误
    public static final int ERROR_UN_READ_MSG = -2288;

    //作业编辑
    public static final int WORK_EDIT = -141;
    //获取错误作业编辑
    public static final int ERROR_WORK_EDIT = -2256;
    //作业列表
    public static final int WORK_LIST = -142;
    //获取错误作业列表
    public static final int ERROR_WORK_LIST = -2272;
    //练习编辑
    public static final int EXERCISE_EDIT = -139;
    //获取错误练习编辑
    public static final int ERROR_EXERCISE_EDIT = -2224;

    //练习列表
    public static final int EXERCISE_LIST = -140;
    //获取错误练习列表
    public static final int ERROR_EXERCISE_LIST = -2240;

    //练习搜索列表
    public static final int SEARCH_EXERCISE = -138;
    //获取错误练习搜索列表
    public static final int ERROR_SEARCH_EXERCISE = -2208;

    //热门搜索
    public static final int HOT_LIST = -105;
    //获取错误热门搜索
    public static final int ERROR_HOT_LIST = -1680;

    //活动标签
    public static final int ACTIVE_AND_TAG = -106;
    //获取错误活动标签
    public static final int ERROR_ACTIVE_AND_TAG = -1696;

    //推荐用户
    public static final int RECOMMEND_USER = -104;
    //获取错误推荐用户
    public static final int ERROR_RECOMMEND_USER = -1664;

    //用户引导
    public static final int USER_BOOT = -103;
    //获取错误用户引导
    public static final int ERROR_USER_BOOT = -1648;

    /**
     * This code has no comment of its own. Its error partner follows the times-16 pairing: -108 ×
     * 16 = -1728. Use that arithmetic, not position in the file, to confirm that
     * ERROR_APP_FIRST_ACTIVE belongs to this code. Codes -103 to -112 are declared out of numeric
     * order here (-105, -106, -104, -103, -108, -107, -109 and on). A new value in this range
     * therefore has to be checked against all declared numbers, not just its neighbours.
     */
    public static final int APP_FIRST_ACTIVE = -108;
    //获取错误
    public static final int ERROR_APP_FIRST_ACTIVE = -1728;

    //裂变分享链接
    public static final int FISSION_SHARE_URL = -107;
    //获取错误裂变分享链接
    public static final int ERROR_FISSION_SHARE_URL = -1712;

    //城市
    public static final int COMMON_CITY = -109;
    //获取错误城市
    public static final int ERROR_COMMON_CITY = -1744;

    /**
     * The comment above ERROR_FISSION_COUNT_END is the same text used on several error codes in
     * this stretch, so the text does not tell them apart. Only the numbers do: -110 × 16 = -1760.
     */
    public static final int FISSION_COUNT_END = -110;
    //获取错误的裂变活动
    public static final int ERROR_FISSION_COUNT_END = -1760;

    /**
     * -111 pairs with -1776 (-111 × 16). Request codes one apart always give error codes 16 apart
     * under this rule, so -1760 and -1776 sit next to each other in the same way -110 and -111 do.
     */
    public static final int FISSION_COUNT_DOWN = -111;
    //获取错误的裂变活动
    public static final int ERROR_FISSION_COUNT_DOWN = -1776;

    /**
     * -112 pairs with -1792 (-112 × 16). It ends the run -109 to -112, which is declared in order.
     * After it the file jumps to -122 and counts back down to -119.
     */
    public static final int FISSION_ADDRESS = -112;
    //获取错误的裂变活动
    public static final int ERROR_FISSION_ADDRESS = -1792;

    /**
     * This starts a run declared from -122 back to -119, the reverse of the run before it. Each
     * error value is still the request value times 16; here -122 gives -1952.
     */
    public static final int GRADE_ID = -122;
    //获取错误年级获取
    public static final int ERROR_GRADE_ID = -1952;

    /**
     * -121 × 16 = -1936. The shared error comment text from the fission codes above appears again.
     * As before, only the numbers distinguish ERROR_FISSION_EDIT from ERROR_FISSION_PLATE and the
     * other error codes that carry the same text.
     */
    public static final int FISSION_EDIT = -121;
    //获取错误的裂变活动
    public static final int ERROR_FISSION_EDIT = -1936;

    /**
     * -120 × 16 = -1920. In this run the consecutive ERROR_ values are -1952, -1936, -1920 and
     * -1904, each 16 apart. That spacing confirms that no request value between -122 and -119 is
     * skipped.
     */
    public static final int FISSION_PLATE = -120;
    //获取错误的裂变活动
    public static final int ERROR_FISSION_PLATE = -1920;

    /**
     * -119 closes the reversed run, and its error code is -1904 (-119 × 16). The next declared
     * pair, NODE_LIST, resumes at -123, the value just past GRADE_ID. With the task and collect
     * codes after it, the file fills -119 to -128, and each of those ten values is declared once.
     */
    public static final int FISSION_CHECK_COMPLETE = -119;
    //获取错误的判断自己是否完成
    public static final int ERROR_FISSION_CHECK_COMPLETE = -1904;

    //节点列表
    public static final int NODE_LIST = -123;
    //获取错误的节点列表
    public static final int ERROR_NODE_LIST = -1968;

    //节点编辑
    public static final int NODE_EDIT = -124;
    //获取错误的节点编辑
    public static final int ERROR_NODE_EDIT = -1984;

    //作业评论消息
    public static final int MSG_COMMENT_WORK = -127;
    //获取错误的作业评论消息
    public static final int ERROR_MSG_COMMENT_WORK = -2032;

    //任务删除
    public static final int DEL_TASK = -128;
    //任务删除错误
    public static final int ERROR_DEL_TASK = -2048;

    //我的收藏任务列表
    public static final int MY_COLLECT_TASK = -125;
    //获取错误我的收藏任务
    public static final int ERROR_MY_COLLECT_TASK = -2000;

    //我的收藏练习列表
    public static final int MY_COLLECT_EXERCISE = -126;
    //获取错误我的收藏练习
    public static final int ERROR_MY_COLLECT_EXERCISE = -2016;

    //领收益
    public static final int RECEIVE_REWARD = -152;
    //领收益
    public static final int ERROR_RECEIVE_REWARD = -2432;

    //任务清单
    public static final int TASK_LIST = -151;
    //获取错误任务清单
    public static final int ERROR_TASK_LIST = -2416;

    //关闭公告
    public static final int NOTICE_CLICK_COUNT = -158;
    //获取错误关闭公告
    public static final int ERROR_NOTICE_CLICK_COUNT = -2528;

    //隐私政策
    public static final int PRIVACY_POLICY = -159;
    //获取错误隐私政策
    public static final int ERROR_PRIVACY_POLICY = -2544;

    //用户协议
    public static final int USER_AGREEMENT = -160;
    //获取错误用户协议
    public static final int ERROR_USER_AGREEMENT = -2560;
    //获取启动页栏目列表错误
    public static final int ERROR_APP_GRID_LIST = -2512;
    //启动页栏目
    public static final int APP_GRID_LIST = -157;
    //启动页广告
    public static final int SPLASH_BANNER = -155;
    //获取错误启动页广告
    public static final int ERROR_SPLASH_BANNER = -2480;
    //奖励茄子
    public static final int REWARD_EGGPLANT = -153;
    //获取错误奖励茄子
    public static final int ERROR_REWARD_EGGPLANT = -2448;

    //奖励列表
    public static final int REWARD_LIST = -154;
    //获取错误奖励列表
    public static final int ERROR_REWARD_LIST = -2464;

    //App退出登录
    public static final int LOGIN_OUT = -167;
    //获取错误退出登录
    public static final int ERROR_LOGIN_OUT = -2672;

    //App版本
    public static final int UPDATE_APP = -168;
    //获取错误App版本
    public static final int ERROR_UPDATE_APP = -2688;

    //我的消息
    public static final int MY_MESSAGE = -170;
    //获取错误我的消息
    public static final int ERROR_MY_MESSAGE = -2720;

    //通告消息
    public static final int MY_NOTICE_MSG = -169;
    //获取错误
    public static final int ERROR_MY_NOTICE_MSG = -2704;

    //更改手机
    public static final int CHANGE_PHONE = -171;
    //获取错误
    public static final int ERROR_CHANGE_PHONE = -2736;

    //获取更改手机验证码
    public static final int CHANGE_PHONE_PRE = -172;
    //获取错误修改手机验证码
    public static final int ERROR_CHANGE_PHONE_PRE = -2752;

    //点赞消息
    public static final int MESSAGE_PRAISE = -173;
    //获取错误点赞消息
    public static final int ERROR_MESSAGE_PRAISE = -2768;

    //评论消息
    public static final int MESSAGE_COMMENT= -174;
    //获取错误评论消息
    public static final int ERROR_MESSAGE_COMMENT = -2784;

    //清除动态浏览
    public static final int CLEAR_BROWSE_DYNAMIC = -176;
    //获取错误清除动态浏览
    public static final int ERROR_CLEAR_BROWSE_DYNAMIC = -2816;

    //浏览动态
    public static final int BROWSE_DYNAMIC_LOG = -175;
    //获取错误浏览动态
    public static final int ERROR_BROWSE_DYNAMIC_LOG = -2800;

    //清除浏览
    public static final int  CLEAR_RECENT_STUDY = -191;
    //获取错误清除浏览
    public static final int  ERROR_CLEAR_RECENT_STUDY = -3056;

    //浏览课程
    public static final int BROWSE_COURSE_LOG = -190;
    //获取错误浏览课程
    public static final int ERROR_BROWSE_COURSE_LOG = -3040;

    //修改用户信息
    public static final int EDIT_USER_INFO = -189;
    //获取错误修改用户信息
    public static final int ERROR_EDIT_USER_INFO = -3024;

    //我的收藏合集
    public static final int MY_COLLECT_COLLECTION = -185;
    //获取错误我的收藏合集
    public static final int ERROR_MY_COLLECT_COLLECTION = -2960;

    //我的收藏动态列表
    public static final int MY_COLLECT_DYNAMIC = -184;
    //获取错误我的收藏动态
    public static final int ERROR_MY_COLLECT_DYNAMIC = -2944;
    //我的收藏课程列表
    public static final int MY_COLLECT_COURSE = -186;
    //获取错误我的收藏课程
    public static final int ERROR_MY_COLLECT_COURSE = -2976;
    //我的订阅标签
    public static final int MY_SUBSCRIBE_TAG = -183;
    //获取错误我的订阅标签
    public static final int ERROR_MY_SUBSCRIBE_TAG = -2928;
    //购买骰子次数
    public static final int PURCHASE_DICE_COUNT = -3799;
    //获取错误购买骰子次数
    public static final int ERROR_PURCHASE_DICE_COUNT = -61399;



    //我的关注
    public static final int MY_FOLLOW = -187;
    //获取错误我的关注
    public static final int ERROR_MY_FOLLOW = -2992;

    //我的粉丝
    public static final int MY_FANS = -188;
    //获取错误我的粉丝
    public static final int ERROR_MY_FANS = -3008;
    //最近学习
    public static final int RECENT_STUDY = -192;
    //获取错误最近学习
    public static final int ERROR_RECENT_STUDY = -3072;
    //练习课程
    public static final int COURSE_BY_PRACTICE = -138;
    //获取错误练习课程
    public static final int ERROR_COURSE_BY_PRACTICE = -2192;

    //用户订阅
    public static final int USER_SUBSCRIBE = -235;
    //获取错误用户订阅
    public static final int ERROR_USER_SUBSCRIBE = -3760;

    //用户收藏
    public static final int USER_COLLECT = -237;
    //获取错误用户收藏
    public static final int ERROR_USER_COLLECT = -3792;

    //用户点赞
    public static final int USER_PRAISE = -239;
    //获取错误用户点赞
    public static final int ERROR_USER_PRAISE = -3824;

    //秘境作业发布
    public static final int SECRET_MIRROR_TASK_RELEASE = -3819;
    //获取错误秘境作业发布
    public static final int ERROR_SECRET_MIRROR_TASK_RELEASE = -61419;

    //上传图片
    public static final int UPLOAD_IMG = -3818;
    //获取错误上传图片
    public static final int ERROR_UPLOAD_IMG = -61418;

    //获取错误秘境介绍发布
    public static final int ERROR_SECRET_MIRROR_INTRODUCTION_RELEASE = -61421;

    //秘境介绍发布
    public static final int SECRET_MIRROR_INTRODUCTION_RELEASE = -3821;

    //我的收藏介绍
    public static final int MY_COLLECT_INTRODUCTION = -3817;
    /**
     * This constant has no comment of its own. It is tied to MY_COLLECT_INTRODUCTION by the rule
     * that every pair between -3776 and -3840 follows: error = request − 57600, so -3817 − 57600 =
     * -61417. Applying the older times-16 rule to -3817 would give -61072 instead, a value no
     * constant here uses. So the subtraction rule is the one to check against when reading or
     * adding codes in this range.
     */
    public static final int ERROR_MY_COLLECT_INTRODUCTION = -61417;

    //秘境介绍清单
    public static final int SECRET_MIRROR_INTRODUCTION_LIST = -3824;
    //获取错误秘境介绍清单
    public static final int ERROR_SECRET_MIRROR_INTRODUCTION_LIST = -61424;

    //获取错误我的秘境介绍清单
    public static final int ERROR_MY_SECRET_MIRROR_INTRODUCTION_LIST = -61423;

    //我的秘境介绍清单
    public static final int MY_SECRET_MIRROR_INTRODUCTION_LIST = -3823;

    //秘境介绍编辑
    public static final int SECRET_MIRROR_INTRODUCTION_EDIT = -3822;
    //获取错误秘境介绍编辑
    public static final int ERROR_SECRET_MIRROR_INTRODUCTION_EDIT = -61422;

    //秘境编辑
    public static final int SECRET_MIRROR_EDIT = -3835;
    //获取错误秘境编辑
    public static final int ERROR_SECRET_MIRROR_EDIT = -61435;

    //秘境清单
    public static final int SECRET_MIRROR_LIST = -3836;
    //获取错误秘境清单
    public static final int ERROR_SECRET_MIRROR_LIST = -61436;

    //秘境作业编辑
    public static final int SECRET_MIRROR_TASK_EDIT = -3834;
    //获取错误秘境作业编辑
    public static final int ERROR_SECRET_MIRROR_TASK_EDIT = -61434;

    //秘境作业完成
    public static final int SECRET_MIRROR_TASK_WORK = -3833;
    //获取错误秘境作业完成
    public static final int ERROR_SECRET_MIRROR_TASK_WORK = -61433;

    //秘境作业清单
    public static final int SECRET_MIRROR_TASK_WORK_LIST = -3832;
    //获取错误秘境作业清单
    public static final int ERROR_SECRET_MIRROR_TASK_WORK_LIST = -61432;

    //秘境作业完成编辑
    public static final int SECRET_MIRROR_TASK_WORK_EDIT = -3831;
    //获取错误秘境作业完成编辑
    public static final int ERROR_SECRET_MIRROR_TASK_WORK_EDIT = -61431;

    //用户学习卡编辑
    public static final int USER_LEARN_CARD_EDIT = -3808;
    //获取错误用户学习卡编辑
    public static final int ERROR_USER_LEARN_CARD_EDIT = -61408;

    //用户学习卡清单
    public static final int USER_LEARN_CARD_LIST = -3815;
    //获取错误用户学习卡清单
    public static final int ERROR_USER_LEARN_CARD_LIST = -61415;

    //用户卡槽清单
    public static final int USER_SOLT_LIST = -3816;
    //获取错误用户卡槽清单
    public static final int ERROR_USER_SOLT_LIST = -61416;

    //卡池清单
    public static final int USER_POOL_LIST = -3802;
    //获取错误卡池清单
    public static final int ERROR_USER_POOL_LIST = -61402;


    //放入学习卡错误
    public static final int ERROR_PUT_IN_LEARN_CARD = -61403;
    //放入学习卡
    public static final int PUT_IN_LEARN_CARD = -3803;
    //获取错误删除学习卡
    public static final int ERROR_DEL_LEARN_CARD = -61404;
    //删除学习卡
    public static final int DEL_LEARN_CARD = -3804;
    //获取错误组合卡预览
    public static final int ERROR_COMBINATION_CARD_PRE = -61401;
    //组合卡预览
    public static final int COMBINATION_CARD_PRE = -3801;
    //获取错误组合卡
    public static final int ERROR_COMBINATION_CARD = -61400;
    //组合卡
    public static final int COMBINATION_CARD = -3800;
    //获取错误铸币弹出框
    public static final int ERROR_CASTING_PRE_EJECT = -61384;
    //铸币弹出框
    public static final int CASTING_PRE_EJECT = -3784;
    //获取错误铸币预览
    public static final int ERROR_CASTING_PRE = -61385;
    //铸币预览
    public static final int CASTING_PRE = -3785;
    //获取错误铸币
    public static final int ERROR_CASTING = -61383;
    //铸币
    public static final int CASTING = -3783;

    //获取提成修改错误
    public static final int ERROR_PROFIT_EDIT = -61389;
    //提成修改
    public static final int PROFIT_EDIT = -3789;


    //获取审核编辑错误
    public static final int ERROR_TO_EXAMINE_EDIT = -61388;
    //审核编辑
    public static final int TO_EXAMINE_EDIT = -3788;
    //获取审核列表错误
    public static final int ERROR_TO_EXAMINE_LIST = -61386;
    //审核列表
    public static final int TO_EXAMINE_LIST = -3786;
    //获取收益列表错误
    public static final int ERROR_PROFIT_LIST = -61387;
    //收益列表
    public static final int PROFIT_LIST = -3787;
    //获取锁链宫编辑错误
    public static final int ERROR_FETTERS_GROUP_EDIT = -61391;
    //锁链宫编辑
    public static final int FETTERS_GROUP_EDIT = -3791;
    //获取锁链宫审核列表错误
    public static final int ERROR_FETTERS_GROUP_EXAMINE_LIST = -61390;
    //锁链宫审核列表
    public static final int FETTERS_GROUP_EXAMINE_LIST = -3790;
    //获取赛季编辑错误
    public static final int ERROR_SEASON_EDIT = -61439;
    //赛季编辑
    public static final int SEASON_EDIT = -3839;
    //获取锁链宫列表错误
    public static final int ERROR_FETTERS_GROUP_LIST = -61392;
    //锁链宫列表
    public static final int FETTERS_GROUP_LIST = -3792;
    //获取学习卡作业编辑错误
    public static final int ERROR_LEARN_CARD_SON_WORK_EDIT = -61406;
    //学习卡作业编辑
    public static final int LEARN_CARD_SON_WORK_EDIT = -3806;
    //获取学习卡作业列表错误
    public static final int ERROR_LEARN_CARD_SON_WORK_LIST = -61405;
    //学习卡作业列表
    public static final int LEARN_CARD_SON_WORK_LIST = -3805;
    //学习卡作业发布错误
    public static final int ERROR_LEARN_CARD_WORK_RELEASE = -61407;
    //学习卡作业发布
    public static final int LEARN_CARD_WORK_RELEASE = -3807;
    //获取秘境删除错误
    public static final int ERROR_DEL_SECRET_MIRROR_RELEASE = -61420;
    //秘境删除
    public static final int DEL_SECRET_MIRROR_RELEASE = -3820;
    //获取注销协议错误
    public static final int ERROR_CANCELLATION_AGREEMENT = -61437;
    //注销协议
    public static final int CANCELLATION_AGREEMENT = -3837;
    //获取注销账户错误
    public static final int ERROR_CANCELLATION_ACCOUNT = -61438;
    //注销账户
    public static final int CANCELLATION_ACCOUNT = -3838;
    //获取完成下载错误
    public static final int ERROR_COMPLETE_DOWNLOAD = -61440;
    //完成下载
    public static final int COMPLETE_DOWNLOAD = -3840;
    //获取更新Push错误
    public static final int ERROR_UPDATE_PUSH_ID = -61376;
    //更新Push
    public static final int UPDATE_PUSH_ID = -3776;
}
