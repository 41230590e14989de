/*
 * Carries a daily question result detail as info inside the BaseResponse20 envelope; info stays
 * null until setInfo runs.
 */
package com.vellevan.ewalking.pro.model.net;

public class GODailyQuestionResultResponse extends BaseResponse20 {

	private GODailyQuestionDetailResultResponse info;

	public GODailyQuestionDetailResultResponse getInfo() {
		return info;
	}

	public void setInfo(GODailyQuestionDetailResultResponse info) {
		this.info = info;
	}
}
