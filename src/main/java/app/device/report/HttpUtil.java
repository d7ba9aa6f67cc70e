package app.device.report;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts JSON to the tracker. Answers are delivered on the main thread. The Java system property
 * "xxtj.server.url", when set, replaces the tracker's base URL.
 */
public class HttpUtil {

    public static final String BASE_URL = "https://alb.tracker.example/api/";
    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    public static OkHttpClient client = new OkHttpClient();
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface ResponseCallback {

        void onSuccess(String data);

        void onError();

    }

    public static String getBaseUrl(String baseUrl) {
        String url = System.getProperty("xxtj.server.url");
        if (url == null || url.isEmpty() || !BASE_URL.equals(baseUrl)) {
            return baseUrl;
        }
        return url.endsWith("/") ? url : url + "/";
    }

    public static void postJson(String apiPath, String json, ResponseCallback callback) {
        postAsync(BASE_URL, apiPath, json, callback);
    }

    public static void postAsync(String baseUrl, String apiPath, String body, final ResponseCallback callback) {
        Request request = new Request.Builder()
                .url(getBaseUrl(baseUrl) + apiPath)
                .post(RequestBody.create(JSON_TYPE, body))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String data = null;
                try {
                    if (response.isSuccessful()) {
                        data = response.body().string();
                    }
                } catch (Exception e) {
                } finally {
                    response.close();
                }
                deliver(callback, data);
            }
        });
    }

    public static void deliver(final ResponseCallback callback, final String data) {
        if (callback == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (data == null) {
                    callback.onError();
                } else {
                    callback.onSuccess(data);
                }
            }
        });
    }

}
