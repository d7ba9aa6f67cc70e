package com.github.lanvelor.scene.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lanvelor.utils.UtilsAnimator;

/**
 * One row of the security scan: icon, title and its scan state.
 */
public class CustomScanItemView extends LinearLayout {
    private final TextView stateView;
    private ValueAnimator animator;
    /** Set by SecurityScanView; runs once this item's scan is done. */
    Runnable onFinished;

    public CustomScanItemView(Context context, String title, Drawable icon) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        ImageView iconView = new ImageView(context);
        iconView.setImageDrawable(icon);
        addView(iconView, new LayoutParams(pad * 2, pad * 2));
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setPadding(pad, 0, pad, 0);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        stateView = new TextView(context);
        stateView.setTextColor(Color.WHITE);
        stateView.setText("等待扫描");
        addView(stateView);
    }

    /**
     * Scans this item: the state climbs to progress over timeMs, then shows the result, and the
     * scan view moves on to the next item.
     */
    public void scan(int progress, boolean hasError, long timeMs) {
        animator = ValueAnimator.ofInt(0, progress);
        animator.setDuration(timeMs);
        animator.addUpdateListener(animation -> stateView.setText("扫描中 " + animation.getAnimatedValue() + "%"));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                stateView.setText(hasError ? "已修复风险" : "安全");
                stateView.setTextColor(hasError ? 0xFFFF5252 : 0xFF69F0AE);
                onFinished.run();
            }
        });
        animator.start();
    }

    /**
     * A scan still running when the page goes away is stopped without finishing.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            UtilsAnimator.cancel(animator);
        }
    }
}
