/*
 * Receives the result of the app version check and shows a full-screen upgrade notice over the
 * GameActivity, with a close button and a button that opens the app store page for this package.
 */
package net.fenrelix.answer.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

import net.fenrelix.core.R;
import net.fenrelix.luckycalendar.api.model.IDataBack;
import net.fenrelix.luckycalendar.model.UpgradeInfo;

public class UpgradeCheckCallback implements IDataBack<UpgradeInfo> {
    WeakReference<GameActivity> mActivityRef;

    public UpgradeCheckCallback(GameActivity activity) {
        mActivityRef = new WeakReference<>(activity);
    }

    @Override
    public void onFailure(Throwable error, int code, String msg) {

    }

    @Override
    public void onSuccess(UpgradeInfo info) {
        // Any non-null UpgradeInfo shows the notice, since no field of it is read; a null result
        // or a collected activity does nothing.
        if(info == null || mActivityRef == null || mActivityRef.get() == null) { return; }
        GameActivity activity = mActivityRef.get();

        // The notice is inflated and attached once and then reused through the activity's
        // mUpgradeView field.
        if(activity.mUpgradeView == null) {
            //显示应用商店更新
            activity.mUpgradeView = activity.getLayoutInflater().inflate(R.layout.layout_notice, null);
            activity.addContentView(activity.mUpgradeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        activity.mUpgradeView.setVisibility(View.VISIBLE);

        // Listeners are set again on every success, so the latest ones replace the earlier ones on
        // the reused view.
        activity.mUpgradeView.findViewById(R.id.cocos_download_view_close).setOnClickListener(view -> {
            activity.mUpgradeView.setVisibility(View.GONE);
        });
        activity.mUpgradeView.findViewById(R.id.cocos_download_view_btn).setOnClickListener(view -> {
            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Starting the market intent fails when no app handles the market scheme; the error is
            // printed, and the notice is still hidden afterwards.
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            activity.mUpgradeView.setVisibility(View.GONE);
        });
    }
}
