package net.fenrelix.luckycalendar.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载（Glide）
 */
public enum GlideConfig {
    INSTANCE;

    public void display(String url, ImageView imageView) {
        // Tied to the lifecycle of the view's context, so loading stops when that page is
        // destroyed.
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}
