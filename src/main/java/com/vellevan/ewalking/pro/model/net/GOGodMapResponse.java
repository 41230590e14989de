/*
 * Describes a drawn map for display: theme and question binding, zoom limits, base and first
 * images, a list of checkpoints with coordinates, a drawing_map object, and cer_name and
 * cer_theme_type. Most accessors pass fields straight through. However, getBase_image_url and
 * getFirst_image_url run the stored text through SpecialUtil.getAbsoIconURL on every read, so a
 * field and its getter's result can differ. Checkpoints live in the static nested
 * GOMapCheckPointResponse, which is Serializable like the outer class.
 */
package com.vellevan.ewalking.pro.model.net;

import com.vellevan.ewalking.pro.util.SpecialUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class GOGodMapResponse implements Serializable {

	 /**
	  * 主题  : 0:默认 1:元宵引导图 2:风景 3节气
	  */
	 private int theme_type=0;
	/**
	 * 绑定的问题
	 */
	private int bind_question=0;
	
	private String base_image_url;
	
	private int is_has_zoomin_map;
	
	 private int is_match_prize;//是否有赛事奖励
	 
	 /**
	  * The three zoom values have no defaults or cross-checks. Nothing keeps default_zoom between
	  * zoom_min and zoom_max, and all three read 0 if never set.
	  */
	 private int zoom_max;
	 private int zoom_min;
	 private int default_zoom;
	
	/**
	 * The list keeps whatever order the setter receives. Each entry also carries its own index,
	 * which is not checked against its position in the list.
	 */
	private ArrayList<GOMapCheckPointResponse> levelInfo;
	
	private  GOGodMapDrawResponse drawing_map;
	
	public GOGodMapDrawResponse getDrawing_map(){
		return drawing_map;
	}
	
	public void setDrawing_map(GOGodMapDrawResponse drawing_map){
		this.drawing_map=drawing_map;
		
	}
	private String cer_name;	
	private int cer_theme_type;	
	public String getCer_name(){
		return cer_name;
	}
	
	public void setCer_name(String cer_name){
		this.cer_name=cer_name;
	}	
	public int getCer_theme_type(){
		return cer_theme_type;
	}
	
	public void setCer_theme_type(int cer_theme_type){
		this.cer_theme_type=cer_theme_type;
	}	
	
	
	public ArrayList<GOMapCheckPointResponse> getLevelInfo() {
		return levelInfo;
	}

	public void setLevelInfo(ArrayList<GOMapCheckPointResponse> levelInfo) {
		this.levelInfo = levelInfo;
	}

	public static class GOMapCheckPointResponse implements Serializable{

		/**
		 * 次序
		 */
		private int index;
		/**
		 * 名称
		 */
		private String name;
		/**
		 * 名称相对位置 1左上 2 左中 3左下...
		 */
		private int name_align;
		/**
		 * x轴
		 */
		private double x;
		/**
		 * y轴
		 */
		private double y;
		/**
		 * 简介页面URL，获取可用于H5加载进行显示
		 */
		private String desc_url;
		/**
		 * 底部头像使用，64*64头像
		 */
		private String image_url;
		/**
		 * 显示头像数量
		 */
		private int headCount;

		private String video;//免费视频地址
		
		public String getVideo() {
			return video;
		}

		public void setVideo(String video) {
			this.video = video;
		}

		/**
		 * This is a boxed Boolean starting at false. setPass(null) is accepted, and a caller that
		 * then unboxes getPass() gets a NullPointerException.
		 */
		private Boolean  isPass=false;
		
		/**
		 * 是否通过
		 * @return
		 */
		public Boolean getPass() {
			return isPass;
		}

		public void setPass(Boolean pass) {
			isPass = pass;
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public int getName_align() {
			return name_align;
		}

		public void setName_align(int name_align) {
			this.name_align = name_align;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public double getX() {
			return x;
		}

		public void setX(double x) {
			this.x = x;
		}

		public double getY() {
			return y;
		}

		public void setY(double y) {
			this.y = y;
		}

		public String getDesc_url() {
			return desc_url;
		}

		public void setDesc_url(String desc_url) {
			this.desc_url = desc_url;
		}

		public int getHeadCount() {
			return headCount;
		}

		public void setHeadCount(int headCount) {
			this.headCount = headCount;
		}

		public String getImage_url() {
			return image_url;
		}

		public void setImage_url(String image_url) {
			this.image_url = image_url;
		}
	}
	/**
	 * Returns SpecialUtil.getAbsoIconURL applied to the stored value rather than the raw field. As
	 * a result, setFirst_image_url(getFirst_image_url()) stores the converted text, and the next
	 * read converts it again.
	 */
	public String getFirst_image_url() {
		return SpecialUtil.getAbsoIconURL(first_image_url);
	}

	public void setFirst_image_url(String first_image_url) {
		this.first_image_url = first_image_url;
	}

	private String first_image_url;

	public int getBind_question() {
		return bind_question;
	}

	public void setBind_question(int bind_question) {
		this.bind_question = bind_question;
	}

	 
	public int getTheme_type() {
		return theme_type;
	}
	public void setTheme_type(int theme_type) {
		this.theme_type = theme_type;
	}
	/**
	 * Uses the same conversion as getFirst_image_url: the raw string given to setBase_image_url is
	 * kept, and only reads are converted.
	 */
	public String getBase_image_url(){
		return SpecialUtil.getAbsoIconURL(base_image_url);
	}
	
	public void setBase_image_url(String base_image_url){
		this.base_image_url=base_image_url;
	}
	public int getDefault_zoom(){
		return default_zoom;
	}
	
	public void setDefault_zoom(int default_zoom){
		this.default_zoom=default_zoom;
	}	
	public int getZoom_max(){
		return zoom_max;
	}
	
	public void setZoom_max(int zoom_max){
		this.zoom_max=zoom_max;
	}		
	public int getZoom_min(){
		return zoom_min;
	}
	
	public void setZoom_min(int zoom_min){
		this.zoom_min=zoom_min;
	}	
	
	public int getIs_has_zoomin_map() {
		return is_has_zoomin_map;
	}

	public void setIs_has_zoomin_map(int is_has_zoomin_map) {
		this.is_has_zoomin_map = is_has_zoomin_map;
	}

	public int getIs_match_prize(){
		return is_match_prize;
	}
	
	public void setIs_match_prize(int is_match_prize){
		this.is_match_prize=is_match_prize;
		
	}

}
