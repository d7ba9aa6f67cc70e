package app.config;

import app.util.ErrorLogger;
import app.prefs.PrefsStore;
import app.device.report.HttpUtil;
import app.device.report.ReportHelper;
import app.net.model.ApiResult;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fetches a typed config by POST, caches the raw JSON in PrefsStore keyed by the type name and
 * reloads it on construction. Subclasses must override getApiPath and canRequest, which throw
 * otherwise.
 */
public class BaseRequest<T extends ApiResult> {

    public Type dataType;
    public T config;
    /**
     * Starts at 3 and is reset to 3 on success and on give-up.
     */
    public int retryCount = 3;
    public final Object lock = new Object();

    public BaseRequest() {
        try {
            // Needs a direct parameterized subclass; otherwise the cast fails, the error is logged
            // and config stays null.
            dataType = resolveDataType();
            String data = PrefsStore.getString(dataType.toString(), null);
            if (!TextUtils.isEmpty(data)) {
                config = JSON.parseObject(data, dataType);
            }
        } catch (Exception e) {
            ErrorLogger.logError("ERROR_" + getClass().getSimpleName() + "_init", e);
        }
    }

    public void release() {
        // Only wakes a thread blocked on lock when a subclass reports it is waiting; this base
        // class never does.
        if (isWaiting()) {
            synchronized (lock) {
                lock.notify();
            }
        }
    }

    public Type resolveDataType() {
        if (dataType == null) {
            dataType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        }
        return dataType;
    }

    public String getApiPath() {
        throw new NullPointerException();
    }

    public boolean isWaiting() {
        return false;
    }

    public JSONObject buildBaseParams() {
        JSONObject baseParams = new JSONObject();
        try {
            baseParams.put("phoneId", ReportHelper.getDeviceAndroidId());
            baseParams.put("mobileInfo", ReportHelper.buildDeviceJson());
            baseParams.put("flag", ReportHelper.getRandomId());
            baseParams.put("ab", ReportHelper.buildReportInfo());
        } catch (Exception e) {
        }
        return baseParams;
    }

    public void retry() {
        // Starting from 3, the first two errors retry and the third gives up.
        retryCount = retryCount - 1;
        if (retryCount > 0) {
            request();
        } else {
            onGiveUp();
        }
    }

    public void onGiveUp() {
        retryCount = 3;
    }

    public boolean canRequest() {
        throw new NullPointerException();
    }

    public void request() {
        if (!canRequest()) return;
        post(getApiPath(), getExtraParams(), new Callback<T>() {
            @Override
            public void onSuccess(String path, T data, String json) {
                // Set before release() so listeners handed config there see the new value.
                config = data;
                retryCount = 3;
                // Same key the constructor reads, so the next start loads this reply.
                PrefsStore.setString(dataType.toString(), json);
                release();
            }

            @Override
            public void onError(String path, int type, String msg) {
                retry();
            }

            @Override
            public void onFail(String path, String errCode, String errMsg) {
                // A server error code gives up at once without retrying.
                onGiveUp();
            }
        });
    }

    public Map<String, Object> getExtraParams() {
        return null;
    }

    public interface Callback<T> {

        void onSuccess(String path, T data, String json);

        void onError(String path, int type, String msg);

        void onFail(String path, String errCode, String errMsg);

    }

    public <TK extends ApiResult> void post(final String apiPath, Map<String, Object> extraParams, final Callback<TK> callback) {
        JSONObject params = buildBaseParams();
        // Extra params overwrite base params with the same key; if a put fails, the request still
        // goes out with what was added so far.
        if (extraParams != null && !extraParams.isEmpty()) {
            try {
                Iterator<Map.Entry<String, Object>> it = extraParams.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, Object> entry = it.next();
                    params.put(entry.getKey(), entry.getValue());
                }
            } catch (Exception e) {
                ReportHelper.logAction("ERROR_POSTREQUEST_PARAMS_" + apiPath);
            }
        }
        HttpUtil.postJson(apiPath, params.toString(), new HttpUtil.ResponseCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    // A callback declared with the type variable falls back to this request's data type.
                    Type abstractType = ((ParameterizedType) callback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
                    TK result = JSON.parseObject(data, "T".equals(abstractType.toString()) ? dataType : abstractType);
                    if (result != null) {
                        // active/report replies count as success whatever their code; other paths
                        // need code "0".
                        if ("0".equals(result.code) || "active/report".equals(apiPath)) {
                            callback.onSuccess(apiPath, result, data);
                        } else {
                            callback.onFail(apiPath, result.code, result.msg);
                        }
                        return;
                    }
                    // A null parse result is reported as a data error (type 2); network failures
                    // use type 1.
                    callback.onError(apiPath, 2, "数据处理异常");
                } catch (Exception e) {
                    try {
                        callback.onError(apiPath, 2, "数据处理异常");
                        ReportHelper.logAction("ERROR_POSTREQUEST_DATA_" + apiPath);
                    } catch (Exception e2) {
                    }
                }
            }

            @Override
            public void onError() {
                try {
                    callback.onError(apiPath, 1, "请检查您的网络链接");
                } catch (Exception e) {
                }
            }
        });
    }

}
