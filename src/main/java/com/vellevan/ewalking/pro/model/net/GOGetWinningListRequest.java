package com.vellevan.ewalking.pro.model.net;

import com.vellevan.ewalking.pro.GOConstants;

/**
 * 名称:	领取奖品记录Request
 */
public class GOGetWinningListRequest extends BaseRequest {
	/**
	 * 用户uid
	 */
	private String user_id = GOConstants.uid;
	/**
	 * v码
	 */
	private String vcode = GOConstants.vcode;
	/**
	 * 请求
	 */
	private String func = "lottery_record";
	/**
	 * 地图id
	 */
	private String mid;
	/**
	 * 领取奖品记录游标
	 */
	private int next;

	/**
	 * func defaults to lottery_record. A setter that overrides it changes which request is sent.
	 */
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
	 * @param user_id the user_id to set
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
	 * @param vcode the vcode to set
	 */
	public void setVcode(String vcode) {
		this.vcode = vcode;
	}
	/**
	 * @return the mid
	 */
	public String getMid() {
		return mid;
	}
	/**
	 * @param mid the mid to set
	 */
	public void setMid(String mid) {
		this.mid = mid;
	}
	/**
	 * @return the next
	 */
	public int getNext() {
		return next;
	}
	/**
	 * @param next the next to set
	 */
	public void setNext(int next) {
		this.next = next;
	}

	@Override
	public String toString() {
		return "GOGetWinningListRequest{" +
				"func='" + func + '\'' +
				", user_id='" + user_id + '\'' +
				", vcode='" + vcode + '\'' +
				", mid='" + mid + '\'' +
				", next=" + next +
				'}';
	}
}
