/*
 * Keeps the app's persistent settings and cached data as named key/value entries, reading and
 * writing through the save/get methods inherited from BasePerferencesManager. One shared instance
 * is built lazily by getInstance. Most accessors pair a fixed key constant with a setter and a
 * getter that takes a caller default. The generic Go cache methods instead take the caller's key
 * and prefix it with GOConstants.uid, so their entries are kept apart per value of that field. The
 * three-argument setGoCache also stores an expiry in epoch seconds, which getCacheIfExpired
 * checks.
 */
package com.vellevan.ewalking.pro;

import android.content.Context;
import android.text.TextUtils;

import totem.util.BasePerferencesManager;

/**
 * 保存设置类
 */
public class PreferencesManager extends BasePerferencesManager {

	/**
	 * Each constant is the literal key passed to the inherited store, so changing a constant's
	 * string leaves data already saved under the old string unreachable.
	 */
	private static final String BINDPHONENUMBER = "BINDPHONENUMBER";
	// 每日一走配置
	private static final String DAILY_CONFIG = "DAILY_CONFIG";
	private static final String HEAD_ICON_NUMBER = "HEAD_ICON_NUMBER";
	// 每日一走
	private static final String DAILY_FLAG = "DAILY_FLAG";
	private static final String PHONE = "PHONE";
	private static final String DEVICE_TOKEN = "DEVICE_TOKEN";
	private static final String UID = "UID";
	private static final String MAP_RULE_URL = "MAP_RULE_URL";
	private static final String MAP_VIRTUAL_URL = "MAP_VIRTUAL_URL";
	private static final String DAILY_QUESTION = "DAILY_QUESTIONS";
	private static final String MAP_BASE_DATA = "MAP_BASE_DATA";
	private static final String MAP_MATCH_DATA = "MAP_MATCH_DATA";
	private static final String GET_MAP_MATCH_DATA = "GET_MAP_MATCH_DATA";
	private static final String RANK_TIP = "RANK_TIP";
	private static final String MAP_TIP = "MAP_TIP";
	private static final String MY_LICHENG_VALUE = "MY_LICHENG_VALUE";
	private static final String MY_DABIAO_VALUE = "MY_DABIAO_VALUE";
	// 积分时 上次保存的 步数
	private static final String SCORE = "SCORE";
	// 全部里程
	private static final String MATCH_PACE_ALL = "MATCH_PACE_ALL";
	// 当天 里程
	private static final String MATCH_PACE_DAY = "MATCH_PACE_DAY";
	// 初始 id
	private static final String MATCH_RULE_ID = "MATCH_RULE_ID";
	private static final String MAP_TOTAL_PACE = "MAP_TOTAL_PACE";
	private static final String MAP_TOTAL_DAY = "MAP_TOTAL_DAY";
	private static final String MAP_NOW_DAY = "MAP_NOW_DAY";

	/**
	 * Keys for notification and do-not-disturb options; their getters all take the fallback from
	 * the caller rather than fixing one here.
	 */
	private static final String SET = "SET";
	private static final String DISPLAY_NOTIFICATION = "DISPLAY_NOTIFICATION";
	private static final String NO_DISTRUB_BEGIN_TIME = "NO_DISTRUB_BEGIN_TIME";
	private static final String NO_DISTRUB_END_TIME = "NO_DISTRUB_END_TIME";
	private static final String NEW_MESSAGE_TIP = "NEW_MESSAGE_TIP";
	private static final String COMMENT_ME_TIP = "COMMENT_ME_TIP";
	private static final String LOVE_FIT_MANAGE = "LOVE_FIT_MANAGE";
	private static final String NO_DISTRUB = "NO_DISTRUB";
	private static final String NO_DISTRUB_GG = "NO_DISTRUB_GG";

	private static final String LOGIN_PREVIOUS_USERNAME = "LOGIN_PREVIOUS_USERNAME";
	private static final String LOGIN_PREVIOUS_PASSWORD = "LOGIN_PREVIOUS_PASSWORD";
	private static final String VCODE = "VCODE";
	private static final String STEP_DATE = "STEP_DATE";
	private static final String APP_SPLASH_FINISH = "APP_SPLASH_FINISH";
	private static final String APP_TEST_PHONE_FINISH = "APP_TEST_PHONE_FINISH";

