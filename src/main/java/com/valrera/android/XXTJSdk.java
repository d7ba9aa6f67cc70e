/*
 * Static entry points that report ad shows, user events and withdrawals, and that decide through
 * BusiOpenCallback whether the business is open. isBusiOpen refreshes remote config at most once
 * per 60 seconds, using the KEY_AD_OPEN_TTL stamp. After a refresh it takes either the attribution
 * path or the organic-count path; otherwise it answers from local state. The attribution path
 * polls AttrChecker and, on the very first check only, retries up to five times, 2 seconds apart,
 * on the main thread. Every ad-show report first asks TimedReporter to refresh if its data has
 * expired.
 */
package com.valrera.android;

import app.bridge.WithdrawLog;
import app.config.ActiveReporter;
import app.config.ReportCallback;
import app.config.TimedReporter;
import app.prefs.PrefsStore;
import app.util.DateUtils;
import app.core.SdkCore;
import app.attr.AttrChecker;
import app.device.report.ChannelReader;
import app.device.report.HttpUtil;
import app.device.report.ReportHelper;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.valrera.android.sdk.bean.InitConfig;
import com.valrera.android.sdk.utils.UtilsHelper;

import org.json.JSONObject;

public class XXTJSdk {
  /**
   * Used only to post delayed attribution retries, so those retries and their callbacks run on the
   * main looper.
   */
  public static Handler mainHandler = new Handler(Looper.getMainLooper());

  public static void checkAttributionOpen(final BusiOpenCallback callback) {
    // An already attributed install answers true at once, with no further check.
    if (AttrChecker.isAttrChecked()) {
      callback.onBusiOpenResult(true);

      ReportHelper.logAction("AD_OPEN:HAS_TKIO_ATTR");
    } else {
      ReportHelper.logAction("AD_OPEN:CHECK_TKIO_ATTR");
      int retryCount = 0;
      // Only the first-ever check gets a retry budget of 5. Because the flag is written after this
      // call returns, whatever its outcome, later checks start at 0 and a non-attributed result
      // fails without waiting.
      if (PrefsStore.getInt("KEY_AD_OPEN_FIRST", 0) == 0) {
        retryCount = 5;
      }
      checkTkioAttr(retryCount, callback);

      // 标记首次检查已完成
      PrefsStore.setInt("KEY_AD_OPEN_FIRST", 1);
    }
  }

  public static void checkOrganicOpen(final BusiOpenCallback callback) {

    try {
      // The server gets the channel and version code, and its response body is read as a count.
      JSONObject body = new JSONObject();
      body.put("channel", ChannelReader.getChannel());
      body.put(
          "version", "" + UtilsHelper.getVersionCode(SdkCore.appContext));
      HttpUtil.postAsync(
          "https://alb.tracker.example/api/",
          "attribution/num",
          body.toString(),
          new HttpUtil.ResponseCallback() {

            @Override
            public void onSuccess(String responseData) {
              int num = DateUtils.parseIntSafe(responseData);
              int limitNum =
                  ActiveReporter.getInstance()
                      .getOrganic();

              // Equal counts open too: with limit 100, num 100 or 120 sets the force flag and runs
              // the attribution path, while 99 answers false.
              if (num >= limitNum) {
                // 数量达到阈值，强制开启业务
                AttrChecker.enableForceBusi();

                // The result still comes from checkAttributionOpen, so opening here depends on
                // what AttrChecker reports after the force flag is set.
                attributionOpen(callback);
              } else {
                callback.onBusiOpenResult(false);
              }
            }

            @Override
            public void onError() {
              callback.onBusiOpenResult(false);
            }
          });
    } catch (Exception e) {
      // A failure while building the body or posting still answers the callback, with false.
      callback.onBusiOpenResult(false);
      ReportHelper.logAction("CHECK_ORGANIC_ERROR");
    }
  }

  public static void organicOpen(final BusiOpenCallback callback) {
    checkOrganicOpen(callback);
  }

  public static void attributionOpen(final BusiOpenCallback callback) {
    checkAttributionOpen(callback);
  }

  public static void init(Application application) {
    SdkCore.init(application);
  }

