/*
 * Holds one page of a ranked map view: display flags and image addresses, paging counters, a list
 * of ranked rows and a separate me row. The row type GOGodMapListResponse is reused by
 * GOGodMapMeResponse, which adds two pace totals, so the me row carries every list field as well.
 * Fields are filled through plain setters and read back unchanged. The object graph is
 * Serializable because both nested classes and ArrayList are.
 */
package com.vellevan.ewalking.pro.model.net;

import java.io.Serializable;
import java.util.ArrayList;

public class GOGodMapDetailResponse implements Serializable {

	/**
	 * 是否显示积分排名  1：显示 0不显示
	 */
	private int is_score_rank;

	/**
	 * 是否显示个人照片 1不显示 2显示
	 */
	private int is_show_photo;

	/**
	 * 答题框
	 */
	private String photo_frame;
	/**
	 * 答题框
	 */
	private String other_photo_frame;
	/**
	 * 上锁
	 */
	private String lock_img;
	/**
	 * 开锁
	 */
	private String unlock_img;
	/**
	 * 替换
	 */
	private String surprise_lock;
	/**
	 * 卡池外替换
	 */
	private String surprise_unlock;
	
	/**
	 * maxPage and page are plain ints with no check that page stays within maxPage; both read 0 if
	 * never set.
	 */
	private int maxPage;
	
	private int page;
	
	public int getIs_score_rank(){
		return is_score_rank;
	}
	
	public void setIs_score_rank(int is_score_rank){
		this.is_score_rank=is_score_rank;
	}
	public int getIs_show_photo(){
		return is_show_photo;
	}
	
	public void setIs_show_photo(int is_show_photo){
		this.is_show_photo=is_show_photo;
	}
	public String getPhoto_frame(){
		return photo_frame;
	}
	
	public void setPhoto_frame(String photo_frame){
		this.photo_frame=photo_frame;
	}

	public String getOther_photo_frame() {
		return other_photo_frame;
	}

	public void setOther_photo_frame(String other_photo_frame) {
		this.other_photo_frame = other_photo_frame;
	}

	public String getLock_img(){
		return lock_img;
	}
	
	public void setLock_img(String lock_img){
		this.lock_img=lock_img;
	}
	public String getUnlock_img(){
		return unlock_img;
	}
	
	public void setUnlock_img(String unlock_img){
		this.unlock_img=unlock_img;
	}
	public String getSurprise_lock(){
		return surprise_lock;
	}
	
	public void setSurprise_lock(String surprise_lock){
		this.surprise_lock=surprise_lock;
	}
	public String getSurprise_unlock(){
		return surprise_unlock;
	}
	
	public void setSurprise_unlock(String surprise_unlock){
		this.surprise_unlock=surprise_unlock;
	}	
	
	public int getMaxPage() {
		return maxPage;
	}
	public void setMaxPage(int maxPage) {
		this.maxPage = maxPage;
	}
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	
	/**
	 * This field is declared after the accessors above, and list stays null if never set, so
	 * readers should not assume an empty list.
	 */
	private ArrayList<GOGodMapListResponse> list;
	
	private GOGodMapMeResponse me;

	public ArrayList<GOGodMapListResponse> getList() {
		return list;
	}

	public void setList(ArrayList<GOGodMapListResponse> list) {
		this.list = list;
	}

	public GOGodMapMeResponse getMe() {
		return me;
	}

	public void setMe(GOGodMapMeResponse me) {
		this.me = me;
	}

	/**
	 * This class is static, so it can be built and serialized without an enclosing
	 * GOGodMapDetailResponse. Because it extends the row type, one me object answers both getRank
	 * and getTotal_pace.
	 */
	public static class GOGodMapMeResponse extends GOGodMapListResponse
			implements Serializable {

		private static final long serialVersionUID = -4041796581297992993L;

		private int total_pace;
		
		private int already_total_pace;

		public int getTotal_pace() {
			return total_pace;
		}

		public void setTotal_pace(int total_pace) {
			this.total_pace = total_pace;
		}

		public int getAlready_total_pace() {
			return already_total_pace;
		}

		public void setAlready_total_pace(int already_total_pace) {
			this.already_total_pace = already_total_pace;
		}
	}

