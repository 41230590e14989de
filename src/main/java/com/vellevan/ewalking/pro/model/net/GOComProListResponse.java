/*
 * A titled group of GOComProContentItem entries that extends BaseResponse20; both getters return
 * the stored references, null when unset.
 */
package com.vellevan.ewalking.pro.model.net;

import java.util.ArrayList;

public class GOComProListResponse extends BaseResponse20 {
	private String title;
	// 具体的内容
	private ArrayList<GOComProContentItem> content;
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public ArrayList<GOComProContentItem> getContent() {
		return content;
	}
	
	public void setContent(ArrayList<GOComProContentItem> content) {
		this.content = content;
	}
	
	/**
	 * The content list prints through each item's toString.
	 */
	@Override
	public String toString() {
		return "GOComProListResponse{" +
				"title='" + title + '\'' +
				", content=" + content +
				'}';
	}
}
