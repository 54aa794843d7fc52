/*
 * Keeps one process-wide OkHttp WebSocket behind a singleton. The four-argument getInstance must
 * run first: it builds the instance once, stores the listeners, context and URL, and opens the
 * socket. The socket lives in the static ws, which WsClientListener clears on close or failure so
 * that connect can open a new one.
 */
package com.valbetor.ckd_system;

import android.content.Context;
import android.util.Log;

import com.valbetor.ckd_system.lib.common.CallbackListener;
import com.valbetor.ckd_system.lib.common.MessageListener;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

public class WsClient {
    public enum STATUS {
        IDLE ,
        ACCEPT_ACK ,
        ACCEPTED ,

        JOIN_ACK ,
        JOINED,
        WORKING
    }

    public static MessageListener messageListener;
    public static CallbackListener callbackListener;
    private static Context context;
    private String url;
    private static OkHttpClient client;
    private static Request request;
    private static WsClient wsClient;
    private static WsClientListener wsClientListener;
    public static WebSocket ws;
    public static int client_id;
    public static STATUS status;

    private WsClient(){}

    private WsClient(CallbackListener cbl, MessageListener ml, Context c, String url_){
        callbackListener = cbl;
        messageListener  = ml;
        context          = c;
        url = url_;

        client = new OkHttpClient();
    }

    /**
     * Returns null until the four-argument overload has run.
     */
    public static final WsClient getInstance(){
        return wsClient;
    }

    /**
     * Only the message listener can be swapped; the callback listener stays the one given at
     * construction.
     */
    public void setOnMessageListener(MessageListener _messageListener){
        Log.d(context.getString(R.string.tag), "setOnMessageListener to "+ _messageListener.getClass());
        messageListener = _messageListener;
    }

    /**
     * Later calls ignore their arguments but still call connect, which opens a socket only when ws
     * was cleared.
     */
    public static final WsClient getInstance(CallbackListener cbl, MessageListener ml, Context c, String url_){
        if(wsClient == null){
            wsClient = new WsClient(cbl, ml, c, url_);
        }

        wsClient.connect();

        return wsClient;
    }

    public void connect(){
        if(ws != null){
            return;
        }

        Log.d(context.getString(R.string.tag),  "Web socket connect to "+url);

        request = new Request.Builder().url(url).build();
        wsClientListener = new WsClientListener(context);
        ws = client.newWebSocket(request, wsClientListener);

        // Reports "connected" as soon as the socket object exists; newWebSocket connects in the
        // background, so the handshake may not have finished yet.
        callbackListener.onFinished("connected");

    }

    public void disconnect(){
        if(ws == null){
            return;
        }

        // 1000 is the normal-closure code; ws is nulled at once so isConnected turns false and
        // connect may reopen.
        ws.close(1000, "{\"reason\": \"With love\"}");
        ws = null;
        wsClientListener = null;
    }

    public boolean isConnected(){
        return ws != null;
    }

    public void sendMessage(String msg) throws Exception {
        if(!isConnected()){
            // Staging_Activity_PC.onMessage matches this exact text to trigger a reconnect.
            throw new Exception("The server might crash");
        }

        Log.d(context.getString(R.string.tag),  "Send message : " + msg);
        ws.send(msg);
    }

}
