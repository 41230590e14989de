/*
 * Adds nothing to BaseResponse; it only gives the step upload reply its own type.
 */
package com.vellevan.ewalking.pro.model.net;

public class UploadDeviceStepResponse extends BaseResponse {
}
