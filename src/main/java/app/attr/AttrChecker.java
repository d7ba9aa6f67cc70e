package app.attr;

import app.device.report.ChannelReader;
import app.device.report.HttpUtil;
import app.device.report.OaidStore;
import app.device.report.ReportHelper;
import app.prefs.PrefsStore;
import app.core.SdkCore;

import org.json.JSONObject;

/**
 * Asks the tracker whether this install is attributed, and keeps the answer and the forced-open
 * switch in the SDK's settings.
 */
public class AttrChecker {

    public static final String KEY_ATTR_CHECKED = "KEY_ATTR_CHECKED";
    public static final String KEY_FORCE_BUSI = "KEY_FORCE_BUSI";

    public interface AttrCallback {

        void onFlag(boolean attributed);

        void onResult(String flag);

    }

    public static boolean isAttrChecked() {
        return PrefsStore.getInt(KEY_ATTR_CHECKED, 0) == 1;
    }

    public static boolean isForceBusiOpen() {
        return PrefsStore.getInt(KEY_FORCE_BUSI, 0) == 1;
    }

    public static void enableForceBusi() {
        PrefsStore.setInt(KEY_FORCE_BUSI, 1);
    }

    public static String emptyString() {
        return "";
    }

    // 归因结果：flag 为 1 表示已归因；请求失败或数据异常时回传失败标记
    public static void checkAttr(final AttrCallback callback) {
        try {
            JSONObject body = new JSONObject();
            body.put("phoneId", ReportHelper.getDeviceAndroidId());
            body.put("oaid", OaidStore.getSavedOaid(SdkCore.context));
            body.put("channel", ChannelReader.getChannel());
            body.put("package", SdkCore.context.getPackageName());
            HttpUtil.postJson("attribution/check", body.toString(), new HttpUtil.ResponseCallback() {
                @Override
                public void onSuccess(String data) {
                    try {
                        JSONObject result = new JSONObject(data);
                        if (!"0".equals(result.optString("code"))) {
                            callback.onResult("CHECKATTR_RESULT_FAIL");
                            return;
                        }
                        boolean attributed = result.optInt("flag") == 1;
                        if (attributed) {
                            PrefsStore.setInt(KEY_ATTR_CHECKED, 1);
                        }
                        callback.onFlag(attributed);
                    } catch (Exception e) {
                        callback.onResult("CHECKATTR_RESULT_DATA_ERROR");
                    }
                }

                @Override
                public void onError() {
                    callback.onResult("CHECKATTR_RESULT_NET_ERROR");
                }
            });
        } catch (Exception e) {
            callback.onResult("CHECKATTR_RESULT_ERROR");
        }
    }

}
