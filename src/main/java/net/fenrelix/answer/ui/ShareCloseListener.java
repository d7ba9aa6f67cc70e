/*
 * Hides a GameActivity's share overlay when its fade-out animation ends, holding the activity only
 * through a weak reference.
 */
package net.fenrelix.answer.ui;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

class ShareCloseListener implements Animation.AnimationListener {
    WeakReference<GameActivity> mActivityRef;

    public ShareCloseListener(GameActivity activity) {
        mActivityRef = new WeakReference<>(activity);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Returns quietly if the activity is gone; otherwise the overlay stays attached and is
        // only set to GONE, so showShare can reuse it.
        if(mActivityRef == null || mActivityRef.get() == null) { return; }
        GameActivity activity = mActivityRef.get();

        activity.mShareView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
