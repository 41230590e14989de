/*
 * Empty base class with no state; CommonRequest and the other request types here extend it.
 */
package com.vellevan.ewalking.pro.model.net;

public class BaseRequest {
   public BaseRequest() {

   }
}
