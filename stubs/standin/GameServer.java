// Stand-in for the game server that TGClient calls (no such server on this machine): a plain HTTP
// server on loopback, answering every call from the state it keeps. First state comes from
// stubs/standin/game-server.json; a run or a test changes it through the public fields.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tg.net.TGData;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * Each call is a POST of a JSON object to its path; the answer is {"code":0,"msg":"","data":...},
 * or {"code":N,"msg":"..."} when refused (401 not signed in, 1 refused by a rule). Calls other than
 * sign-in, config, scene config, version, ad tracking and device sync need the user's token header.
 */
public class GameServer {
    /** Template of the user made at a device's first sign-in. */
    public JsonObject newUser;
    /** Users by token; device id -> token. */
    public final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    public final Map<String, String> devices = new ConcurrentHashMap<>();
    /** Answer of user/status (the Configs). */
    public JsonObject status;
    /** Configs by key: gm_config, app_check_list, scene_config. */
    public final Map<String, JsonElement> configs = new ConcurrentHashMap<>();
    /** Newest app version: version_name, content. */
    public JsonObject version;
    /** WeChat profiles by auth code (openid, nickname, avatar); another code gets a profile of its own. */
    public final Map<String, JsonObject> wechat = new ConcurrentHashMap<>();
    /** Risk verdicts (r_a, r_l, r_a_d, wf) answered by user/chk and ad/done. */
    public JsonObject userChk, adDone;
    /** When set, sign-in is refused with this message. */
    public volatile String loginRefusal;
    /** Every call received: {"path", "token", "body"}. */
    public final List<JsonObject> calls = new CopyOnWriteArrayList<>();

    HttpServer http;

