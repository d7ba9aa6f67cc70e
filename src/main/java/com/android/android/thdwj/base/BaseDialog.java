/*
 * A dialog with no title bar, a transparent window background and light dimming, configured
 * through chained calls that each return the dialog. The content view is set first, by layout id
 * or by view, and can be sized to the screen width or to the full screen. The setters then look up
 * views in that content and cache them by id, and click and long-click callbacks are attached to
 * views by id. Views must exist in the content before any setter or callback method reaches them.
 */
package com.android.android.thdwj.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.util.SparseArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseDialog extends Dialog {

    /**
     * Id-to-view cache filled by getView. It is created either by the one-argument constructor or
     * lazily on the first lookup.
     */
    private SparseArray<View> mViews;

    public BaseDialog(@NonNull Context context) {
        // Theme 0 lets Dialog use the context's default dialog theme.
        this(context, 0);
        if (mViews == null) {
            mViews = new SparseArray<>();
        }
    }

    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        // Must run before any content view is set, which is why it sits in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent background leaves only the content layout's own drawing visible.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        getWindow().setBackgroundDrawable(drawable);
        // Dims the screen behind the dialog by 0.2 on the 0 to 1 scale; callers can change this
        // through dimAmount.
        dimAmount(0.2f);
    }

    public BaseDialog contentView(@LayoutRes int layoutResID) {
        this.getWindow().setContentView(layoutResID);
        return this;
    }

    public BaseDialog contentView(@NonNull View view) {
        this.getWindow().setContentView(view);
        return this;
    }

    public BaseDialog contentView(@NonNull View view, @Nullable ViewGroup.LayoutParams params) {
        this.getWindow().setContentView(view, params);
        return this;
    }

    public BaseDialog layoutParams(@Nullable ViewGroup.LayoutParams params) {
        this.getWindow().setLayout(params.width, params.height);
        return this;
    }

    public BaseDialog layoutParams(Activity activity, @LayoutRes int layoutResID) {
        View view = LayoutInflater.from(activity).inflate(layoutResID, null);
        WindowManager m = activity.getWindowManager();
        Display d = m.getDefaultDisplay();
        // Full display width and height, so the dialog covers the screen.
        int width = d.getWidth();
        int height = d.getHeight();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        this.getWindow().setContentView(view, params);
        return this;
    }

    public BaseDialog layoutParamsByWidth(Activity activity, @LayoutRes int layoutResID) {
        View view = LayoutInflater.from(activity).inflate(layoutResID, null);
        WindowManager m = activity.getWindowManager();
        Display d = m.getDefaultDisplay();
        int width = d.getWidth();
        // Spans the screen width but is only as tall as the inflated content needs.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width,ViewGroup.LayoutParams.WRAP_CONTENT);
        this.getWindow().setContentView(view, params);
        return this;
    }

    public BaseDialog canceledOnTouchOutside(boolean cancel) {
        this.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public BaseDialog cancelable(boolean cancelAble) {
        this.setCancelable(cancelAble);
        return this;
    }

    public BaseDialog gravity(int gravity) {
        this.getWindow().setGravity(gravity);
        return this;
    }

    public BaseDialog offset(int x, int y) {
        // Changes, in place, the attributes object the window returns. x and y are offsets
        // relative to the position set with gravity.
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.x = x;
        attributes.y = y;
        return this;
    }

    public BaseDialog dimAmount(float dim) {
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.dimAmount = dim;
        return this;
    }

    // Looks the view up once and caches it by id
    public <T extends View> T getView(int resId) {
        if (mViews == null) {
            mViews = new SparseArray<>();
        }
        // A cached miss stays null, so an id not found in the content is searched for again on
        // every call.
        View view = mViews.get(resId);
        if (view == null) {
            view = findViewById(resId);
            mViews.put(resId, view);
        }
        // Unchecked cast to the caller's target type. A view of another type fails with
        // ClassCastException where the result is assigned.
        return (T) view;
    }

    public BaseDialog setText(@IdRes int viewId, String value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseDialog setText(@IdRes int viewId, @StringRes int strId) {
        TextView view = getView(viewId);
        view.setText(strId);
        return this;
    }

    public BaseDialog setVisibility(@IdRes int viewId, int visibility) {
        View view = getView(viewId);
        view.setVisibility(visibility);
        return this;
    }

    public BaseDialog setImgResource(@IdRes int viewId, @DrawableRes int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public BaseDialog setImgBitmap(@IdRes int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public BaseDialog addDialogOnClick(final DialogOnClick dialogOnClick, @IdRes int... viewIds) {
        // A null callback adds nothing. Every listed id must name a view in the content; these
        // views are looked up directly rather than through the cache.
        if (dialogOnClick != null)
            for (int viewId : viewIds) {
                findViewById(viewId).setOnClickListener(v -> {
                    dialogOnClick.onDialogClick(v);

                });
            }
        return this;
    }

    public BaseDialog addDialogOnLongClick(final DialogOnLongClick dialogOnLongClick, @IdRes int... viewIds) {
        if (dialogOnLongClick != null)
            for (int viewId : viewIds) {
                findViewById(viewId).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        dialogOnLongClick.onDialogLongClick(v);
                        // Returning false leaves the long press unconsumed, so a normal click
                        // listener on the view can still fire.
                        return false;
                    }
                });
            }
        return this;
    }


    public interface DialogOnClick {
        void onDialogClick(View v);
    }

    public interface DialogOnLongClick {
        void onDialogLongClick(View v);
    }
}
