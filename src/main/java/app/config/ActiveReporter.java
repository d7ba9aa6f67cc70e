package app.config;

import app.attr.AttrChecker;
import app.device.report.ChannelReader;
import app.core.SdkCore;

import android.text.TextUtils;

import com.valrera.android.sdk.bean.InitConfig;
import com.valrera.android.sdk.utils.UtilsHelper;

public class ActiveReporter extends BaseRequest<InitConfig> {

    public static ActiveReporter instance;
    public boolean enable = true;
    public ReportCallback listener;

    /**
     * Created lazily; synchronized so two first calls cannot build two instances.
     */
    public static synchronized ActiveReporter getInstance() {
        if (instance == null) {
            instance = new ActiveReporter();
        }
        return instance;
    }

    @Override
    public String getApiPath() {
        return "active/report";
    }

    @Override
    public boolean canRequest() {
        return enable;
    }

    @Override
    public void onGiveUp() {
        // Once retries run out, a pending caller gets null; clearing the listener means it fires
        // at most once.
        super.onGiveUp();
        if (listener != null) {
            listener.onResult(null);
            listener = null;
        }
    }

    @Override
    public void release() {
        super.release();
        this.enable = false;
        if (listener != null) {
            listener.onResult(config);
            listener = null;
        }
    }

    public void report(ReportCallback listener) {
        // Once disabled, this answers at once with the cached config, which may be null.
        if (!enable) {
            listener.onResult(config);
            return;
        }
        this.listener = listener;
        request();
    }

    public int getOrganic() {
        // A missing config or an organic value of 0 both map to Integer.MAX_VALUE.
        return config != null && config.organic != 0 ? config.organic : Integer.MAX_VALUE;
    }

    public int getMarketCity() {
        if (config != null) {
            // Channels listed in spchannel always get 0, whatever marketcity says.
            if (config.spchannel.contains(ChannelReader.getChannel())) {
                return 0;
            }
            return config.marketcity;
        }
        return 0;
    }

    public boolean isFiltered() {
        // No config or no channel list counts as filtered.
        if (config == null || TextUtils.isEmpty(config.channles)) return true;
        return checkBusicVersion() && ChannelReader.getChannel().contains(config.channles);
    }

    // Entries have the form "channel-versionCode", separated by commas.
    public boolean checkBusicVersion() {
        if (config == null || TextUtils.isEmpty(config.busic)) return true;
        try {
            String[] packages = config.busic.split(",");
            for (String item : packages) {
                // "a3-120" matches when the channel contains "a3" and the version code is 120;
                // entries without exactly one dash are skipped, and any exception falls through to
                // true.
                String[] parts = item.split("-");
                if (parts == null || parts.length != 2) continue;
                if (ChannelReader.getChannel().contains(parts[0]) &&
                        String.valueOf(UtilsHelper.getVersionCode(SdkCore.appContext)).equals(parts[1])) {
                    return AttrChecker.isForceBusiOpen();
                }
            }
        } catch (Exception e) {
        }
        return true;
    }

}
