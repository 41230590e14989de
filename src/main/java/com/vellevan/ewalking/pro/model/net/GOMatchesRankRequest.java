/*
 * Builds a ranking query. The caller sets func, way, mid and scope, while user_id and vcode are
 * copied from GOConstants when the object is constructed. type is an int defaulting to 0, and
 * toString prints it with the rest.
 */
package com.vellevan.ewalking.pro.model.net;

import com.vellevan.ewalking.pro.GOConstants;

public class GOMatchesRankRequest extends BaseRequest {

	/**
	 * Unlike user_id and vcode, func has no default and stays null until setFunc runs.
	 */
	private String func; // 请求
	/**
	 * The GOConstants values are read once at construction. A request built before uid or vcode
	 * changes keeps the old values unless setUser_id or setVcode is called.
	 */
	private String user_id = GOConstants.uid; // 用户uid
	private String vcode = GOConstants.vcode; // v码
	private String way; // （1，2）最近完成时间、最大成绩
	private String mid; // 地图id
	private String scope; // （0，1）0.好友，1.全球
	private int type;//0赛事单独页面请求积分赛事数据，1团队赛事排名页面，2赛事积分排名页面，3全球榜页面

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getFunc() {
		return func;
	}

	public void setFunc(String func) {
		this.func = func;
	}

	/**
	 * @return the user_id
	 */
	public String getUser_id() {
		return user_id;
	}

	/**
	 * @param user_id
	 *            the user_id to set
	 */
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	/**
	 * @return the vcode
	 */
	public String getVcode() {
		return vcode;
	}

	/**
	 * @param vcode
	 *            the vcode to set
	 */
	public void setVcode(String vcode) {
		this.vcode = vcode;
	}

	public String getWay() {
		return way;
	}

	public void setWay(String way) {
		this.way = way;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	@Override
	public String toString() {
		return "GOMatchesRankRequest{" +
				"func='" + func + '\'' +
				", user_id='" + user_id + '\'' +
				", vcode='" + vcode + '\'' +
				", way='" + way + '\'' +
				", mid='" + mid + '\'' +
				", scope='" + scope + '\'' +
				", type=" + type +
				'}';
	}
}
