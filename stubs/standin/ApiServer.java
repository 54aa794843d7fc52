/*
 * Stand-in for the outside servers of the CKD System app, which can't be had here: the web API
 * with its database (users.php, api_tablet.php, chksum.php, res/MeijiCard/<file>, and the config
 * files <path>/MngInfo.csv and <path>/UserInfo.csv) and the WebSocket node. One okhttp
 * mockwebserver on one port of 127.0.0.1 serves both; its data is data.json beside this file
 * ("TODAY" in it stands for the day the server starts).
 */
package standin;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer extends Dispatcher {
    public static final File DIR = new File("stubs/standin");

    private final MockWebServer server = new MockWebServer();
    private final JSONObject data;
    private final JSONArray eventLog;
    private final List<Node> nodes = new CopyOnWriteArrayList<>();
    /** Every WebSocket message the node received, in order. */
    public final List<String> received = new CopyOnWriteArrayList<>();
    private int nextId = 1;

    public ApiServer(int port) throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        data = new JSONObject(new String(Files.readAllBytes(new File(DIR, "data.json").toPath()),
                StandardCharsets.UTF_8).replace("TODAY", today));
        eventLog = data.getJSONArray("event_log");
        server.setDispatcher(this);
        server.start(InetAddress.getByName("127.0.0.1"), port);
    }

    /** host:port, as the settings' "server" holds it. */
    public String hostPort() {
        return "127.0.0.1:" + server.getPort();
    }

    public String mngInfo() {
        return "web_api,http://" + hostPort() + "\nws_node,ws://" + hostPort() + "/ws\n";
    }

    public String userInfo() throws JSONException {
        StringBuilder sb = new StringBuilder();
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            sb.append(users.getJSONObject(i).getString("id")).append(',')
                    .append(users.getJSONObject(i).getString("name")).append('\n');
        }
        return sb.toString();
    }

    /** Writes the config files under root/path, the folder that the FTP stand-in serves. */
    public void writeConfig(File root, String path) throws Exception {
        File dir = new File(root, path);
        dir.mkdirs();
        Files.write(new File(dir, "MngInfo.csv").toPath(), mngInfo().getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "UserInfo.csv").toPath(), userInfo().getBytes(StandardCharsets.UTF_8));
    }

    public synchronized JSONArray eventLog() {
        return eventLog;
    }

    public void stop() throws Exception {
        server.shutdown();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        try {
            String path = request.getRequestUrl().encodedPath();
            if ("websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
                return new MockResponse().withWebSocketUpgrade(new Node());
            } else if (path.endsWith("/users.php")) {
                return new MockResponse().setBody(data.getJSONArray("users").toString());
            } else if (path.endsWith("/api_tablet.php")) {
                return new MockResponse().setBody(api(new JSONObject(request.getBody().readUtf8())).toString());
            } else if (path.endsWith("/chksum.php")) {
                byte[] md5 = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(
                        new File(DIR, request.getRequestUrl().queryParameter("filename")).toPath()));
                StringBuilder hex = new StringBuilder();
                for (byte b : md5) {
                    hex.append(String.format("%02x", b));
                }
                return new MockResponse().setBody(hex.toString());
            } else if (path.contains("/res/MeijiCard/")) {
                File card = new File(DIR, path.substring(path.indexOf("res/MeijiCard/")));
                return card.isFile() ? new MockResponse().setBody(new Buffer().write(Files.readAllBytes(card.toPath())))
                        : new MockResponse().setResponseCode(404);
            } else if (path.endsWith("/MngInfo.csv")) {
                return new MockResponse().setBody(mngInfo());
            } else if (path.endsWith("/UserInfo.csv")) {
                return new MockResponse().setBody(userInfo());
            }
            return new MockResponse().setResponseCode(404);
        } catch (Exception e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    /** api_tablet.php: the cmd picks the query. */
    synchronized JSONArray api(JSONObject req) throws JSONException {
        String cmd = req.getString("cmd");
        JSONArray result = new JSONArray();
        if (cmd.equals("get_status") || cmd.equals("get_line_no")) {
            // the distinct values of one field over every table
            String field = cmd.substring(4);
            Set<String> seen = new HashSet<>();
            JSONObject tables = data.getJSONObject("tables");
            for (java.util.Iterator<String> t = tables.keys(); t.hasNext(); ) {
                JSONArray rows = tables.getJSONArray(t.next());
                for (int i = 0; i < rows.length(); i++) {
                    String v = rows.getJSONObject(i).optString(field, "");
                    if (!v.isEmpty() && seen.add(v)) {
                        result.put(new JSONObject().put(field, v));
                    }
                }
            }
        } else if (cmd.equals("get_even_log")) {
            // the events whose ids the row's pending/error/stopcase fields list
            Set<String> ids = new HashSet<>();
            for (java.util.Iterator<String> k = req.keys(); k.hasNext(); ) {
                String key = k.next();
                if (!key.equals("cmd")) {
                    for (String id : req.getString(key).split(",")) {
                        ids.add(id.trim());
                    }
                }
            }
            for (int i = 0; i < eventLog.length(); i++) {
                if (ids.contains(eventLog.getJSONObject(i).getString("id"))) {
                    result.put(eventLog.getJSONObject(i));
                }
            }
        } else {
            JSONArray rows = data.getJSONObject("tables").getJSONArray(data.getJSONObject("cmds").getString(cmd));
            for (int i = 0; i < rows.length(); i++) {
                if (matches(rows.getJSONObject(i), req)) {
                    result.put(rows.getJSONObject(i));
                }
            }
        }
        return result;
    }

    /** A row matches when each non-empty request field it has is equal; dates are compared by day. */
    static boolean matches(JSONObject row, JSONObject req) throws JSONException {
        for (java.util.Iterator<String> k = req.keys(); k.hasNext(); ) {
            String key = k.next();
            String want = req.optString(key, "").trim();
            if (key.equals("cmd") || want.isEmpty() || !row.has(key)) {
                continue;
            }
            Object v = row.get(key);
            String have = v instanceof JSONObject ? ((JSONObject) v).optString("date", "") : String.valueOf(v).trim();
            if (want.matches("\\d{4}-\\d{2}-\\d{2}")) {
                if (!have.startsWith(want)) {
                    return false;
                }
            } else if (!want.equalsIgnoreCase(have)) {
                return false;
            }
        }
        return true;
    }

    private synchronized JSONObject addEvent(JSONObject ext) throws JSONException {
        JSONObject e = new JSONObject();
        for (String f : new String[]{"job_id", "schedule_id", "event_det", "error_code", "error_det", "log_level", "status", "stage", "device_type", "device_id"}) {
            e.put(f, ext.optString(f, ""));
        }
        e.put("id", String.valueOf(1000 + eventLog.length()));
        e.put("event", ext.optString("event", ""));
        e.put("create_user_id", ext.optString("user_id", ""));
        e.put("create_dt", new JSONObject().put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS000").format(new Date())));
        e.put("ext", ext);
        eventLog.put(e);
        return e;
    }

    static String message(String cmd, Object ext) throws JSONException {
        JSONObject m = new JSONObject().put("cmd", cmd);
        if (ext != null) {
            m.put("ext", ext);
        }
        return m.toString();
    }

    /** One peer of the WebSocket node: a tablet or a handy terminal. */
    class Node extends WebSocketListener {
        WebSocket ws;
        String deviceId, deviceType = "", userId = "", area = "";
        boolean registered;
        Node pair;

        JSONObject info() throws JSONException {
            return new JSONObject().put("device_id", deviceId).put("device_type", deviceType)
                    .put("user_id", userId).put("area", area).put("status", "CONNECTED");
        }

        void send(String cmd, Object ext) throws JSONException {
            ws.send(message(cmd, ext));
        }

        void toTablets(String cmd, Object ext) throws JSONException {
            for (Node n : nodes) {
                if ("TABLET".equals(n.deviceType)) {
                    n.send(cmd, ext);
                }
            }
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            ws = webSocket;
            nodes.add(this);
            try {
                synchronized (ApiServer.this) {
                    send("HELLO", new JSONObject().put("id", nextId++));
                }
            } catch (JSONException ignored) {
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            received.add(text);
            try {
                JSONObject m = new JSONObject(text);
                String cmd = m.getString("cmd");
                JSONObject ext = m.optJSONObject("ext");
                if (cmd.equals("GET_DEVICE_LIST_REQUEST") || cmd.equals("REGISTER_REQUEST")) {
                    deviceId = ext.getString("device_id");
                    deviceType = ext.optString("device_type", deviceType);
                    userId = ext.optString("user_id", userId);
                }
                switch (cmd) {
                    case "GET_DEVICE_LIST_REQUEST": {
                        JSONArray list = new JSONArray();
                        for (Node n : nodes) {
                            if (n.registered && n.deviceType.equals(ext.getString("list_type"))) {
                                list.put(n.info());
                            }
                        }
                        send("GET_DEVICE_LIST_ACK", list);
                        break;
                    }
                    case "REGISTER_REQUEST":
                        if (ext.has("pair_id")) {
                            pair = null;
                            for (Node n : nodes) {
                                if (n.registered && ext.getString("pair_id").equals(n.deviceId)) {
                                    pair = n;
                                    n.pair = this;
                                }
                            }
                            send("REGISTER_ACK", new JSONObject().put("area", pair == null ? "" : pair.area));
                        } else {
                            area = ext.optString("area", area);
                            boolean first = !registered;
                            registered = true;
                            send("REGISTER_ACK", new JSONObject().put("area", area));
                            if (first) {
                                toTablets("DEVICE_CONNECT_NOTIFY_REQUEST", info());
                            }
                        }
                        break;
                    case "RESET_REQUEST":
                        unpair();
                        send("RESET_ACK", null);
                        break;
                    case "EVENT_LOG_REQUEST":
                        send("EVENT_LOG_ACK", addEvent(ext));
                        break;
                    default:
                        if (cmd.equals("AREA_CHANGE_NOTIFY_REQUEST")) {
                            area = ext.getString("area");
                        }
                        // an HT's requests go to its tablet, the tablet's ACKs back to the HT
                        if (pair != null && (cmd.endsWith("_REQUEST") || cmd.endsWith("_ACK"))) {
                            pair.send(cmd, m.opt("ext"));
                        }
                }
            } catch (JSONException ignored) {
            }
        }

        void unpair() {
            if (pair != null) {
                pair.pair = null;
                pair = null;
            }
        }

        void gone() {
            if (nodes.remove(this)) {
                unpair();
                if (registered) {
                    try {
                        toTablets("DEVICE_DISCONNECT_NOTIFY_REQUEST", new JSONObject().put("device_id", deviceId));
                    } catch (JSONException ignored) {
                    }
                }
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            gone();
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            gone();
        }
    }
}
