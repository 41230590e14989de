/*
 * Wraps a daily question detail as info inside the BaseResponse20 envelope; toString prints info
 * through its own toString, or null when unset.
 */
package com.vellevan.ewalking.pro.model.net;

public class GODailyQuestionResponse extends BaseResponse20 {

	private GODailyDetailQuestionResponse info;

	public GODailyDetailQuestionResponse getInfo() {
		return info;
	}

	public void setInfo(GODailyDetailQuestionResponse info) {
		this.info = info;
	}

	@Override
	public String toString() {
		return "GODailyQuestionResponse{" +
				"info=" + info +
				'}';
	}
}
