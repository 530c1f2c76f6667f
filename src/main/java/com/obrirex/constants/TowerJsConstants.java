/*
 * Gathers app-wide constants: request codes, page sizes, extra names, upload type names, fragment
 * tags, tab labels and indices, and circular progress defaults. Several fields are non-final
 * statics. The upload type strings, the OS markers and the device marker start at fixed values,
 * while the version code, version name and cTime are filled from AppUtils and TimeUtils when the
 * class is first initialized. cTime therefore holds the moment of class loading and keeps that
 * value until something reassigns it; it is not the time of each later read.
 */
package com.obrirex.constants;

import com.obrirex.util.AppUtils;
import com.obrirex.util.TimeUtils;

public class TowerJsConstants {

    /**
     * 最大选择图片数量
     */
    public static  final  int MAX_SELECT_PIC_NUM =9;
    public static final int REQUEST_CODE_MAIN = 10;
    public static final int RESULT_CODE_VIEW_IMG = 11;

    public static final String UID = "uid";
    /**
     * NUM and DISCOVER_NUM both equal 10, but they are separate fields, so changing one leaves the
     * other unchanged.
     */
    public static final int NUM = 10;
    public static final String IMG_LIST = "img_list";
    public static final String POSITION = "position";
    public static final String NAME = "name";
    public static  final  int DISCOVER_NUM  = 10;//分页 数

    /**
     * 真实的上传类型
     */

    public static String DYNAMIC = "dynamic";
    public static String COURSE = "course";
    public static String COLLECTION = "collection";
    public static String COMMENT = "comment";
    public static String USER = "user";
    public static String PRACTICE = "practice";
    public static String WORK = "work";
    public static String ACTIVITY = "activity";
    public static String MIRROR = "secret_mirror_task_introduction_release";

    //当前手机系统
    public static String osType = "android";



    //系统类型标识
    public static String OS_TYPE = "3";
    //版本ID
    public  static  int appVersionCode = AppUtils.getAppVersionCode();
    //版本名称
    public  static   String appVersionName = AppUtils.getAppVersionName();
    //类加载时的时间戳
    public static   String cTime = String.valueOf(TimeUtils.getNowMills());

    /**
     * Each tag is a plain string, so it must be kept in step by hand with every place it is
     * compared.
     */
    public static final String FRAGMENT_TREND="TowerTrendFragment";
    public static final String FRAGMENT_KNOWLEDGE = "TowerKnowledgeFragment";
    public static final String FRAGMENT_NEW = "TowerNewFragment";
    public static final String FRAGMENT_FOLLOW = "TowerFollowFragment";
    public static final String FRAGMENT_POWER_BREAK = "PowerBreakFragment";
    public static final String FRAGMENT_POWER_MISSION = "PowerMissionFragment";
    public static final String FRAGMENT_MISSION = "MissionFragment";




    //SD卡路径
    public static  final String SD_ROOT_DIR="/xzkj_tower/file";
    /**
     * 设备标识
     */
    public static int DEVICE_FIRM = -1;
    /**
     * 顶部标签名称
     */
    public interface TopTabIndex {
        /**
         * Interface fields are implicitly public static final, so these Chinese tab titles are
         * compile-time constants shared by every user of TopTabIndex.
         */
        String COURSE = "副本";//副本
        String TASK = "作业";//作业
        String STUDY_CARD = "任务卡";//任务卡
        String MISSION = "任务";//任务
        String CATALOGUE = "目标";//目标
        String USER = "用户";//用户
        String ACTIVE = "动态";//动态
        String MIRROR = "秘境";//秘境
        String INTRO = "简介";//简介
        String COMMENT = "评论";//评论
        String BREAK = "试炼";//试炼
        String HOT = "最热";//最热
        String NEW = "最新";//最新
        String CARD_SLOT = "卡槽";//卡槽
        String FOLLOW = "关注";//关注
        String YOKE_GROUP = "羁绊组";//羁绊组
        String TAG = "标签";//标签
        String ACTIVITY = "活动";//活动

        String WELFARE = "福利";//福利

        String TREND = "趋势";//趋势
        String EXERCISE = "练习";//练习
        String MINE = "我的";//我的
        String INTRODUCTION = "攻略";//攻略
        String GAIN = "成果";//成果
        String COMPILATION ="合集";
        String ALL_CARD ="全部卡";
    }

    public interface MainBottomTabIndex {
        /**
         * The indices do not follow declaration order: POWER is 0, AUTO_KR 1, DISCOVER 2 and HOME
         * 3, so a tab's position comes from its value, not from where it is listed.
         */
        int HOME = 3;//首页
        int DISCOVER = 2;//发现
        int POWER = 0;//卡槽
        int AUTO_KR = 1;//知识区
    }

    //环形进度条的属性
    public interface CircleProgress {
        int DEFALUT_DIGIT = 2;//默认保留的小数点位
        /**
         * With a 150-degree start and a 360-degree sweep, the full ring begins and ends at 150
         * degrees.
         */
        float DEFAULT_START_ANGLE = 150.0F;//起始角度
        float DEFAULT_SWEEP_ANGLE = 360.0F;//默认的扫过的弧
        float DEFAULT_CIR_WIDTH = 15.0F;//内部的圆圈的宽度
        float DEFAULT_BGCIR_WIDTH = 14.0F;//底部弧形的宽度
        float DEFAULT_SMALLCIRCLE_WIDTH =7.0F;//小圆点的宽度
        float DEFAULT_MAX_VALUE = 100.0F;//最大值
        float DEFAULT_HINT_SIZE = 10.0F;//底部提示文字的大小
        float DEFAULT_VALUE_SIZE = 15.0F;//上面值的大小
        float DEFAULT_UNIT_SIZE = 8.0F;//单位的大小
        int DEFAULT_ANIMTIME = 1000;//默认动画时长
        boolean SMALLCIRCLE_ENABLE =true;//默认显示小圆点
        boolean IS_GRADIENT = false;//默认不渐变
        boolean IS_SHOW_HINT = false;//默认不显示底部文字
        boolean ANTI_ALIAS = true;//默认抗锯齿
        float DEFAULT_SHADOW_SIZE=10.0F;//阴影大小
        boolean SHADOW_SHOW=false;//默认不显示阴影
        boolean IS_ANIM=true;//默认开启动画
    }
}
