/*
 * Pairs a list of ranking rows with one me entry. Both fields read null until set, and this class
 * extends no base and is not Serializable.
 */
package com.vellevan.ewalking.pro.model.net;

import java.util.ArrayList;

public class GOMatchesRankResponse {

	private ArrayList<GOMatchesListResponse> list;

	private GOMatchesMeResponse me;

	public GOMatchesMeResponse getMe() {
		return me;
	}

	public void setMe(GOMatchesMeResponse me) {
		this.me = me;
	}

	public ArrayList<GOMatchesListResponse> getList() {
		return list;
	}

	public void setList(ArrayList<GOMatchesListResponse> list) {
		this.list = list;
	}

}