	private static final String APP_FIRST_START = "APP_FIRST_START";
	private static final String EQUIPMENT_MSG = "EQUIPMENT_MSG";
	// 我赞过的人 缓存数据
	public static final String Cache_My_Zan_Data = "Cache_My_Zan_Data";
	// 判断获取配置是否成功
	public static final String IF_GET_CONFIG_SUCCESS = "IF_GET_CONFIG_SUCCESS";
	// 获取server 金币数量
	public static final String NET_WALK_GOLD_NUMBER = "NET_WALK_GOLD_NUMBER";
	//首页接口
	public static final String NET_First_Main_Rank_DATA = "NET_First_Main_Rank_DATA";
	// 点赞
	public static final String NET_Main_Rank_Zan_DATA = "NET_Main_Rank_Zan_DATA";

	public static final String NET_SNS_DATA = "NET_SNS_DATA";
	// 朋友圈比赛广告链接
	public static final String NET_COMPANY_START_LINK = "NET_COMPANY_START_LINK";
	// 朋友圈比赛广告
	public static final String NET_COMPANY_START_INFO = "NET_COMPANY_START_INFO";
	// 朋友圈定制朋友圈
	public static final String NET_COMPANY_CUSTOM_INFO = "NET_COMPANY_CUSTOM_INFO";
	// 部门排行榜
	public static final String NET_DEPARTMENT_INFO_DATA = "NET_DEPARTMENT_INFO_DATA";
	// 部门排行榜 有效数据
	public static final String NET_DEPARTMENT_INFO_DATA_Valid = "NET_DEPARTMENT_INFO_DATA_Valid";
	// 获取每日一题
	public static final String NET_Question_INFO_DATA = "NET_Question_INFO_DATA";
	// 我已经答过的题传到服务器的点赞
	public static final String NET_Question_HAS_ANSWER_DATA = "NET_Question_HAS_ANSWER_DATA";
	// 现在的拓展了信息
	public static final String NET_EXTEND_INFO = "NET_EXTEND_INFO";
	// 广告开关
	public static final String NET_ADS_SWITCH = "NET_ADS_SWITCH";
	// 获取设备授权状态
	public static final String NET_Device_Grant_Permission_DATA = "NET_Device_Grant_Permission_DATA";
	// 设备是否是第一次授权
	public static final String Hw_Health_Grant_Show_First = "Hw_Health_Grant_Show_First";
	// 睡眠数据
	public static final String Hw_Health_Sleep_Data_Key = "Hw_Health_Sleep_Data_Key";
	// 体重数据
	public static final String Hw_Health_Weight_Data_Key = "Hw_Health_Weight_Data_Key";
	// 用户是否同意查看隐私协议
	public static final String Go_Private_Agreement_Read = "Go_Private_Agreement_Read";
	// 用户是否同意调用ACTIVITY_RECOGNITION权限
	public static final String Go_Sport_Permission_Request = "Go_Sport_Permission_Request";
	// 用户同意后的传给服务器的数据
	private static final String NET_UPLOAD_PRE_DATA = "NET_UPLOAD_PRE_DATA";
	// 用户同意后是否传输了惯性信息
	private static final String NET_UPLOAD_SUPPER_INNER_CALC_FINISH = "NET_UPLOAD_SUPPER_INNER_CALC_FINISH";
	public static final String GD_MAP_BIND_QUESTION_STATE = "GD_MAP_BIND_QUESTION_STATE";
	/**
	 * The stored key is the mixed-case string "IsAdmin", not the constant's name; code reading
	 * this entry must use exactly that spelling.
	 */
	public static final String ISADMIN = "IsAdmin";
	// 精英赛题目
	public static final String MATCH_QUESTION_FIRST_TIP = "MATCH_QUESTION_FIRST_TIP";
	// 比赛提醒弹框
	public static final String MATCH_TIME_INFO_DIALOG_INDEX = "MATCH_TIME_INFO_DIALOG_INDEX";
	// 判断是第几次登录
	private static final String FIRST_USE_APP = "FIRST_USE_APP";
	// 最新提示消息
	public static final String APP_NOTICE_TIP = "APP_NOTICE_TIP";
	// 我的最新提示消息
	public static final String APP_My_NOTICE_TIP = "APP_My_NOTICE_TIP";
	// 手机内部计算出的数据 往服务器的
	private static final String PHONE_INNER_CALC_PRE_DATA = "PHONE_INNER_CALC_PRE_DATA";
	// 设备绑定模式
	private static final String BIND_DEVICE_MODE = "BIND_DEVICE_MODE";
	// 手机绑定模式
	private static final String PHONE_BIND_MODE_PRE = "PHONE_BIND_MODE_PRE";
	// 最新的设备绑定地址
	private static final String BIND_DEVICE_MOVES_ADDRESS = "BIND_DEVICE_MOVES_ADDRESS";
	// 固定数据过期时间缓存后缀
	private static final String Cache_Expired_Time_Suffix = "_Cache_Expired_Time_Suffix";
	// 设备同步时间
	private static final String BIND_DEVICE_SYNC_TIME_XIAOMI = "BIND_DEVICE_SYNC_TIME_XIAOMI";
	private static final String FIRST_OPEN = "FIRST_OPEN";
	// 设备同步时间
	private static final String BIND_DEVICE_SYNC_TIME_LEXIN = "BIND_DEVICE_SYNC_TIME_LEXIN";
	// 天气是否同意
	private static final String WEATHER_AGREE_USER_AGREEMENT_OR_NOT = "WEATHER_AGREE_USER_AGREEMENT_OR_NOT";