  public static void isBusiOpen(final BusiOpenCallback callback) {
    // 统计入口被调用次数
    ReportHelper.logAction("AD_OPEN");

    // 如果是没在1分钟内检测过就需要刷新一次配置
    if (System.currentTimeMillis()
            - PrefsStore.getLong("KEY_AD_OPEN_TTL", 0L)
        > 60000) {
      // The stamp is written before the report starts, so calls in the next 60 s use the local
      // branch even if this refresh fails. Example: refresh at t=0, a call at t=30 s is answered
      // locally, and a call at t=61 s refreshes again.
      PrefsStore.setLong("KEY_AD_OPEN_TTL", System.currentTimeMillis());
      ActiveReporter.getInstance()
          .report(
              new ReportCallback() {
                @Override
                public void onResult(InitConfig config) {
                  if (config == null) {
                    ReportHelper.logAction("AD_OPEN:CONFIG_NULL");
                    // A null config is the only case that reaches onBusiOpenError.
                    callback.onBusiOpenError();
                    return;
                  }
                  // 根据配置选择检查方式
                  boolean enableAd =
                      ActiveReporter.getInstance()
                          .checkBusicVersion();
                  // An enabled version goes through attribution; otherwise the decision falls to
                  // the organic count from the server.
                  if (enableAd) {
                    attributionOpen(callback);
                  } else {
                    organicOpen(callback);
                  }
                }
              });
    } else {
      // The local answer needs both the version check and attribution, and makes no network call.
      boolean enableAd =
          ActiveReporter.getInstance().checkBusicVersion()
              && AttrChecker.isAttrChecked();
      ReportHelper.logAction("AD_OPEN:LOCAL_" + enableAd);
      callback.onBusiOpenResult(enableAd);
    }
  }

  /**
   * These two-argument forms pass a null bidding, which the full forms leave out of the payload.
   */
  public static void onFullVideoShow(String source, String sourceId) {
    onFullVideoShow(source, sourceId, null);
  }

  public static void onInterAdShow(String source, String sourceId) {
    onInterAdShow(source, sourceId, null);
  }

  public static void onNativeAdShow(String source, String sourceId) {
    onNativeAdShow(source, sourceId, null);
  }

  public static void onRewardVideoShow(String source, String sourceId) {
    onRewardVideoShow(source, sourceId, null);
  }

  public static void onSplashShow(String source, String sourceId) {
    onSplashShow(source, sourceId, null);
  }

  public static void onStartup() {
    SdkCore.instance.onSplashShown();
  }

  public static void onUserEvent(String action) {
    try {
      JSONObject data = new JSONObject();
      data.put("source", action);
      // User events reuse the ad report format, with "0" fixed for ad_type and sourceid.
      data.put("ad_type", "0");
      data.put("sourceid", "0");
      ReportHelper.reportEvent("USER_EVENT", data.toString());
    } catch (Exception ignored) {
    }
  }

  public static void onWithdraw(String amount) {
    WithdrawLog.logWithdraw(amount);
  }

  public static void setOAID(String oaid) {
    WithdrawLog.saveOaidIfNotEmpty(oaid);
  }

  public interface BusiOpenCallback {
    void onBusiOpenResult(boolean isOpen);

    void onBusiOpenError();
  }

  public static void checkTkioAttr(
      final int retryCount, final BusiOpenCallback callback) {
    AttrChecker.checkAttr(
        new AttrChecker.AttrCallback() {
          @Override
          public void onFlag(boolean attributed) {
            // An attributed install opens the business straight away. Any other outcome goes
            // through the delayed retry path.
            if (attributed) {
              ReportHelper.logAction("CHECK_TKIO_ATTR_SUCCESS");
              callback.onBusiOpenResult(true);
            } else {
              checkTkioAttrWithTip(
                  retryCount, "CHECKATTR_RESULT_NOATTR", callback);
            }
          }

          @Override
          public void onResult(String flag) {
            // A flag string from the checker is kept and logged as the failure reason if the
            // retries run out.
            checkTkioAttrWithTip(retryCount, flag, callback);
          }
        });
  }

