package com.vellevan.ewalking.pro.model.net;

import com.vellevan.ewalking.pro.GOConstants;

/**
 * Request with func fixed to pull_data. It takes user_id and vcode from GOConstants once, when the
 * object is built.
 */
public class GOGetDataRequest extends BaseRequest {
	private String func = "pull_data"; // 请求
	/**
	 * Read at construction, so if GOConstants.uid changes later, requests built before that keep
	 * the old value.
	 */
	private String user_id = GOConstants.uid; // 用户uid
	private String vcode = GOConstants.vcode; // v码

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

	@Override
	public String toString() {
		return "GOGetDataRequest{" +
				"func='" + func + '\'' +
				", user_id='" + user_id + '\'' +
				", vcode='" + vcode + '\'' +
				'}';
	}
}