	/**
	 * Lazily created by getInstance and then reused for the life of the process.
	 */
	private static PreferencesManager instance;

	/**
	 * Stored under a fixed key with no user prefix, so every login on the device shares this
	 * value.
	 */
	public void setPhoneInnerCalcPreData(String value) {
		saveString(PHONE_INNER_CALC_PRE_DATA, value);
	}

	public String getPhoneInnerCalcPreData(String defValue) {
		return getString(PHONE_INNER_CALC_PRE_DATA, defValue);
	}

	public void setDailyConfig(String value) {
		saveString(DAILY_CONFIG, value);
	}

	public String getDailyConfig(String defValue) {
		return getString(DAILY_CONFIG, defValue);
	}

	/**
	 * Private so that getInstance is the only way to obtain an object.
	 */
	private PreferencesManager(Context context) {
		super(context);
	}

	/**
	 * 单例获取
	 */
	public static PreferencesManager getInstance(Context context) {
		// Only the first call builds the object; later calls return it and ignore the Context they
		// pass.
		if (instance == null) {
			// Using the application context means the static field does not keep the caller's
			// Activity or Service alive.
			instance = new PreferencesManager(context.getApplicationContext());
		}
		return instance;
	}

	public void setGoCache(String key, String value) {

		// The key is prefixed with the current GOConstants.uid, so the same key under a different
		// value of that field is a separate entry; reading after it changes will not find earlier
		// data.
		saveString(GOConstants.uid+key , value);
	}

	public String getGoCache(String key) {

		// Returns null when nothing has been saved for this prefixed key.
		return getString(GOConstants.uid+key , null);
	}

	/**
	 * @desc:  用于对运动数据的存储，区别用户缓存数据
	 */
	public void setGoCacheInt(String key, int value) {

		// Same uid prefix as the String overload, so an int and a String saved under one key share
		// a stored name.
		saveInt(GOConstants.uid+key , value);
	}

	public int getGoCacheInt(String key) {

		// -1 means "not stored", so a caller cannot tell an absent entry from a saved -1.
		return getInt(GOConstants.uid+key , -1);
	}

	/**
	 * @desc:  公共数据存储，未区分用户
	 */
	public void setGoCommonCacheInt(String key, int value) {

		// No uid prefix: the value is shared by every user on the device, and it lives apart from
		// the setGoCacheInt entry with the same key.
		saveInt(key , value);
	}

	public int getGoCommonCacheInt(String key) {

		return getInt(key , -1);
	}

	/**
	 * Same lookup as getGoCache(String), but the caller picks the fallback instead of null.
	 */
	public String getGoCache(String key , String defValue) {

		return getString(GOConstants.uid+key , defValue);
	}

	public void setGoCache(String key , boolean value) {

		// Read back with getGoCacheBool, which returns false when the prefixed key was never
		// written.
		saveBoolean(GOConstants.uid+key , value);
	}