	/**
	 * This is a static nested row type, and each instance is one ranked entry. Its fixed
	 * serialVersionUID keeps saved rows readable only while that constant stays unchanged.
	 */
	public static class GOGodMapListResponse implements Serializable {

		private static final long serialVersionUID = -2137136216488328443L;

		private int user_id;
		/**
		 * 排名
		 */
		private int rank;
		/**
		 * 总进度
		 */
		private float fenzi_value;

		/**
		 * 已完成进度
		 */
		private int fenmu_value;
		/**
		 * 走过的天数
		 */
		private int total_day;

		/**
		 * 名人距离
		 */
		private String value;

		/**
		 * 显示的名字
		 */
		private String name;

		/**
		 * 小分组图标
		 */
		private String icon;

		/**
		 * 小分组名
		 */
		private String group_name;
		
		/**
		 * 距离完成百分比
		 */
		private int progress;
		/**
		 * map图上面人头像位置，该字段为距离长度
		 */
		private int mapHeadPosition;
		
		private boolean mapIsPersonOrTeam;
		
		private String  mapHeadIconUrl;
		
		/**
		 * Because this field is a String, the -1 marker must be compared as text, for example
		 * "-1".equals(getTotal_person_pace()).
		 */
		private String  total_person_pace;//团队的圆环已走过的总距离 个人的时候为-1

		/**
		 * There are two setFenzi_value overloads. This float one keeps fractions, so
		 * setFenzi_value(2.5f) stores 2.5f. An int argument such as setFenzi_value(3) picks the
		 * overload below instead.
		 */
		public void setFenzi_value(float fenzi_value) {
			this.fenzi_value = fenzi_value;
		}

		public int getProgress() {
			return progress;
		}

		public void setProgress(int progress) {
			this.progress = progress;
		}

		public boolean isMapIsPersonOrTeam() {
			return mapIsPersonOrTeam;
		}

		public void setMapIsPersonOrTeam(boolean mapIsPersonOrTeam) {
			this.mapIsPersonOrTeam = mapIsPersonOrTeam;
		}

		public String getTotal_person_pace() {
			return total_person_pace;
		}

		public void setTotal_person_pace(String total_person_pace) {
			this.total_person_pace = total_person_pace;
		}

		public int getMapHeadPosition() {
			return mapHeadPosition;
		}

		public void setMapHeadPosition(int mapHeadPosition) {
			this.mapHeadPosition = mapHeadPosition;
		}

		public String getMapHeadIconUrl() {
			return mapHeadIconUrl;
		}

		public void setMapHeadIconUrl(String mapHeadIconUrl) {
			this.mapHeadIconUrl = mapHeadIconUrl;
		}

		public int getUser_id() {
			return user_id;
		}

		public void setUser_id(int user_id) {
			this.user_id = user_id;
		}

		public int getRank() {
			return rank;
		}

		public void setRank(int rank) {
			this.rank = rank;
		}

		public float getFenzi_value() {
			return fenzi_value;
		}

		/**
		 * The compiler chooses this overload for int arguments. The value is widened to float on
		 * assignment, so ints above 2^24 can lose precision; for example, 16777217 is stored as
		 * 16777216.0f.
		 */
		public void setFenzi_value(int fenzi_value) {
			this.fenzi_value = fenzi_value;
		}

		public int getFenmu_value() {
			return fenmu_value;
		}

		public void setFenmu_value(int fenmu_value) {
			this.fenmu_value = fenmu_value;
		}

		public int getTotal_day() {
			return total_day;
		}

		public void setTotal_day(int total_day) {
			this.total_day = total_day;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getGroup_name() {
			return group_name;
		}

		public void setGroup_name(String group_name) {
			this.group_name = group_name;
		}
	}
}
