package net.fenrelix.luckycalendar.gromore;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.lotks.shell.proxy.LotAdFactoryProxyImpl;
import net.fenrelix.acgyb.AnswerApplication;
import net.fenrelix.answer.TgApplication;
import net.fenrelix.answer.ui.GameActivity;
import net.fenrelix.answer.ui.SpeedWarningDialog;
import net.fenrelix.answer.ui.WarningDialog;
import net.fenrelix.bridge.CocosBridge;
import net.fenrelix.luckycalendar.app.DataHelper;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.GameServerTest;

/** Ads as the game asks for them through CocosBridge, and the Qt network. */
@RunWith(RobolectricTestRunner.class)
public class GroMoreBridgeTest extends GameServerTest {
    static JsonObject seedStatus;
    static JsonObject seedAdDone;
    static JsonElement seedGmConfig;

    /**
     * The server's seed state is copied once, before any test changes it, so restore() can bring
     * it back after each test.
     */
    @BeforeClass
    public static void keepSeeds() {
        seedStatus = server.status.deepCopy();
        seedAdDone = server.adDone.deepCopy();
        seedGmConfig = server.configs.get("gm_config").deepCopy();
    }

    @Before
    public void freshAds() {
        // Ads and prices are static per process; each test starts without any.
        GroMoreManager.rewardVideoAdCache.clear();
        GroMoreManager.rewardVideoLoadStatus.clear();
        GroMoreManager.intFullCache.clear();
        GroMoreManager.intFullLoadStatus.clear();
        GroMoreManager.lastRvEcpm = 0;
        GmNativeCache.nativeAdCache.clear();
        GmNativeCache.nativeLoadStatus.clear();
        QtManager.lotAdRv = null;
        QtManager.lastLoadTimeMs = 0;
        QtManager.failTimes = 0;
        // So are the stored show times and counts (one preferences object for the process).
        for (String key : DataHelper.spUtils.getAll().keySet()) {
            // Only the show-time, count and Qt keys are removed; other stored data such as the
            // signed-in user stays.
            if (key.matches("(key_|last_show_time_|today_count_|qt_).*")) DataHelper.spUtils.remove(key);
        }
    }

    @After
    public void restore() throws Exception {
        // Pending work finishes before the failure flags and server state it may depend on are
        // reset.
        settle();
        // These failure switches are static and would leak into the next test.
        GMRewardAd.sFailShow = GMRewardAd.sVideoError = GMRewardAd.sSkipVideo = false;
        GMInterstitialFullAd.sVideoError = false;
        LotAdFactoryProxyImpl.sFailLoad = false;
        server.status = seedStatus.deepCopy();
        server.adDone = seedAdDone.deepCopy();
        server.configs.put("gm_config", seedGmConfig.deepCopy());
        server.calls.clear();
    }