    public static GameServer start() throws IOException {
        GameServer server = new GameServer();
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(settings().toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        server.newUser = seed.getAsJsonObject("newUser");
        server.status = seed.getAsJsonObject("status");
        server.version = seed.getAsJsonObject("version");
        server.userChk = seed.getAsJsonObject("userChk");
        server.adDone = seed.getAsJsonObject("adDone");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("configs").entrySet()) server.configs.put(e.getKey(), e.getValue());
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("wechat").entrySet()) server.wechat.put(e.getKey(), e.getValue().getAsJsonObject());
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    static File settings() {
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/standin/game-server.json");
            if (f.exists()) return f;
        }
        throw new IllegalStateException("stubs/standin/game-server.json not found");
    }

    public String url() {
        String host = http.getAddress().getAddress().getHostAddress();
        return "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Bodies of the calls received on a path, oldest first. */
    public List<JsonObject> calls(String path) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject call : calls) if (call.get("path").getAsString().equals(path)) list.add(call.getAsJsonObject("body"));
        return list;
    }

    /** The user signed in from this device id (null: none). */
    public JsonObject userOfDevice(String deviceId) {
        String token = devices.get(deviceId);
        return token == null ? null : users.get(token);
    }

    /**
     * For tests: runs the main looper (idleMainLooper) until no TGClient call is in flight, so every
     * answer, and every call an answer leads to, has been delivered.
     */
    public static void settle(Runnable idleMainLooper) throws InterruptedException {
        idleMainLooper.run();
        for (int i = 0; i < 1000 && TGData.getClient() != null && TGData.getClient().dispatcher().runningCallsCount() > 0; i++) {
            Thread.sleep(10);
            if (TGData.getClient().dispatcher().runningCallsCount() == 0) idleMainLooper.run();
        }
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/qr/")) {
            reply(ex, 200, "image/png", qrPng(path));
            return;
        }
        JsonElement parsed = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8));
        JsonObject body = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        String token = header(ex, "token");
        JsonObject call = new JsonObject();
        call.addProperty("path", path);
        call.addProperty("token", token);
        call.add("body", body);
        calls.add(call);

        JsonObject user = users.get(token);
        JsonElement data = JsonNull.INSTANCE;
        int code = 0;
        String msg = "";
        switch (path) {
            case "/user/login":
                if (loginRefusal != null) {
                    code = 1;
                    msg = loginRefusal;
                } else {
                    data = signIn(header(ex, "device_id"));
                }
                break;
            case "/config/get":
                data = configs.getOrDefault(body.get("key").getAsString(), JsonNull.INSTANCE);
                break;
            case "/user/scene_config":
                data = configs.getOrDefault("scene_config", JsonNull.INSTANCE);
                break;
            case "/pkg/version_check":
                if (compareVersions(version.get("version_name").getAsString(), header(ex, "app_version")) > 0) data = version;
                break;
            case "/track/ad":
            case "/v3/device/sync_blackbox":
            case "/v5/device/sync_token":
                break;
            default:
                if (user == null) {
                    code = 401;
                    msg = "请先登录";
                    break;
                }
                switch (path) {
                    case "/user/profile":
                    case "/v3/invite/myinfo":
                        data = user;
                        break;
                    case "/user/status":
                        data = status;
                        break;
                    case "/user/chk":
                        data = userChk;
                        break;
                    case "/ad/done":
                        data = adDone;
                        break;
                    case "/v3/td/captcha_verify":
                        break;
                    case "/v3/invite/bind":
                        String invite = body.get("invite_code").getAsString();
                        if (user.has("inviter")) {
                            code = 1;
                            msg = "已绑定过邀请人";
                        } else if (invite.equals(user.get("invite_code").getAsString())) {
                            code = 1;
                            msg = "不能绑定自己的邀请码";
                        } else {
                            user.addProperty("inviter", invite);
                        }
                        break;
                    case "/wechat/appauth":
                        String wxCode = body.has("code") ? body.get("code").getAsString() : "";
                        JsonObject wx = wechat.get(wxCode);
                        if (wx == null) {
                            wx = new JsonObject();
                            wx.addProperty("openid", "wx_" + wxCode);
                            wx.addProperty("nickname", "微信用户");
                        }
                        String openid = wx.get("openid").getAsString();
                        boolean boundElsewhere = false;
                        for (JsonObject other : users.values()) {
                            boundElsewhere |= other != user && other.has("wx_openid") && openid.equals(other.get("wx_openid").getAsString());
                        }
                        if (wxCode.isEmpty() || boundElsewhere) {
                            code = 1;
                            msg = wxCode.isEmpty() ? "微信授权失败" : "该微信已绑定其他账号";
                        } else {
                            user.addProperty("wx_openid", openid);
                            for (String key : new String[]{"nickname", "avatar"}) if (wx.has(key)) user.add(key, wx.get(key));
                            data = user;
                        }
                        break;
                    default:
                        reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                        return;
                }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        if (code == 0) answer.add("data", data == null ? JsonNull.INSTANCE : data);
        reply(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    JsonObject signIn(String deviceId) {
        String token = devices.get(deviceId);
        if (token == null) {
            String uid = String.valueOf(10001 + users.size());
            JsonObject user = newUser.deepCopy();
            token = "tk" + uid + Long.toHexString(System.nanoTime());
            user.addProperty("uid", uid);
            user.addProperty("token", token);
            user.addProperty("invite_code", "I" + uid);
            user.addProperty("invite_qrcode", url() + "/qr/I" + uid + ".png");
            users.put(token, user);
            devices.put(deviceId, token);
        }
        return users.get(token);
    }

    static String header(HttpExchange ex, String name) {
        String value = ex.getRequestHeaders().getFirst(name);
        return value == null ? "" : URLDecoder.decode(value, StandardCharsets.UTF_8);
    }

    /** Compares dotted version names by number ("" counts as 0). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    static int part(String[] parts, int i) {
        return i < parts.length && parts[i].matches("\\d+") ? Integer.parseInt(parts[i]) : 0;
    }

    /** A black-and-white PNG of 21 x 21 cells (8 px each), dark or light by the bits of the code's hash. */
    static byte[] qrPng(String path) throws IOException {
        int cells = 21, scale = 8;
        java.util.Random bits = new java.util.Random(path.hashCode());
        BufferedImage image = new BufferedImage(cells * scale, cells * scale, BufferedImage.TYPE_BYTE_BINARY);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        for (int y = 0; y < cells; y++) {
            for (int x = 0; x < cells; x++) if (bits.nextBoolean()) g.fillRect(x * scale, y * scale, scale, scale);
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    static void reply(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
