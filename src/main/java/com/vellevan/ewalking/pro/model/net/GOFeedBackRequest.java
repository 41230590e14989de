package com.vellevan.ewalking.pro.model.net;

import com.vellevan.ewalking.pro.model.FileToUpload;

/**
 * Feedback request whose fields start null; func, user_id and vcode get no default here, unlike
 * the other requests, so each one must be set before sending.
 */
public class GOFeedBackRequest extends BaseRequest {
	private String user_id;
	private String vcode;
	private String func;
	private String account; // 账号
	private String name; // 昵称
	private String company_name; // 用人单位名字
	private String suggestion; // 意见(问题)
	/**
	 * Array of attachments. The setter keeps the caller's array rather than a copy, so later
	 * changes to that array show through getImages.
	 */
	private FileToUpload images[]; // 图片
	private String phone_number; // 手机号
	private String happen_time; // 问题发生时间

	public void setVcode(String vcode) {
		this.vcode = vcode;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setFunc(String func) {
		this.func = func;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param company_name the company_name to set
	 */
	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	/**
	 * @param suggestion the suggestion to set
	 */
	public void setSuggestion(String suggestion) {
		this.suggestion = suggestion;
	}

	/**
	 * @param phone_number the phone_number to set
	 */
	public void setPhone_number(String phone_number) {
		this.phone_number = phone_number;
	}

	/**
	 * @param happen_time the happen_time to set
	 */
	public void setHappen_time(String happen_time) {
		this.happen_time = happen_time;
	}

	public String getFunc() {
		return func;
	}

	public String getName() {
		return name;
	}

	public String getAccount() {
		return account;
	}

	/**
	 * @return the company_name
	 */
	public String getCompany_name() {
		return company_name;
	}

	/**
	 * @return the suggestion
	 */
	public String getSuggestion() {
		return suggestion;
	}

	public FileToUpload[] getImages() {
		return images;
	}

	public void setImages(FileToUpload[] images) {
		this.images = images;
	}

	/**
	 * @return the phone_number
	 */
	public String getPhone_number() {
		return phone_number;
	}

	/**
	 * @return the happen_time
	 */
	public String getHappen_time() {
		return happen_time;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getVcode() {
		return vcode;
	}

	@Override
	public String toString() {
		// images is not part of this text, so attachments never show in the printed form.
		return "GOFeedBackRequest{" +
				"user_id='" + user_id + '\'' +
				", vcode='" + vcode + '\'' +
				", func='" + func + '\'' +
				", account='" + account + '\'' +
				", name='" + name + '\'' +
				", company_name='" + company_name + '\'' +
				", suggestion='" + suggestion + '\'' +
				", phone_number='" + phone_number + '\'' +
				", happen_time='" + happen_time + '\'' +
				'}';
	}
}
