/*
 * Describes one team activity with its times, place, membership counts, payment flags and sign-in
 * rules, and can be passed between Android components as a Parcelable. The time fields are
 * reformatted through TimeUtil in both setters and getters, while the Parcel path copies the raw
 * stored strings. Most string getters turn null into an empty string; price, longitude and
 * latitude do not.
 */
package com.vellevan.ewalking.pro.model.net;

import android.os.Parcel;
import android.os.Parcelable;

import com.vellevan.ewalking.pro.util.TimeUtil;

public class ActionBean extends BaseResponse20 implements Parcelable{
	private int id;
	private String title;
	private String icon_url;
	private String description;
	private String address;
	private String start_at;
	private String end_at;
	private int status;
	private String last_at;
	private int inform;
	private int team_id;
	private int user_id;
	private String team_name;
	private int isAdmin;// 0 为否
	private int isJoin;// 0 为否
	private int max_users;
	private String full_address;
	private int users;
	private int if_all_user; // 是否所有人可见 1为 限制并且必选班级部门 0为所有人可见
	private String price;
	
	private int is_pay; //是否 收费 0 否 1是
	private int is_paid; //是否该用户 支付系统费用 0 否 1是
	
	
	private int sign_mode; //签到模式 0-仅限电脑端,1-仅限手机端,2-不限制
	private int max_distance; //最大签到距离，0 不限制
	private String longitude; //经度
	private String latitude; //纬度
	
	/**
	 * Leaves every field at its default: 0 for the ints and null for the strings.
	 */
	public ActionBean(){}
	
	
	
	
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(title);
		dest.writeString(icon_url);
		dest.writeString(description);
		dest.writeString(address);
		dest.writeString(start_at);
		dest.writeString(end_at);
		dest.writeInt(status);
		dest.writeString(last_at);
		dest.writeInt(inform);
		dest.writeInt(team_id);
		dest.writeInt(user_id);
		dest.writeString(team_name);
		dest.writeInt(isAdmin);
		dest.writeInt(isJoin);
		dest.writeInt(max_users);
		dest.writeString(full_address);
		dest.writeInt(users);
		dest.writeInt(if_all_user);
		dest.writeString(price);
		
