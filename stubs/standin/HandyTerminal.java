/*
 * Stand-in for the handy terminal, a device: it connects to the WebSocket node as device_type
 * "HT", registers with an area, sends an HT's requests and keeps what it receives.
 */
package standin;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONException;
import org.json.JSONObject;

public class HandyTerminal extends WebSocketListener {
    public final String deviceId;
    private final String userId;
    private String area;
    private final WebSocket ws;
    private final BlockingQueue<JSONObject> received = new LinkedBlockingQueue<>();

    /** Connects to ws_node and returns once the node has acknowledged the registration. */
    public HandyTerminal(String wsNode, String deviceId, String userId, String area) throws Exception {
        this.deviceId = deviceId;
        this.userId = userId;
        this.area = area;
        ws = new OkHttpClient().newWebSocket(new Request.Builder().url(wsNode).build(), this);
        if (await("REGISTER_ACK") == null) {
            throw new IllegalStateException("the node did not register " + deviceId);
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        try {
            JSONObject m = new JSONObject(text);
            if (m.getString("cmd").equals("HELLO")) {
                // this socket, not ws: the greeting can arrive before the constructor has stored ws
                webSocket.send(ApiServer.message("REGISTER_REQUEST", identity()));
            }
            received.add(m);
        } catch (JSONException ignored) {
        }
    }

    private JSONObject identity() throws JSONException {
        return new JSONObject().put("device_id", deviceId).put("user_id", userId)
                .put("device_type", "HT").put("area", area);
    }

    public void send(String cmd, JSONObject ext) throws JSONException {
        ws.send(ApiServer.message(cmd, ext));
    }

    public void changeArea(String newArea) throws JSONException {
        area = newArea;
        send("AREA_CHANGE_NOTIFY_REQUEST", identity());
    }

    public void redraw() throws JSONException {
        send("DATA_REDRAW_REQUEST", identity());
    }

    /** A scanned set part: pc_no, control_no and case_no. */
    public void scan(String pcNo, String controlNo, String caseNo) throws JSONException {
        send("STAGING_DATA_TABLE_DISPLAY_REQUEST", identity().put("pc_no", pcNo)
                .put("control_no", controlNo).put("case_no", caseNo));
    }

    public void showMeijiCard(JSONObject card) throws JSONException {
        send("MEIJI_CARD_DISPLAY_REQUEST", card);
    }

    public void outerLine(String lineNo) throws JSONException {
        send("OUTER_LINE_NOTIFY_REQUEST", identity().put("line_no", lineNo));
    }

    /** The next message of that cmd, or null after 10 s. */
    public JSONObject await(String cmd) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            JSONObject m = received.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            if (m != null && m.getString("cmd").equals(cmd)) {
                return m;
            }
        }
        return null;
    }

    public void close() {
        ws.close(1000, null);
    }
}
