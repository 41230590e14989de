/*
 * Request that adds no fields or methods to BaseRequest and sends only what it inherits.
 */
package com.vellevan.ewalking.pro.model.net;

public class GoCancelZanRequest extends BaseRequest{
}