		dest.writeInt(sign_mode);
		dest.writeInt(max_distance);
		dest.writeString(longitude);
		dest.writeString(latitude);
		dest.writeInt(is_pay);
		dest.writeInt(is_paid);
	}




	/**
	 * Assigns fields directly, bypassing the setters, so the time strings arrive in their stored
	 * form with no further TimeUtil conversion.
	 */
	protected ActionBean(Parcel in) {
		id = in.readInt();
		title = in.readString();
		icon_url = in.readString();
		description = in.readString();
		address = in.readString();
		start_at = in.readString();
		end_at = in.readString();
		status = in.readInt();
		last_at = in.readString();
		inform = in.readInt();
		team_id = in.readInt();
		user_id = in.readInt();
		team_name = in.readString();
		isAdmin = in.readInt();
		isJoin = in.readInt();
		max_users = in.readInt();
		full_address = in.readString();
		users = in.readInt();
		if_all_user = in.readInt();
		price = in.readString();
		
		sign_mode = in.readInt();
		max_distance = in.readInt();
		longitude = in.readString();
		latitude = in.readString();
		is_pay = in.readInt();
		is_paid = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Rebuilds instances through the protected Parcel constructor; newArray only allocates an
	 * array of nulls.
	 */
	public static final Parcelable.Creator<ActionBean> CREATOR = new Creator<ActionBean>() {

		@Override
		public ActionBean createFromParcel(Parcel source) {
			return new ActionBean(source);
		}

		@Override
		public ActionBean[] newArray(int size) {
			return new ActionBean[size];
		}
	};

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title == null ? "" : title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon_url() {
		return icon_url == null ? "" : icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public String getDescription() {
		return description == null ? "" : description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAddress() {
		return address == null ? "" : address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Parses the stored value with the pattern yyyy-MM-dd HH:mm and reformats it with
	 * TimeUtil.getTime9; a null field yields an empty string without calling TimeUtil.
	 */
	public String getStart_at() {
		return start_at == null ? "" 
				: TimeUtil.getTime9(TimeUtil.getStringToDate(start_at, "yyyy-MM-dd HH:mm"));
	}

	/**
	 * Parses the input with a different pattern from the one the getter uses and stores the result
	 * of TimeUtil.getTime7, so the getter's output is a second conversion of what was set. The
	 * input goes to TimeUtil as given, even when null.
	 */
	public void setStart_at(String start_at) {
		this.start_at = TimeUtil.getTime7(TimeUtil.getStringToDate(start_at,  "yyyy\u5e74MM\u6708dd\u65e5 HH:mm"));
	}

	public String getEnd_at() {
		return end_at == null ? "" 
				: TimeUtil.getTime9(TimeUtil.getStringToDate(end_at, "yyyy-MM-dd HH:mm"));
	}

	/**
	 * Same conversion as setStart_at, applied to the end time.
	 */
	public void setEnd_at(String end_at) {
		this.end_at = TimeUtil.getTime7(TimeUtil.getStringToDate(end_at,  "yyyy\u5e74MM\u6708dd\u65e5 HH:mm"));
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getLast_at() {
		return last_at == null ? "" 
				: TimeUtil.getTime9(TimeUtil.getStringToDate(last_at, "yyyy-MM-dd HH:mm"));
	}

	/**
	 * Same conversion as setStart_at, applied to last_at; getLast_at turns it back the same way as
	 * getStart_at.
	 */
	public void setLast_at(String last_at) {
		this.last_at = TimeUtil.getTime7(TimeUtil.getStringToDate(last_at,  "yyyy\u5e74MM\u6708dd\u65e5 HH:mm"));
	}

	public int getInform() {
		return inform;
	}

	public void setInform(int inform) {
		this.inform = inform;
	}

	public int getTeam_id() {
		return team_id;
	}

	public void setTeam_id(int team_id) {
		this.team_id = team_id;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getTeam_name() {
		return team_name == null ? "" : team_name;
	}

	public void setTeam_name(String team_name) {
		this.team_name = team_name;
	}

	public int getIsAdmin() {
		return isAdmin;
	}

	public void setIsAdmin(int isAdmin) {
		this.isAdmin = isAdmin;
	}

	public int getIsJoin() {
		return isJoin;
	}

	public void setIsJoin(int isJoin) {
		this.isJoin = isJoin;
	}

	public int getMax_users() {
		return max_users;
	}

	public void setMax_users(int max_users) {
		this.max_users = max_users;
	}

	public String getFull_address() {
		return full_address == null ? "" : full_address;
	}

	public void setFull_address(String full_address) {
		this.full_address = full_address;
	}

	public int getUsers() {
		return users;
	}

	public void setUsers(int users) {
		this.users = users;
	}

	public int getIf_all_user() {
		return if_all_user;
	}

	public void setIf_all_user(int if_all_user) {
		this.if_all_user = if_all_user;
	}

	/**
	 * Returns the raw value, which may be null, unlike the title and address getters.
	 */
	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	/**
	 * Also returns null when unset, so callers must check before use.
	 */
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getIs_pay() {
		return is_pay;
	}

	public void setIs_pay(int is_pay) {
		this.is_pay = is_pay;
	}

	public int getIs_paid() {
		return is_paid;
	}

	public void setIs_paid(int is_paid) {
		this.is_paid = is_paid;
	}

	public int getSign_mode() {
		return sign_mode;
	}

	public void setSign_mode(int sign_mode) {
		this.sign_mode = sign_mode;
	}

	public int getMax_distance() {
		return max_distance;
	}

	public void setMax_distance(int max_distance) {
		this.max_distance = max_distance;
	}

	
	
	
	
}
