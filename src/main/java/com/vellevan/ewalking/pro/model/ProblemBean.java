/*
 * One question with its title and answer options; the getters turn null into an empty string or an
 * empty list.
 */
package com.vellevan.ewalking.pro.model;

import java.util.ArrayList;
import java.util.List;

public class ProblemBean {
	private String title;
	private List<String> options;
	
	public String getTitle() {
		return title == null ? "" : title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public List<String> getOptions() {
		// The fallback list is new on each call, so adding to it stores nothing.
		return options == null ? new ArrayList<String>() : options;
	}
	public void setOptions(List<String> options) {
		this.options = options;
	}
	
	
}