	public boolean getGoCacheBool(String key) {

		return getBoolean(GOConstants.uid+key , false);
	}

	public void setGoCacheTime(String key) {

		// Stores the current time in whole seconds, not milliseconds; for example, 1700000000123
		// ms is saved as 1700000000.
		saveLong(GOConstants.uid+key , System.currentTimeMillis()/1000);
	}

	public Long getGoCacheTime(String key) {

		// Returns 0 when nothing was stored; the result is boxed to Long from the primitive read.
		return getLong(GOConstants.uid+key , 0l);
	}

	public void  setGoPrivateArgeementRead(String key , boolean value){
		// The key is used as given, with no uid prefix, so the flag covers the whole device rather
		// than one user.
		saveBoolean(key , value);
	}

	public boolean getGoPrivateArgeementRead(String key){
		return getBoolean(key , false);
	}

	public void setGoSportPermissionRequest(String key, int value){
		saveInt(key , value);
	}
	public int getGoSportPermissionRequest(String key){
		// Defaults to 0 when the key was never written, unlike the Go cache int getters, which
		// default to -1.
		return getInt(key , 0);
	}

	/**
	 * @desc:  保存用户缓存数据及其过期时间（秒）
	 */
	public void setGoCache(String key , String value , long time) {
		// Both entries use the uid prefix, so the value and its expiry always belong to the same
		// prefixed key.
		saveString(GOConstants.uid+key , value);
		// The time parameter is an absolute expiry in epoch seconds, compared directly with the
		// clock in getCacheIfExpired; passing a duration such as 3600 makes the entry look expired
		// at once.
		saveLong(GOConstants.uid+key + Cache_Expired_Time_Suffix , time);
	}


	/**
	 * @desc:  判断缓存是否过期
	 */
	public boolean getCacheIfExpired (String key){
		// An empty or null key counts as expired, so callers go on to refetch.
		if (TextUtils.isEmpty(key)){
			return true;
		}
		// With no expiry saved the default is 0, and any current time is later than that, so data
		// saved with the two-argument setGoCache always reads as expired.
		long expiredTime = getLong(GOConstants.uid+key + Cache_Expired_Time_Suffix , 0l);
		long time = System.currentTimeMillis()/1000;
		// The expiry second itself still counts as fresh: with expiry 1000, a current time of 999
		// or 1000 returns false and 1001 returns true.
		if (time<=expiredTime){
			return false;
		}else {
			return true;
		}
	}

	public void setNetAdsSwitch(boolean value) {
		// Defaults to false, so ads stay switched off until a value has been stored.
		saveBoolean(NET_ADS_SWITCH, value);
	}

	public boolean getNetAdsSwitch() {
		return getBoolean(NET_ADS_SWITCH, false);
	}

	public void setNET_UPLOAD_PRE_DATA(String value) {
		saveString(NET_UPLOAD_PRE_DATA, value);
	}

	public String getNET_UPLOAD_PRE_DATA(String defValue) {
		return getString(NET_UPLOAD_PRE_DATA, defValue);
	}/**
	 * @desc:  每日地图是否请求成功记录
	 */
	public void setVirMapRequestDaySuccess(String value) {
		// The key constant is declared after these methods; Java allows the forward reference
		// because it is a static field used inside method bodies.
		saveString(VIR_MAP_REQUEST_DAY_SUCCESS, value);
	}

	public String getVirMapRequestDaySuccess(String defValue) {
		return getString(VIR_MAP_REQUEST_DAY_SUCCESS, defValue);
	}
	private static final String VIR_MAP_REQUEST_DAY_SUCCESS = "VIR_MAP_REQUEST_DAY_SUCCESS";

	public void setEquipmentMsg(String value) {
		// Stored under a fixed key shared by all users.
		saveString(EQUIPMENT_MSG, value);
	}

	public String getEquipmentMsg(String defValue) {
		return getString(EQUIPMENT_MSG, defValue);
	}

	public void setUploadSupperInnerCalcFinish(boolean value) {
		// The caller supplies the default on read; no default is fixed here.
		saveBoolean(NET_UPLOAD_SUPPER_INNER_CALC_FINISH, value);
	}