    static GameActivity startGame() throws Exception {
        settle();
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Hands one call to the bridge as the engine does; returns what the engine was asked to run. */
    static List<String> call(String json) throws Exception {
        Cocos2dxJavascriptJavaBridge.clear();
        CocosBridge.nativeFunc(json);
        settle();
        return new ArrayList<>(Cocos2dxJavascriptJavaBridge.evaluated());
    }

    static String rv(int callback) {
        return "{\"func\":\"adShowRv\",\"scenario\":\"s\",\"callback\":" + callback + "}";
    }

    /**
     * A prefix up to msg only, so the data that may follow is not compared; cb(11, 1, "ok") gives
     * __TG_CALLBACK_11('{"code":1,"msg":"ok"
     */
    static String cb(int id, int code, String msg) {
        return "__TG_CALLBACK_" + id + "('{\"code\":" + code + ",\"msg\":\"" + msg + "\"";
    }

    /**
     * The callbacks must match in number and in order, each by prefix.
     */
    static void assertCallbacks(List<String> evaluated, String... expected) {
        assertEquals(evaluated.toString(), expected.length, evaluated.size());
        for (int i = 0; i < expected.length; i++) {
            assertTrue(evaluated.get(i), evaluated.get(i).startsWith(expected[i]));
        }
    }

    static List<String> adnIdsOfAdDone() {
        List<String> ids = new ArrayList<>();
        for (JsonObject body : server.calls("/ad/done")) ids.add(body.get("adn_id").getAsString());
        return ids;
    }

    /**
     * Counts only ad_expose tracks for the given unit, not clicks.
     */
    static int exposes(String unitId) {
        int n = 0;
        for (JsonObject body : server.calls("/track/ad")) {
            n += unitId.equals(body.get("unit_id").getAsString()) && "ad_expose".equals(body.get("action").getAsString()) ? 1 : 0;
        }
        return n;
    }

    /** A paid video answers ok once the reward is uploaded; an early close answers failed; a third
     * video inside the interval waits behind the speed-warning dialog and then plays; a refused upload answers failed. */
    @Test
    public void rewardVideoPaidUnpaidAndSpeedWarning() throws Exception {
        startGame();
        assertCallbacks(call(rv(11)), cb(11, 1, "ok"));
        assertEquals(1, server.calls("/ad/done").size());

        GMRewardAd.sSkipVideo = true;
        // An early close uploads no reward.
        assertCallbacks(call(rv(12)), cb(12, 0, "failed"));
        assertEquals(1, server.calls("/ad/done").size());

        GMRewardAd.sSkipVideo = false;
        // A third video inside the interval answers nothing yet: the speed-warning dialog shows
        // instead.
        assertCallbacks(call(rv(13)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SpeedWarningDialog);
        assertTrue(dialog.isShowing());
        // The wait passes (the app reads the wall clock): the retry at the end of the countdown plays.
        DataHelper.spUtils.put("key_rv_last_time", System.currentTimeMillis() - 31000);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(35));
        settle();
        assertFalse(dialog.isShowing());
        assertCallbacks(Cocos2dxJavascriptJavaBridge.evaluated(), cb(13, 1, "ok"));
        // All three videos were exposed, including the one closed early.
        assertEquals(3, exposes("gm_rv"));

        // The server no longer knows the user (the next start signs in anew): the upload is
        // refused after the close, and the game gets failed.
        DataHelper.spUtils.put("key_rv_last_time", System.currentTimeMillis() - 31000);
        server.users.clear();
        server.devices.clear();
        assertCallbacks(call(rv(14)), cb(14, 0, "failed"));
    }

    /** With aRvShowCheckTT on, a video of another network skips the interval check and is not counted. */
    @Test
    public void rewardVideoOfOtherNetworkIsNotCounted() throws Exception {
        GameActivity game = startGame();
        // A ready ad whose show is reported by another network.
        GroMoreManager.rewardVideoAdCache.put("gm_rv", new GMRewardAd(game, "gm_rv") {
            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public GMAdEcpmInfo getShowEcpm() {
                return new GMAdEcpmInfo(3, "gdt", null, "gm_rv", "100", 0, "r");
            }
        });
        DataHelper.getConfigs().aRvShowCheckTT = 1;
        assertCallbacks(call(rv(24)), cb(24, 1, "ok"));
        DataHelper.getConfigs().aRvShowCheckTT = 0;
        // The other network's show leaves the daily count untouched.
        assertEquals(0, DataHelper.spUtils.getInt("key_rv_today_count", 0));
    }

    /** An ad that expired while cached is loaded anew, and the show goes on. */
    @Test
    public void expiredAdsLoadAgainAndShow() throws Exception {
        GameActivity game = startGame();
        // The cached ad reports itself not ready, which forces a new load.
        GroMoreManager.rewardVideoAdCache.put("gm_rv", new GMRewardAd(game, "gm_rv") {
            @Override
            public boolean isReady() {
                return false;
            }
        });
        assertCallbacks(call(rv(25)), cb(25, 1, "ok"));
        GroMoreManager.intFullCache.put("gm_full", new GMInterstitialFullAd(game, "gm_full") {
            @Override
            public boolean isReady() {
                return false;
            }
        });
        assertCallbacks(call("{\"func\":\"adShowFull\",\"callback\":26}"), cb(26, 1, "ok"), cb(26, 2, "close"));
    }

    /** A show failure and a video error both answer -1 with the toast; the next video plays. */
    @Test
    public void rewardVideoShowFailureAndVideoError() throws Exception {
        startGame();
        GMRewardAd.sFailShow = true;
        assertCallbacks(call(rv(21)), cb(21, -1, "ad failed"));
        assertEquals("视频播放失败", lastToast());
        GMRewardAd.sFailShow = false;
        GMRewardAd.sVideoError = true;
        // A video error shows exactly one toast.
        int toasts = ShadowToast.shownToastCount();
        assertCallbacks(call(rv(22)), cb(22, -1, "ad failed"));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("视频播放失败", lastToast());
        // Neither failure uploads a reward.
        assertTrue(server.calls("/ad/done").isEmpty());
        GMRewardAd.sVideoError = false;
        assertCallbacks(call(rv(23)), cb(23, 1, "ok"));
    }

    public static class CappedApp extends AnswerApplication {
        @Override
        public void onCreate() {
            // gm_config is written before the app starts so the caps are read at start; restore()
            // puts the seed back.
            server.configs.put("gm_config", JsonParser.parseString("{\"list\":["
                    + "{\"placement\":\"gm_rv\",\"dailyLimit\":1,\"intervalMs\":0},"
                    + "{\"placement\":\"gm_full\",\"dailyLimit\":30,\"intervalMs\":60000}]}"));
            super.onCreate();
        }
    }

    /** gm_config's daily cap stops the second video, its interval the second full-screen ad,
     * even a forced one. */
    @Test
    @Config(application = CappedApp.class)
    public void gmConfigCapsAndSpacesShows() throws Exception {
        startGame();
        assertCallbacks(call(rv(31)), cb(31, 1, "ok"));
        // dailyLimit 1 stops the second video with no callback at all.
        assertCallbacks(call(rv(32)));
        assertEquals(1, exposes("gm_rv"));

        assertCallbacks(call("{\"func\":\"adShowFull\",\"callback\":33}"), cb(33, 1, "ok"), cb(33, 2, "close"));
        // The 60000 ms interval holds even when forced.
        assertCallbacks(call("{\"func\":\"adShowFull\",\"force\":\"1\",\"callback\":34}"));
        assertEquals(1, exposes("gm_full"));
    }

    /** A full-screen ad answers 1 then 2 on close; inside the app's interval only force shows
     * it; a video error answers -2; at risk 4 with a notice the warning shows instead. */
    @Test
    public void fullScreenForceCloseAndVideoError() throws Exception {
        startGame();
        String full = "{\"func\":\"adShowFull\",\"scenario\":\"s\",\"callback\":";
        assertCallbacks(call(full + "41}"), cb(41, 1, "ok"), cb(41, 2, "close"));
        // Inside the app's own interval an unforced full-screen ad answers nothing.
        assertCallbacks(call(full + "42}"));
        // force is accepted both as "true" and as "1".
        assertCallbacks(call(full + "43,\"force\":\"true\"}"), cb(43, 1, "ok"), cb(43, 2, "close"));
        GMInterstitialFullAd.sVideoError = true;
        assertCallbacks(call(full + "44,\"force\":\"1\"}"), cb(44, 1, "ok"), cb(44, -2, "play failed"));
        assertEquals(3, exposes("gm_full"));

        // A reward's verdict: risk 4 with a notice.
        server.adDone = JsonParser.parseString("{\"r_a\":\"notice\",\"r_l\":4,\"r_a_d\":{\"title\":\"风险提示\"}}").getAsJsonObject();
        // The video still answers ok; the warning is not shown here.
        assertCallbacks(call(rv(45)), cb(45, 1, "ok"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof WarningDialog);
        // The next forced full-screen ad shows the warning instead of the ad.
        assertCallbacks(call(full + "46,\"force\":\"1\"}"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof WarningDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, exposes("gm_full"));
    }

    /** Audit mode drops the interstitial; otherwise it answers 1 ok, then 1 close. */
    @Test
    public void interstitialInAndOutOfAudit() throws Exception {
        startGame();
        String in = "{\"func\":\"adShowInt\",\"callback\":51}";
        // In audit mode the interstitial gets no callback.
        DataHelper.getConfigs().audit = 1;
        assertCallbacks(call(in));
        DataHelper.getConfigs().audit = 0;
        // Unlike the full-screen ad, the interstitial's close also answers code 1.
        assertCallbacks(call(in), cb(51, 1, "ok"), cb(51, 1, "close"));
        assertEquals(1, exposes("gm_int"));
    }

    /** utilcode's ToastUtils may show its text in a view of its own. */
    static String lastToast() {
        View view = ShadowToast.getLatestToast().getView();
        return view == null ? ShadowToast.getTextOfLatestToast() : find(view, TextView.class).getText().toString();
    }

    /**
     * Depth-first: the view itself, then its children in order; returns the first match, or null.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** adShowNative puts the ad view at the bottom of the overlay; adHideNative takes it away and
     * hides the emptied overlay. A small ad is not shown while its switch is off. */
    @Test
    public void nativeShowAndHide() throws Exception {
        GameActivity activity = startGame();
        View root = activity.getWindow().getDecorView();
        // With the small-ad switch off, smallMode 1 shows nothing.
        DataHelper.getConfigs().aNativeShowSmall = 0;
        call("{\"func\":\"adShowNative\",\"smallMode\":1}");
        assertEquals(null, find(root, GmNativeAdView.class));

        call("{\"func\":\"adShowNative\",\"smallMode\":0}");
        GmNativeAdView adView = find(root, GmNativeAdView.class);
        assertNotNull(adView);
        assertEquals("gm_native_big", adView.getPlacementId());
        assertEquals("AD", find(adView, TextView.class).getText().toString());
        assertTrue(adView.isImpressed());
        assertEquals(1, exposes("gm_native_big"));
        // Asked again with nothing cached, the view keeps the shown ad, and a click on it is tracked.
        GmNativeCache.resetNativeCache("gm_native_big");
        adView.showNative();
        find(adView, TextView.class).performClick();
        settle();
        assertEquals(1, server.calls("/track/ad").stream().filter(b -> "ad_click".equals(b.get("action").getAsString())).count());
        ViewGroup overlay = (ViewGroup) adView.getParent();
        assertEquals(View.VISIBLE, overlay.getVisibility());

        call("{\"func\":\"adHideNative\"}");
        assertEquals(null, find(root, GmNativeAdView.class));
        assertEquals(View.GONE, overlay.getVisibility());
    }

    /** With aQtEnable the Qt video plays when its eCPM beats the last GroMore one, at most aQtMax
     * a day; otherwise the GroMore video plays. */
    @Test
    public void qtVideoWhenPricierWithinDailyMax() throws Exception {
        // aRvShowLimitMs 0 removes the video interval, so only price and daily max decide.
        for (String[] kv : new String[][]{{"aQtEnable", "1"}, {"aQtEcpm", "200"}, {"aQtMax", "1"},
                {"aQtFailMax", "3"}, {"aRvShowLimitMs", "0"}}) {
            server.status.addProperty(kv[0], Integer.parseInt(kv[1]));
        }
        startGame();
        assertTrue(QtManager.canShowRv());
        // No GroMore price yet: GroMore plays and sets it (100 < 200).
        assertCallbacks(call(rv(61)), cb(61, 1, "ok"));
        assertCallbacks(call(rv(62)), cb(62, 1, "ok"));
        // aQtMax 1 is used up by the second video, so the third goes back to GroMore.
        assertFalse(QtManager.canShowRv());
        assertCallbacks(call(rv(63)), cb(63, 1, "ok"));
        // Only the second upload carries the Qt video's adn_id.
        assertEquals(List.of("1", "1001", "1"), adnIdsOfAdDone());
    }

    /** As GroMore drives it: the config starts the Qt SDK, the reward adapter loads for the slot
     * and passes on the show's events; a failed load reports 4001. */
    @Test
    public void qtRewardAdapterAsGroMoreDrivesIt() {
        List<String> events = new ArrayList<>();
        QtAdapterConfig config = new QtAdapterConfig();
        // The listener records that the Qt SDK has started.
        config.setMediationListener(() -> events.add("init"));
        config.initializeADN(TgApplication.instance, new GMCustomInitConfig("qt_app"), new HashMap<>());
        shadowOf(getMainLooper()).idle();
        assertNotNull(TgApplication.getiCliFactory());

        QtRewardAdapter adapter = new QtRewardAdapter();
        adapter.setMediationListener(new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoAdLoad() {
                events.add("load");
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                events.add("fail " + adError.code);
            }
        }, new SimpleRewardedAdListener() {
            @Override
            public void onRewardedAdShow() {
                events.add("show");
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                events.add("reward " + rewardItem.rewardVerify());
            }

            @Override
            public void onVideoComplete() {
                events.add("complete");
            }

            @Override
            public void onRewardedAdClosed() {
                events.add("close");
            }
        });
        GMCustomServiceConfig slot = new GMCustomServiceConfig("qt_slot");
        assertFalse(adapter.isReady());
        // The adapter is ready only after a load succeeds.
        adapter.load(TgApplication.instance, new GMAdSlotRewardVideo.Builder().build(), slot);
        shadowOf(getMainLooper()).idle();
        assertTrue(adapter.isReady());
        // One show passes on show, reward, complete and close, in that order.
        adapter.showAd(Robolectric.buildActivity(Activity.class).get());
        shadowOf(getMainLooper()).idle();

        // After a failed load the adapter is no longer ready, and 4001 is reported.
        LotAdFactoryProxyImpl.sFailLoad = true;
        adapter.load(TgApplication.instance, new GMAdSlotRewardVideo.Builder().build(), slot);
        shadowOf(getMainLooper()).idle();
        assertFalse(adapter.isReady());
        assertEquals(List.of("init", "load", "show", "reward true", "complete", "close", "fail 4001"), events);
    }
}
