/*
 * Wraps a GOMatchesRankResponse as info inside the BaseResponse20 envelope; info is null until
 * setInfo is called.
 */
package com.vellevan.ewalking.pro.model.net;

public class GOMatchesInfoResponse extends BaseResponse20 {

	private GOMatchesRankResponse info;

	public GOMatchesRankResponse getInfo() {
		return info;
	}

	public void setInfo(GOMatchesRankResponse info) {
		this.info = info;
	}

}