	public boolean getUploadSupperInnerCalcFinish(boolean defValue) {
		return getBoolean(NET_UPLOAD_SUPPER_INNER_CALC_FINISH, defValue);
	}

	public void setProtectSet(boolean value) {
		// The key is the short string "SET", so any other code writing that key writes the same
		// entry.
		saveBoolean(SET, value);
	}

	public boolean getProtectSet(boolean defValue) {
		return getBoolean(SET, defValue);
	}

	/**
	 * @param value
	 *            要保存的value
	 */
	public void setDisplayNotify(boolean value) {
		saveBoolean(DISPLAY_NOTIFICATION, value);
	}

	public boolean getDisplayNotify(boolean defValue) {
		return getBoolean(DISPLAY_NOTIFICATION, defValue);
	}

	public void setOpenMsgPush(boolean value) {
		saveBoolean(NEW_MESSAGE_TIP, value);
	}

	public boolean getOpenMsgPush(boolean defValue) {
		return getBoolean(NEW_MESSAGE_TIP, defValue);
	}

	public void setCommentMeTip(boolean value) {
		saveBoolean(COMMENT_ME_TIP, value);
	}

	public boolean getCommentMeTip(boolean defValue) {
		return getBoolean(COMMENT_ME_TIP, defValue);
	}

	public void setLoveFitManage(boolean value) {
		saveBoolean(LOVE_FIT_MANAGE, value);
	}

	public boolean getLoveFItManage(boolean defValue) {
		return getBoolean(LOVE_FIT_MANAGE, defValue);
	}

	public void setNoDistrub(boolean value) {
		// This flag and the begin/end times are separate keys; this class does not relate or check
		// them together.
		saveBoolean(NO_DISTRUB, value);
	}

	public boolean getNoDistrub(boolean defValue) {
		return getBoolean(NO_DISTRUB, defValue);
	}

	public void setNoDistrubGg(boolean value) {
		saveBoolean(NO_DISTRUB_GG, value);
	}

	public boolean getNoDistrubGg(boolean defValue) {
		return getBoolean(NO_DISTRUB_GG, defValue);
	}

	public long getNodistrubBeginTime(long value) {
		// The parameter is the fallback returned when no begin time has been saved.
		return getLong(NO_DISTRUB_BEGIN_TIME, value);
	}

	public void setNoDistrubBeginTime(long value) {
		saveLong(NO_DISTRUB_BEGIN_TIME, value);
	}

	public long getNodistrubEndTime(long value) {
		return getLong(NO_DISTRUB_END_TIME, value);
	}

	public void setNoDistrubEndTime(long value) {
		saveLong(NO_DISTRUB_END_TIME, value);
	}

	public void setUid(String value) {
		// Writes the UID key only; it does not change GOConstants.uid, which is what the Go cache
		// methods use as their prefix.
		saveString(UID, value);
	}

	public String getUid(String defValue) {
		return getString(UID, defValue);
	}

	public void setMapRuleUrl(String value) {
		// Stored as given; this class does not check the string's format.
		saveString(MAP_RULE_URL, value);
	}

	public String getMapRuleUrl(String defValue) {
		return getString(MAP_RULE_URL, defValue);
	}

	public void setMapVirtualUrl(String value) {
		saveString(MAP_VIRTUAL_URL, value);
	}

	public String getMapVirtualUrl(String defValue) {
		return getString(MAP_VIRTUAL_URL, defValue);
	}

	public void setRankTip(String value) {
		saveString(RANK_TIP, value);
	}

	public String getRankTip(String defValue) {
		return getString(RANK_TIP, defValue);
	}

	public void setMapTip(String value) {
		saveString(MAP_TIP, value);
	}

	public String getMapTip(String defValue) {
		return getString(MAP_TIP, defValue);
	}

	public void setBindPhoneNumber(String value) {
		saveString(BINDPHONENUMBER, value);
	}

	public String getBindPhoneNumber(String defValue) {
		return getString(BINDPHONENUMBER, defValue);
	}

	public void setDailyQuestion(String value) {
		saveString(DAILY_QUESTION, value);
	}

	public String getDailyQuestion(String defValue) {
		return getString(DAILY_QUESTION, defValue);
	}

	public void setMapBaseData(String value) {
		saveString(MAP_BASE_DATA, value);
	}

