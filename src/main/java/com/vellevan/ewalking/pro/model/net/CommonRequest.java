/*
 * A request body carrying the func selector, user_id, see_uid and version, plus a vcode copied
 * from GOConstants. The public constants are func strings passed to setFunc, and toString prints
 * all five fields.
 */
package com.vellevan.ewalking.pro.model.net;

import com.vellevan.ewalking.pro.GOConstants;

public class CommonRequest extends BaseRequest {
	/**
	 * Copied from GOConstants.vcode when the object is created, so a later change to
	 * GOConstants.vcode does not reach existing instances; setVcode overrides it.
	 */
	private String vcode = GOConstants.vcode;
	private String func;
	private String user_id;
	private String see_uid;
	private String version;
	
	/**
	 * The Java names and string values differ in places, for example Step_Summary_Day_List is
	 * "summary_day" and App_Start_Pic is "ad", so match on the value rather than the name.
	 */
	public static final String Match_List = "match_list";  // 比赛列表接口
	
	// 各个排名
	public static final String Match_Rank0 = "match_rank0";
	public static final String Match_Rank1 = "match_rank1";
	public static final String Match_Rank4 = "match_rank4";
	public static final String Match_Rank5 = "match_rank5";
	public static final String Match_Rank6 = "match_rank6";
	
	// 新版
	public static final String Match_Rank_New1 = "match_rank_new1";
	public static final String Match_Rank_New2 = "match_rank_new2";
	public static final String Match_Rank_New3 = "match_rank_new3";
	
	public static final String Step_Summary_Day_List = "summary_day"; // 日步数列表接口
	
	public static final String MESSAGE_COUNT = "message_count";
	
	public static final String MESSAGE_1 = "message1"; // 过去30天消息
	public static final String MESSAGE_2 = "message2"; // 过去90天消息
	public static final String MESSAGE_3 = "message3"; // 过去一年消息
	public static final String LOTTERY_LIST = "lottery_list_mid"; // 抽奖列表
	public static final String LOTTERY_LIST_NEW = "lottery_list_new"; // 新的抽奖列表
	public static final String Get_Config = "default_config";
	public static final String Often_Data = "often_data";
	public static final String App_Start_Pic = "ad";
	
	// 反馈接口
	public static final String FEED_BACK = "suggestion_back";
	// 分享接口
	public static final String FEED_ADD = "feed";
	// 列表接口
	public static final String FEED_LIST = "feed_list";
	// 删除接口
	public static final String FEED_DEL = "feed_del";
	// 心得接口
	public static final String FEED_COMMENT = "feed_comment";
	
	public String getVcode() {
		return vcode;
	}
	public void setVcode(String vcode) {
		this.vcode = vcode;
	}
	
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getSee_uid() {
		return see_uid;
	}
	public void setSee_uid(String see_uid) {
		this.see_uid = see_uid;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getFunc() {
		return func;
	}
	public void setFunc(String func) {
		this.func = func;
	}
	
	/**
	 * Prints every field including vcode, with string fields quoted; a null field appears as the
	 * text null between the quotes.
	 */
	@Override
	public String toString() {
		return "CommonRequest{" +
				"func='" + func + '\'' +
				", user_id='" + user_id + '\'' +
				", see_uid='" + see_uid + '\'' +
				", vcode='" + vcode + '\'' +
				", version='" + version + '\'' +
				'}';
	}
}
