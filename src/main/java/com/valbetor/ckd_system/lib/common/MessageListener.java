/*
 * Callback that receives each text message from an OkHttp WebSocket, together with the socket it
 * arrived on.
 */
package com.valbetor.ckd_system.lib.common;

import okhttp3.WebSocket;

public interface MessageListener {
    void onMessage(WebSocket webSocket, final String text);
}
