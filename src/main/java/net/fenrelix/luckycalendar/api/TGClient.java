package net.fenrelix.luckycalendar.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tg.net.TGData;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import net.fenrelix.answer.model.Configs;
import net.fenrelix.luckycalendar.api.model.IDataBack;
import net.fenrelix.luckycalendar.model.UpgradeInfo;
import net.fenrelix.luckycalendar.model.User;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 游戏服务器接口。每个调用向 TGData 的服务器地址 POST 一个 JSON 参数对象，
 * 应答为 {"code":0,"msg":"","data":...}：code 为 0 时 data 用 Gson 解析成回调的类型，
 * 否则（或网络错误）回调 onFailure。回调都在主线程。
 */
public class TGClient {
    static final Gson GSON = new Gson();
    static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    static final TGClient LUCK_API = new TGClient();

    public static TGClient getLuckApi() {
        return LUCK_API;
    }

    public Req<User> userProfile() {
        return new Req<>("/user/profile", User.class);
    }

    public static void userLogin(IDataBack<User> back) {
        new Req<User>("/user/login", User.class).enqueue(back);
    }

    public static void userStatus(IDataBack<Configs> back) {
        new Req<Configs>("/user/status", Configs.class).enqueue(back);
    }

    public static void userChk(IDataBack<JsonObject> back) {
        new Req<JsonObject>("/user/chk", JsonObject.class).enqueue(back);
    }

    public static void userSceneConfig(IDataBack<JsonObject> back) {
        new Req<JsonObject>("/user/scene_config", JsonObject.class).enqueue(back);
    }

    public static void configGet(String key, IDataBack<JsonObject> back) {
        new Req<JsonObject>("/config/get", JsonObject.class, "key", key).enqueue(back);
    }

    public static void wechatAppauth(String code, IDataBack<User> back) {
        new Req<User>("/wechat/appauth", User.class, "code", code).enqueue(back);
    }

    public static void pkgVersionCheck(IDataBack<UpgradeInfo> back) {
        new Req<UpgradeInfo>("/pkg/version_check", UpgradeInfo.class).enqueue(back);
    }

    public static void v3InviteBind(String inviteCode, IDataBack<Object> back) {
        new Req<Object>("/v3/invite/bind", Object.class, "invite_code", inviteCode).enqueue(back);
    }

    public static void v3InviteMyinfo(IDataBack<User> back) {
        new Req<User>("/v3/invite/myinfo", User.class).enqueue(back);
    }

    public static void v3DeviceSyncBlackbox(String blackbox, String eventType, Map<String, Object> appStatus, IDataBack<Object> back) {
        new Req<Object>("/v3/device/sync_blackbox", Object.class, "blackbox", blackbox, "event_type", eventType,
                "app_status", appStatus).enqueue(back);
    }

    public static void v5DeviceSyncToken(String token, String eventType, IDataBack<Object> back) {
        new Req<Object>("/v5/device/sync_token", Object.class, "token", token, "event_type", eventType).enqueue(back);
    }

    public static void v3TdCaptchaVerify(String scene, String code, IDataBack<Object> back) {
        new Req<Object>("/v3/td/captcha_verify", Object.class, "scene", scene, "code", code).enqueue(back);
    }

    /**
     * 广告事件上报；extra 为附加信息（参数表、错误或文字），back 可为空
     */
    public static void trackAd(String unitId, String adType, String scene, String action, String adnId, Object extra, IDataBack<Object> back) {
        new Req<Object>("/track/ad", Object.class, "unit_id", unitId, "ad_type", adType, "scene", scene,
                "action", action, "adn_id", adnId, "extra", extra).enqueue(back);
    }

    /**
     * 激励视频完成上报，应答可带风控结果（r_a、r_l、r_a_d）
     */
    public static void adDone(String scene, String adType, String adnId, Object params, IDataBack<JsonObject> back) {
        new Req<JsonObject>("/ad/done", JsonObject.class, "scene", scene, "ad_type", adType, "adn_id", adnId,
                "params", params).enqueue(back);
    }

    /**
     * 一个请求：路径、参数（键值交替）和应答 data 的类型
     */
    public static class Req<T> {
        final String path;
        final Type type;
        final JsonObject body = new JsonObject();

        Req(String path, Type type, Object... keyValues) {
            this.path = path;
            this.type = type;
            for (int i = 0; i < keyValues.length; i += 2) {
                body.add((String) keyValues[i], GSON.toJsonTree(keyValues[i + 1]));
            }
        }

        public void enqueue(final IDataBack<T> back) {
            Request request = new Request.Builder().url(TGData.getBaseUrl() + path)
                    .post(RequestBody.create(JSON, GSON.toJson(body))).build();
            TGData.getClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    fail(back, e, -1, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try (ResponseBody responseBody = response.body()) {
                        if (!response.isSuccessful()) {
                            fail(back, new IOException("HTTP " + response.code()), response.code(), response.message());
                            return;
                        }
                        JsonObject result = GSON.fromJson(responseBody.string(), JsonObject.class);
                        int code = result.get("code").getAsInt();
                        String msg = result.has("msg") ? result.get("msg").getAsString() : "";
                        if (code != 0) {
                            fail(back, new IOException(msg), code, msg);
                            return;
                        }
                        final T data = GSON.fromJson(result.get("data"), type);
                        if (back != null) {
                            new Handler(Looper.getMainLooper()).post(() -> back.onSuccess(data));
                        }
                    } catch (Exception e) {
                        fail(back, e, -1, e.getMessage());
                    }
                }
            });
        }
    }

    static void fail(final IDataBack<?> back, final Throwable error, final int code, final String msg) {
        if (back != null) {
            new Handler(Looper.getMainLooper()).post(() -> back.onFailure(error, code, msg));
        }
    }
}
