/*
 * Builds server addresses by plain string concatenation, so a relative path must bring its own
 * leading slash, and getJfUrl already ends in a question mark.
 */
package com.vellevan.ewalking.pro.http;

public class APIClient {
	
	public static String getAbsoluteUrl(String relativeUrl) {
		return "http://pro.walkapp.example" + relativeUrl;
	}

	public static String getJfUrl() {
		return "https://open.partner-mall.example/garden/h5/lancher?";
	}
}
