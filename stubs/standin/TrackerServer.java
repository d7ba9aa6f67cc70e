// Stand-in for the reporting SDK's tracker (what HttpUtil and EventReporter call): a plain HTTP
// server on loopback that answers from what it receives and the ad clicks it holds. Runs and tests
// record clicks and read what it received.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TrackerServer {

    /** The SDK config that `active/report` answers; null answers 404 (no config). */
    public volatile String config = "{\"code\":\"0\",\"msg\":\"ok\",\"organic\":100,\"marketcity\":0,"
            + "\"channles\":\"\",\"spchannel\":\"\",\"busic\":\"\"}";
    /** How many of the next `active/report` calls fail with 500. */
    public volatile int failActive;
    /** The phoneIds and oaids of the ad clicks the tracker holds: `attribution/check` finds those attributed. */
    public final Set<String> clicks = ConcurrentHashMap.newKeySet();
    /** The phoneIds whose `active/report` carried a channel and version, by "channel/version". */
    private final Map<String, Set<String>> installs = new ConcurrentHashMap<>();

    /** Paths of every call, in order, and the event lines that `event/report` received. */
    public final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    /** Bodies of every call, in the order of `paths`. */
    public final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());

    private HttpServer server;

    public static TrackerServer start() throws IOException {
        TrackerServer tracker = new TrackerServer();
        tracker.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        tracker.server.createContext("/", tracker::handle);
        tracker.server.start();
        return tracker;
    }

    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public int count(String path) {
        synchronized (paths) {
            return Collections.frequency(paths, path);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String body = read(exchange.getRequestBody());
        synchronized (paths) {
            paths.add(path);
            bodies.add(body);
        }
        int status = 200;
        String answer;
        try {
            switch (path) {
                case "active/report":
                    JSONObject report = new JSONObject(body);
                    JSONObject info = new JSONObject(report.getString("mobileInfo"));
                    installs.computeIfAbsent(info.optString("channel") + "/" + info.optString("version_code"),
                            key -> ConcurrentHashMap.newKeySet()).add(report.getString("phoneId"));
                    if (failActive > 0) {
                        failActive--;
                        status = 500;
                        answer = "busy";
                    } else if (config == null) {
                        status = 404;
                        answer = "no config";
                    } else {
                        answer = config;
                    }
                    break;
                case "attribution/num":
                    JSONObject asked = new JSONObject(body);
                    Set<String> phones = installs.get(asked.optString("channel") + "/" + asked.optString("version"));
                    answer = String.valueOf(phones == null ? 0 : phones.size());
                    break;
                case "attribution/check":
                    JSONObject device = new JSONObject(body);
                    boolean clicked = clicks.contains(device.optString("phoneId")) || clicks.contains(device.optString("oaid"));
                    answer = "{\"code\":\"0\",\"msg\":\"ok\",\"flag\":" + (clicked ? 1 : 0) + "}";
                    break;
                case "event/report":
                    events.add(new JSONObject(body).getString("event"));
                    answer = "{\"code\":\"0\",\"msg\":\"ok\"}";
                    break;
                default:
                    status = 404;
                    answer = "unknown path";
            }
        } catch (Exception e) {
            status = 400;
            answer = "{\"code\":\"1\",\"msg\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
