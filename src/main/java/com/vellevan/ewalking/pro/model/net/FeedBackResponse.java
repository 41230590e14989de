/*
 * Declares nothing; all its fields come from BaseResponse.
 */
package com.vellevan.ewalking.pro.model.net;

public class FeedBackResponse extends BaseResponse {
}
