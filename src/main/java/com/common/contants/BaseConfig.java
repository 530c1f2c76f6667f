/*
 * Gathers app-wide constants, a few mutable static values and nested interfaces of tab positions
 * and tab titles. Several fields call AppUtils, BitmapUtil, DateFormatUtil or TimeUtils in their
 * initializers, which run once when the class is first loaded. The APK path, dated image path,
 * version code and name and cTime therefore reflect that moment, not the moment of use. The nested
 * interfaces only hold constants; their int members are positions and their String members are the
 * displayed tab titles.
 */
package com.common.contants;

import com.obrirex.util.AppUtils;
import com.obrirex.util.BitmapUtil;
import com.common.util.DateFormatUtil;
import com.obrirex.util.TimeUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class BaseConfig {
    public static final String APP_ID = "我们的APP_ID";//APP_ID
    public static final String QQ_LOGIN_ID = "YOUR_QQ_APP_ID";//QQ登录ID
    /**
     * Mutable and never assigned in this class, so it reads null until some other code sets it.
     */
    public static IWXAPI wx_api;


    /**
     * The ARGB alpha byte is ff, so this color is fully opaque; SPLASH_BAR_COLOR below is 0, which
     * as an ARGB int is fully transparent.
     */
    public static final int DEFAULT_BAR_COLOR = 0xff151515;//其他页面状态bar颜色
    public static final int SPLASH_BAR_COLOR = 0;//闪屏页bar颜色
    public static final int PERM_REQUEST_CODE = 100;//权限回调
    public static final String FRAGMENTS_TAG = "android:support:fragments";//fragment保存恢复

    public static final int REQUEST_CODE_MAIN = 0x0A;// 首页标识
    public static final int RESULT_CODE_VIEW_IMG = 0x0B;// 查看大图页面的结果返回码

    public static final int MAX_SELECT_PIC_NUM = 9;
    public static final String APK_DOWNLOAD_PATH = BitmapUtil.getSDPath() + "/tower/app_hey_tower.apk";
    /**
     * Computed once at class load, so a session that runs past a day boundary keeps the earlier
     * year-month and month-day in this path.
     */
    public static final String IMAGE_SAVE_PATH_USER = "user/" + DateFormatUtil.getDateYearMonth() + "/" + DateFormatUtil.getDateMonthDay() + "/";
    public static final String PIC_PATH = "pic_path";
    public static final String IMG_LIST = "img_list";
    public static final String POSITION = "position";
    public static final String PUSH_CID = "cid";

    public static final String SP_NAME = "heyTower";
    public static final String TOKEN = "token";

    public static final String SD_ROOT_DIR = "/tower/";

    /**
     * Starts at -1, which is neither of the two values its comment lists.
     */
    public static int DEVICE_FIRM = -1;//设备类型：1，安卓；2，IOS
    public static int appVersionCode = AppUtils.getAppVersionCode();//app的版本号
    public static String appVersionName = AppUtils.getAppVersionName();//app的版本名称
    public static String osType = "android";
    public static int OS_TYPE = 1;
    /**
     * Milliseconds captured as a string once at class load; nothing here refreshes it.
     */
    public static String cTime = String.valueOf(TimeUtils.getNowMills());
    public static final int NUM = 10;

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    public static String USER = "user";
    public static String WORK_USER = "works";
    public static String WORK_COURSE_TASK = "course_task";
    public static String WORK_COURSE = "course";
    public static String WORK_COMMENT = "comment";

    /**
     * @模块  底部导航
     */
    public interface MainBottomTabIndex {
        /**
         * Positions of the bottom tabs, starting at 0.
         */
        int TOWER = 0;//塔，首页
        int MY = 1;//我的
    }


    /**
     * @模块  主页 顶部导航
     */
    public interface MainTopTabIndex {
        String STUDY = "学习";
        String FIND = "发现";
        String MALL = "商城";
    }

    /**
     * 发现
     */
    public interface FindTabIndex {
        String RECOMMEND = "推荐";
        String NEW = "最新";
        String TREND = "趋势";
    }
    /**
     * 学习
     */
    public interface StudyTabIndex {
        String NEW = "最新课程";
        String TOTAL = "全部课程";
        String BREACH = "突破试炼";
    }

    /**
     * 我的
     */
    public interface MineTabIndex {
        String ACTIVE = "关注";
        String MISSION = "任务";
        String MINE = "我的";
    }

    /**
     * 课程详情
     */
    public interface CourseDetailTabIndex {
        String DETAIL = "课程详情";
        String TASK = "课后作业";
        String GAIN = "成果展示";
    }
    /**
     * 收藏
     */
    public interface CollectTabIndex {
        /**
         * Member names match CourseDetailTabIndex but the titles differ, so always qualify them by
         * interface name.
         */
        String DETAIL = "动态";
        String TASK = "课程";
        String GAIN = "作业";
    }
    public interface DecorateTabIndex {
        String RANK = "头衔";
        String PICTURE_FRAME = "头像框";
    }

}
