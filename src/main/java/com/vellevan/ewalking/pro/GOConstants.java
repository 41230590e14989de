/*
 * Holds the app-wide constants and the logged-in user's runtime state as mutable statics shared by
 * every screen. InitValue fills uid, vcode and userInfo from the preference manager and the
 * user_info file. hasLogin then checks the preferences and userInfo together, and the logout path
 * clears the same fields. Nested classes group storage paths, intent keys, switches and enums.
 * Their int or String values are what gets stored, sent or compared, so those values must stay
 * stable.
 */
package com.vellevan.ewalking.pro;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.vellevan.ewalking.pro.model.UserInfo;
import com.vellevan.ewalking.pro.util.SportsTypeUtil;

import java.util.ArrayList;
import java.util.List;

import totem.util.FileUtil;

/**
 * 全局常量及登录用户的运行时状态
 */
public class GOConstants {

    /** 登录用户, 由登录或 InitValue 从用户文件读回 */
    public static UserInfo userInfo;
    /**
     * Copies of the preference values, filled by InitValue and sent as the session code with API
     * calls. hasLogin reads the preferences, not these fields, so both must be cleared together on
     * logout.
     */
    public static String uid = "";
    public static String vcode = "";
    /** 请求头 y-version / phone-info, 由 GOApp.initPhoneInfo 设置 */
    public static String versionName = "";
    public static String phoneInfo = "";

    /**
     * Pixel width of the display; it stays 0 until initScreenSize has run.
     */
    public static int screenWidth;
    /** 步长(米) */
    public static double stepSize = 0.7;
    /**
     * Shared mutable list that starts empty; every reader sees the same instance.
     */
    public static List<SportsTypeUtil.SportsTypeXml> sportsTypeXmls = new ArrayList<>();

    /** 当前打开的地图赛的关卡数据地址 */
    public static String map_level_url = "";
    /** 微信分享回调: true 为中奖分享, false 为排行分享 */
    public static boolean rank_or_winning = false;

    // 协会/活动 详情与成员页的参数
    public static final String DETAILS_TYPE_MANAGER = "manager";
    /**
     * Passed as the flag extra to say that a detail or album screen was opened by a member rather
     * than a manager.
     */
    public static final String DETAILS_TYPE_USER = "user";
    public static final String ISADMIN = "IsAdmin";
    /**
     * Member-list kinds: 1 for society members, 2 for activity members.
     */
    public static final int XHMEMBERS = 1;
    public static final int ACTIONMEMBERS = 2;
    /**
     * PICTYPE is the extra key, and TEAMPICS or ACTIONPICS is its value, choosing which album to
     * load.
     */
    public static final String PICTYPE = "PicType";
    public static final String TEAMPICS = "TeamPics";
    public static final String ACTIONPICS = "ActionPics";

    // 图片服务(OSS)处理参数
    public static final String PIC_DEFAULT_RESIZE_WH300 = "?x-oss-process=image/resize,m_fixed,h_300,w_300";
    public static final String PIC_DEFAULT_ROUNDER_10R = "?x-oss-process=image/rounded-corners,r_10";

    /** 是否已登录: 偏好中保存了 uid、vcode, 且用户信息已读入 */
    public static boolean hasLogin() {
        // A null manager is tolerated here and counts as logged out.
        PreferencesManager pm = GOApp.getPreferenceManager();
        return userInfo != null && pm != null
                && !TextUtils.isEmpty(pm.getUid("")) && !TextUtils.isEmpty(pm.getVCode(""));
    }

    /** 从偏好和用户文件读回登录状态 */
    public static void InitValue(Context context) {
        // Each call re-reads the stored values, so it also reflects state that a logout has
        // cleared.
        PreferencesManager pm = PreferencesManager.getInstance(context);
        uid = pm.getUid("");
        vcode = pm.getVCode("");
        // A missing or empty user_info file yields a null userInfo, which makes hasLogin return
        // false; logout writes an empty string to this file, so after logout this gives null.
        String json = FileUtil.readFile(context, "user_info");
        userInfo = TextUtils.isEmpty(json) ? null : JSON.parseObject(json, UserInfo.class);
    }

