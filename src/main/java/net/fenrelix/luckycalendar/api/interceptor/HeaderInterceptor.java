package net.fenrelix.luckycalendar.api.interceptor;

import android.net.Uri;

import java.io.IOException;

import net.fenrelix.luckycalendar.app.DataHelper;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 每个请求带上用户 token、应用和设备信息（值经 URL 编码，头里只能是 ASCII）
 */
public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // names and values pair up by index, so adding, removing or reordering a header means the
        // same change at the same position in both arrays.
        String[] names = {"token", "app_id", "app_name", "app_version", "pkg", "sc", "sc2",
                "device_id", "android_id", "open_udid", "oaid", "imei", "device_name", "device_model",
                "os_version", "rom_name", "rom_version", "screen_size", "network_state"};
        String[] values = {DataHelper.getToken(), DataHelper.app_id, DataHelper.app_name, DataHelper.app_version,
                DataHelper.pkg, DataHelper.sc, DataHelper.sc2, DataHelper.device_id, DataHelper.android_id,
                DataHelper.open_udid, DataHelper.oaid, DataHelper.imei, DataHelper.device_name,
                DataHelper.device_model, DataHelper.os_version, DataHelper.rom_name, DataHelper.rom_version,
                DataHelper.screen_size, DataHelper.network_state};
        Request.Builder builder = chain.request().newBuilder();
        for (int i = 0; i < names.length; i++) {
            // header() replaces any value the request already had. A null value is sent as an
            // empty header, not dropped. OkHttp rejects non-ASCII header values, hence the
            // encoding.
            builder.header(names[i], values[i] == null ? "" : Uri.encode(values[i]));
        }
        return chain.proceed(builder.build());
    }
}
