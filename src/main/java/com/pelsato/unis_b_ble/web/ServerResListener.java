/*
 * A callback pair with untyped Object payloads, one method for errors and one for responses.
 */
package com.pelsato.unis_b_ble.web;

public interface ServerResListener {
  public void onErrorResponse(Object errorResponse);
  public void onResponse(Object response);
}