    public static void initScreenSize(Activity activity) {
        // Reads the width in pixels from the activity's resources, so it can only be called once
        // an activity exists.
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static class Directorys {
        /**
         * Built once, when the class is first loaded, from the external storage root plus
         * /ewalking/temp.
         */
        public static final String TT_TEMP = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ewalking/temp";
    }

    public static class IntentKey {
        /**
         * Keys under which screens pass the pay result and an ActionBean to each other.
         */
        public static final String Intent_Key_Pay_Result = "Intent_Key_Pay_Result";
        public static final String Intent_Key_Activity_Action_Bean = "Intent_Key_Activity_Action_Bean";
    }

    public static class Config {
        /** 计步时保持屏幕常亮 */
        public static boolean KEEP_SCREEN_BRIGHT = false;
    }

    public static class LogicControl {
        /** 本次启动是否刚登录 */
        public static boolean FIRST_LOGIN_IN = false;
        /** 扩展模块中有协会(society_status)时显示协会入口 */
        public static boolean Is_Show_Society = false;

        public enum EnumTitileShowType {
            Hidden, ShowImageView, ShowTextView
        }

        /** 计步来源; value 存于偏好 BIND_DEVICE_MODE. 设备 > 0, 未绑定 0, 手机计步 < 0 (-1 作"无记录") */
        public enum EnumBindDeviceMode {
            /**
             * The int value, not the ordinal, is what gets stored, so values must not be
             * renumbered; -1 has no constant and matches none of them.
             */
            None(0),
            Bind_LeXin(1),
            Bind_Xiaomi(2),
            Bind_Misfit(3),
            Bind_Pacer(4),
            Bind_LoveFit(5),
            Fit_Band(6),
            Lexin2_Band(7),
            Bind_Wei_Xin(8),
            Bind_YM2(9),
            Bind_YX2(10),
            Bind_Other(11),
            Hw_Health(12),
            Phone_Standard(-2),
            Phone_Smart(-3),
            Phone_Inner_Calc(-4);

            public final int value;

            EnumBindDeviceMode(int value) {
                this.value = value;
            }
        }

        /** 曾经授权过的第三方数据源 */
        public enum EnumBindDeviceModeHistory {
            /**
             * Reuses the mode values so that one stored int compares equal across both enums.
             */
            Bind_LeXin(EnumBindDeviceMode.Bind_LeXin.value),
            Bind_Xiaomi(EnumBindDeviceMode.Bind_Xiaomi.value);

            public final int value;

            EnumBindDeviceModeHistory(int value) {
                this.value = value;
            }
        }

        public enum EnumMainUIShowMode {
            PHONE_CALC_OPEN, PHONE_CALC_PAUSE, KEEP_LIGHT_OPEN, KEEP_LIGHT_CLOSE, DEVICE_BIND_MODE
        }

        /** 地图赛关卡弹窗的先后: 视频 -> 关卡 -> 答题 -> 徽章 -> 抽奖 -> 证书 */
        public enum EnumMatchPopType {
            Video, Gate, Question, Badge, Lottery, Cert
        }

        public enum EnumPhoneType {
            Android(1);

            public final int value;

            EnumPhoneType(int value) {
                this.value = value;
            }
        }

        public enum EnumErrorType {
            Crash_Log("crash");

            public final String value;

            EnumErrorType(String value) {
                this.value = value;
            }
        }

        /** 上传的媒体类型, value 为 MIME 类型 */
        public enum FormMediaType {
            Pic("image/jpeg"), Video("video/mp4");

            public final String value;

            FormMediaType(String value) {
                this.value = value;
            }
        }

        /**
         * 扩展模块; type 为服务端模块类型(11 起为九宫格模块), Wx_Sport_Data 与 Null_Module 仅本地使用.
         */
        public enum EnumExtendType {
            /**
             * Null_Module carries type 0, icon 0 and empty texts, so it has no drawable and no
             * label to show.
             */
            Null_Module(0, 0, "", ""),
            Wx_Sport_Data(-1, R.drawable.go_step_wx_icon, "微信运动", "微信运动步数"),
            Walk_Gold(1, R.drawable.go_gold_help, "走币", "走路赚走币"),
            society_status(2, R.drawable.icon_xh_fragment_default, "协会", "加入兴趣协会"),
            Day_Question(11, R.drawable.question_circle_btn_default, "每日一问", "每天答题赢积分"),
            Health_Course(12, R.drawable.default_bitmap, "健康课堂", "健康知识学习"),
            venue_order(13, R.drawable.default_bitmap, "场馆预定", "运动场馆在线预定"),
            health_test(14, R.drawable.default_bitmap, "体质检测", "了解身体状况"),
            new_people_guild(15, R.drawable.default_bitmap, "新手指南", "快速上手"),
            food_list(16, R.drawable.default_bitmap, "食物参考", "食物热量查询"),
            e_book(17, R.drawable.default_bitmap, "电子图书", "在线阅读"),
            sport_shop(18, R.drawable.default_bitmap, "运动商城", "运动装备"),
            sport_shop_all(19, R.drawable.default_bitmap, "运动商城", "全部商品"),
            Health_To_Home(20, R.drawable.default_bitmap, "健康上门", "健康服务上门"),
            weather_forecast(21, R.drawable.default_bitmap, "天气预报", "出行看天气"),
            hot_homestay(22, R.drawable.default_bitmap, "热门民宿", "精选民宿"),
            hot_mini(23, R.drawable.default_bitmap, "热门小程序", "精选小程序"),
            heart_health(24, R.drawable.default_bitmap, "心脏健康", "关注心脏健康"),
            spax(25, R.drawable.default_bitmap, "SPAX", "运动健身"),
            gongjiancao(26, R.drawable.default_bitmap, "工间操", "工作间隙动一动");

            /**
             * type is the server module number, icon a drawable resource id, and name and desc the
             * two display texts.
             */
            public final int type;
            public final int icon;
            public final String name;
            public final String desc;

            EnumExtendType(int type, int icon, String name, String desc) {
                this.type = type;
                this.icon = icon;
                this.name = name;
                this.desc = desc;
            }
        }
    }
}
