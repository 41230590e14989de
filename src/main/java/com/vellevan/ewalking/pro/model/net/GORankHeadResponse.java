/*
 * Wraps a GORankHeadInfoResponse as info in the BaseResponse20 envelope; toString prints info
 * through its own toString, or null.
 */
package com.vellevan.ewalking.pro.model.net;

public class GORankHeadResponse extends BaseResponse20 {

	private GORankHeadInfoResponse info;

	public GORankHeadInfoResponse getInfo() {
		return info;
	}

	public void setInfo(GORankHeadInfoResponse info) {
		this.info = info;
	}

	@Override
	public String toString() {
		return "GORankHeadResponse{" +
				"info=" + info +
				'}';
	}
}
