/*
 * Pairs a count with a list of ProblemBean; count is set on its own and is not derived from the
 * list's size.
 */
package com.vellevan.ewalking.pro.model;

import java.util.ArrayList;
import java.util.List;

public class TeamProblem {
	private int count;
	private List<ProblemBean> list;
	
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public List<ProblemBean> getList() {
		return list == null ? new ArrayList<ProblemBean>() : list;
	}
	public void setList(List<ProblemBean> list) {
		this.list = list;
	}
	
	
}
