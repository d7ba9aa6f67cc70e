package com.tg.net;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * 网络层：保存带拦截器的 OkHttp 客户端和当前环境的服务器地址（2 测试，1 预发布，其他 正式）。
 * Java 系统属性 tg.server.url 有值时用它作服务器地址。
 */
public class TGData {
    static OkHttpClient sClient;
    static String sBaseUrl;

    public static void init(Context context, int env, List<Interceptor> interceptors, ServerInfo serverInfo) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS);
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }
        sClient = builder.build();
        String url = System.getProperty("tg.server.url");
        if (TextUtils.isEmpty(url)) {
            url = env == 2 ? serverInfo.testUrl() : env == 1 ? serverInfo.preUrl() : serverInfo.releaseUrl();
        }
        sBaseUrl = url;
    }

    public static OkHttpClient getClient() {
        return sClient;
    }

    public static String getBaseUrl() {
        return sBaseUrl;
    }
}