	public String getMapBaseData(String defValue) {
		return getString(MAP_BASE_DATA, defValue);
	}

	public void setMapMatchData(String value) {
		// Holds the data under MAP_MATCH_DATA, while setGetMapMatchData stores an int under a
		// separate key.
		saveString(MAP_MATCH_DATA, value);
	}

	public String getMapMatchData(String defValue) {
		return getString(MAP_MATCH_DATA, defValue);
	}

	public void setGetMapMatchData(int requestCode) {
		// Saves an int code under GET_MAP_MATCH_DATA, separate from the string saved by
		// setMapMatchData.
		saveInt(GET_MAP_MATCH_DATA, requestCode);
	}

	public int getGetMapMatchData(int defValue) {
		return getInt(GET_MAP_MATCH_DATA, defValue);
	}

	public void setHeadIconNumber(String value) {
		saveString(HEAD_ICON_NUMBER, value);
	}

	public String getHeadIconNumber(String defValue) {
		return getString(HEAD_ICON_NUMBER, defValue);
	}

	public void setDailyFlag(String value) {
		saveString(DAILY_FLAG, value);
	}

	public String getDailyFlag(String defValue) {
		return getString(DAILY_FLAG, defValue);
	}

	public void setPhone(String value) {
		saveString(PHONE, value);
	}

	public String getPhone(String defValue) {
		return getString(PHONE, defValue);
	}

	public void setDeviceToken(String value) {
		saveString(DEVICE_TOKEN, value);
	}

	public String getDeviceToken(String defValue) {
		return getString(DEVICE_TOKEN, defValue);
	}

	public void setScore(int score) {
		// A plain int entry; the caller supplies the fallback when reading.
		saveInt(SCORE, score);
	}

	public int getScore(int defValue) {
		return getInt(SCORE, defValue);
	}

	/**
	 * 总的 距离
	 * 
	 * @param matchPaceAll
	 */
	public void setMatchPaceAll(int matchPaceAll) {
		// A plain int, so the stored total is limited to the int range.
		saveInt(MATCH_PACE_ALL, matchPaceAll);
	}

	public int getMatchPaceAll(int defValue) {
		return getInt(MATCH_PACE_ALL, defValue);
	}

	/**
	 * 当前的 距离
	 * 
	 * @param matchPaceDay
	 */
	public void setMatchPaceDay(int matchPaceDay) {
		saveInt(MATCH_PACE_DAY, matchPaceDay);
	}

	public int getMatchPaceDay(int defValue) {
		return getInt(MATCH_PACE_DAY, defValue);
	}

	public void setMatchRuleId(int ruleId) {
		saveInt(MATCH_RULE_ID, ruleId);
	}

	/**
	 * Despite the extra "y" in its name, this reads the same MATCH_RULE_ID key that setMatchRuleId
	 * writes.
	 */
	public int getMatchRuleIdy(int defValue) {
		return getInt(MATCH_RULE_ID, defValue);
	}

	public void setMapTotalPace(int mapTotalPace) {
		// The three map counters are independent keys; this class keeps no relation between total
		// pace, total days and the current day.
		saveInt(MAP_TOTAL_PACE, mapTotalPace);
	}

	public int getMapTotalPace(int defValue) {
		return getInt(MAP_TOTAL_PACE, defValue);
	}

	public void setMapTotalDay(int mapTotalDay) {
		saveInt(MAP_TOTAL_DAY, mapTotalDay);
	}

	public int getMapTotalDay(int defValue) {
		return getInt(MAP_TOTAL_DAY, defValue);
	}

	public void setMapNowDay(int mapNowDay) {
		saveInt(MAP_NOW_DAY, mapNowDay);
	}

	public int getMapNowDay(int defValue) {
		return getInt(MAP_NOW_DAY, defValue);
	}

	public void setMyLichengValue(String value) {
		// Stored as a String, not an int, so callers convert when reading.
		saveString(MY_LICHENG_VALUE, value);
	}

	public String getMyLichengValue(String defValue) {
		return getString(MY_LICHENG_VALUE, defValue);
	}

	public void setMyDabiaoValue(String value) {
		saveString(MY_DABIAO_VALUE, value);
	}

