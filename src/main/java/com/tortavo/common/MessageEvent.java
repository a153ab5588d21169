/*
 * Carries one push url to HomeActivity over EventBus.
 */
package com.tortavo.common;

public class MessageEvent {

    public String url;
}