  public static void checkTkioAttrWithTip(
      int retryCount, String flag, final BusiOpenCallback callback) {
    scheduleTkioAttrCheck(retryCount, flag, callback);
  }

  public static void onFullVideoShow(
      String source, String sourceId, String bidding) {
    try {
      // The expiry refresh runs before the payload is built; an exception anywhere here drops the
      // report silently.
      ensureConfigLoaded();

      JSONObject data = new JSONObject();
      data.put("source", source);
      // Full and reward videos share the ad_play event and are told apart by ad_type and ad_video.
      data.put("ad_type", "full_video");
      data.put("ad_video", "Full1");
      data.put("sourceid", sourceId);
      if (!TextUtils.isEmpty(bidding)) {
        data.put("bidding", bidding);
      }
      ReportHelper.reportEvent("ad_play", data.toString());
    } catch (Exception ignored) {
    }
  }

  public static void onInterAdShow(String source, String sourceId, String bidding) {
    try {
      ensureConfigLoaded();

      JSONObject data = new JSONObject();
      data.put("source", source);
      data.put("ad_type", "interstitial");
      data.put("sourceid", sourceId);
      if (!TextUtils.isEmpty(bidding)) {
        data.put("bidding", bidding);
      }
      ReportHelper.reportEvent("interstitial_show", data.toString());
    } catch (Exception ignored) {
    }
  }

  public static void onNativeAdShow(String source, String sourceId, String bidding) {
    try {
      ensureConfigLoaded();

      JSONObject data = new JSONObject();
      data.put("source", source);
      data.put("ad_type", "native");
      data.put("sourceid", sourceId);
      if (!TextUtils.isEmpty(bidding)) {
        data.put("bidding", bidding);
      }

      ReportHelper.reportEvent("native_show", data.toString());
    } catch (Exception ignored) {
    }
  }

  public static void onRewardVideoShow(String source, String sourceId, String bidding) {
    try {
      ensureConfigLoaded();

      JSONObject data = new JSONObject();
      data.put("source", source);
      data.put("ad_type", "reward_video");
      data.put("ad_video", "Reward1");
      data.put("sourceid", sourceId);
      if (!TextUtils.isEmpty(bidding)) {
        data.put("bidding", bidding);
      }

      ReportHelper.reportEvent("ad_play", data.toString());
    } catch (Exception ignored) {
    }
  }

  public static void onSplashShow(String source, String sourceId, String bidding) {
    try {
      ensureConfigLoaded();

      JSONObject data = new JSONObject();
      data.put("source", source);
      // Splash shows are reported as ad_type banner under banner_show.
      data.put("ad_type", "banner");
      data.put("sourceid", sourceId);
      if (!TextUtils.isEmpty(bidding)) {
        data.put("bidding", bidding);
      }

      ReportHelper.reportEvent("banner_show", data.toString());
    } catch (Exception ignored) {
    }
  }

  public static void scheduleTkioAttrCheck(
      final int retryCount, String flag, final BusiOpenCallback callback) {
    // Tracing a first check that is never attributed: 5 → wait 2000 ms → check again with 4 → … →
    // 0, which is about 10 s and six attribution checks before false.
    if (retryCount > 0) {
      mainHandler.postDelayed(
          new Runnable() {
            @Override
            public void run() {
              // Re-reading the attributed state first means an attribution that arrives during the
              // wait answers true without another check.
              if (!AttrChecker.isAttrChecked()) {
                retryTkioAttrCheck(retryCount - 1, callback);
              } else {
                callback.onBusiOpenResult(true);
              }
            }
          },
          2000);
    } else {
      // With no retries left, the flag passed in is logged as the reason before answering false.
      ReportHelper.logAction(flag);
      callback.onBusiOpenResult(false);
    }
  }

  public static void retryTkioAttrCheck(int retryCount, final BusiOpenCallback callback) {
    // The caller has already decremented the count, so this simply restarts the check with the
    // reduced budget.
    checkTkioAttr(retryCount, callback);
  }

  public static void ensureConfigLoaded() {
    // Called before each ad-show report so the data refreshes only once it has expired.
    TimedReporter.getInstance().reportIfExpired();
  }
}
