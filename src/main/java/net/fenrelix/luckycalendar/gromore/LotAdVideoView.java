package net.fenrelix.luckycalendar.gromore;

import android.content.Context;
import android.widget.VideoView;

/**
 * Video player lent to the Qt ad SDK, registered under TAG by TgApplication.initQttSDK.
 */
public class LotAdVideoView extends VideoView {
    /**
     * Key the view is registered under; registration and lookup must use the same string.
     */
    public static final String TAG = "LotAdVideoView";

    public LotAdVideoView(Context context) {
        super(context);
    }
}