	public String getMyDabiaoValue(String defValue) {
		return getString(MY_DABIAO_VALUE, defValue);
	}

	/**
	 * 设置上次登录使用的手机号码.
	 * 
	 * @param value
	 *            手机号码.
	 */
	public void setLoginPreviousUsername(String value) {
		saveString(LOGIN_PREVIOUS_USERNAME, value);
	}

	/**
	 * 获取上次登录使用的手机号码
	 * 
	 * @return 手机号码.
	 */
	public String getLoginPreviousUsername(String defValue) {
		return getString(LOGIN_PREVIOUS_USERNAME, defValue);
	}

	/**
	 * 清除上次登录保存的密码，密码不写入本地
	 * 
	 * @param value
	 *            密码.
	 */
	public void setLoginPreviousPassword(String value) {
		saveString(LOGIN_PREVIOUS_PASSWORD, "");
	}

	/**
	 * 保存的验证码
	 * 
	 * @param value
	 */
	public void setVCode(String value) {
		// Stored under a fixed key shared by all users on the device.
		saveString(VCODE, value);
	}

	public String getVCode(String defValue) {
		return getString(VCODE, defValue);
	}

	/**
	 * @param date
	 *            保存游客数据,依据日期算，当天游客步数时间
	 */
	public void setStepDate(String date) {
		// No getter for this key is defined in this class.
		saveString(STEP_DATE, date);
	}

	public void setFirstOpen(boolean value) {
		saveBoolean(FIRST_OPEN,true);
	}

	public boolean getFirstOpen(boolean defValue) {
		return getBoolean(FIRST_OPEN,defValue);
	}
	/**
	 * 标记启动页流程已执行完毕
	 */
	public void setAppSplashFinash(boolean appSplashFinash) {
		saveBoolean(APP_SPLASH_FINISH, true);
	}

	/**
	 * 标记测试页流程已执行完毕
	 */
	public void setAppTestPhoneFinish(boolean isFinish) {
		saveBoolean(APP_TEST_PHONE_FINISH, true);
	}

	public void setBindDeviceMode(int bindDeviceMode) {
		// The mode is an int whose meanings are decided by callers; this class stores whatever is
		// given.
		saveInt(BIND_DEVICE_MODE, bindDeviceMode);
	}

	public int getBindDeviceMode(int defValue) {
		return getInt(BIND_DEVICE_MODE, defValue);
	}

	public void setPhoneBindModePre(int phoneBindModePre) {
		// Read back with getBindPhoneBindModePre, whose name differs from this setter's.
		saveInt(PHONE_BIND_MODE_PRE, phoneBindModePre);
	}

	public int getBindPhoneBindModePre(int defValue) {
		return getInt(PHONE_BIND_MODE_PRE, defValue);
	}

	public void setBindMovesDeviceMacAddress(String macaddress) {
		// The address string is stored as passed, with no format check.
		saveString(BIND_DEVICE_MOVES_ADDRESS, macaddress);
	}

	public String getBindMovesDeviceMacAddress() {
		// Returns an empty string rather than null when no address is stored.
		return getString(BIND_DEVICE_MOVES_ADDRESS, "");
	}

	/**
	 * 启动页是否已经执行完毕流程,存的是次数
	 */
	public void setAppFirstStart(int start) {
		// Holds a count rather than a boolean, so callers can compare it with a number of
		// launches.
		saveInt(APP_FIRST_START, start);
	}

	public int getAppFirstStart(int defValue) {
		return getInt(APP_FIRST_START, defValue);
	}

	public void setBindDeviceSyncTimeDevice(long time) {
		// Both accessors use the BIND_DEVICE_SYNC_TIME_XIAOMI key, whatever the method names say.
		saveLong(BIND_DEVICE_SYNC_TIME_XIAOMI, time);
	}

	public long getBindDeviceSyncTimeDevice(long defValue) {
		return getLong(BIND_DEVICE_SYNC_TIME_XIAOMI, defValue);

	}

	public String getIfGetConfigSuccess() {
		// Returns an empty string when the status was never saved, so callers test for that rather
		// than null.
		return getString(IF_GET_CONFIG_SUCCESS, "");
	}

	public void setIfGetConfigSuccess(String status){
		saveString(IF_GET_CONFIG_SUCCESS, status);
	}
}
