package com.valbetor.ckd_system;

import android.content.Context;
import android.util.Log;

import com.valbetor.ckd_system.lib.WebSocketListenerAbstract;

import okhttp3.Response;
import okhttp3.WebSocket;

import okio.ByteString;

/**
 * Routes socket events to whichever MessageListener was set last on WsClient, and clears
 * WsClient.ws on close or failure of that socket so connect can open a new socket.
 */
public class WsClientListener extends WebSocketListenerAbstract {
    /**
     * This is read once at class load and holds null if loading happens before WsClient exists.
     */
    private static WsClient wsClient = WsClient.getInstance();
    private Context context;

    private WsClientListener(){}
    public WsClientListener(Context c){
        context = c;
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        Log.d(context.getString(R.string.tag),  "Websocket handshake");
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        Log.d(context.getString(R.string.tag),  "Receiving : " + text);
        WsClient.messageListener.onMessage(webSocket, text);
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        Log.d(context.getString(R.string.tag),  "Receiving bytes : " + bytes.hex());

    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        // This answers the peer's close handshake with the normal closure code.
        webSocket.close(NORMAL_CLOSURE_STATUS, null);
        // Only the current socket is cleared and reported; a socket that was already replaced or
        // disconnected closes quietly. ws is cleared before notifying, so the callback can
        // reconnect right away.
        if (WsClient.ws == webSocket) {
            WsClient.ws = null;
            WsClient.callbackListener.onFinished("error");
        }

        Log.d(context.getString(R.string.tag), "Closing : " + code + " / " + reason);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {

        // The log line dereferences t before the null check below.
        Log.e(context.getString(R.string.tag), "Error : " + t.getMessage());
        if (WsClient.ws != webSocket) {
            return;
        }
        WsClient.ws = null;

        String err_msg;

        if(t != null){
            // A message of null, or the literal text "null", is replaced with the generic text.
            if(t.getMessage() != null && !t.getMessage().equals("null")){
                err_msg = t.getMessage();
            }else{
                err_msg = "The server might crash";
            }
        }else{
            err_msg = "the server might crash";
        }

        WsClient.callbackListener.onFinished("Error : "+err_msg);
    }

}
