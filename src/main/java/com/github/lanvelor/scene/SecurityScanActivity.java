/*
 * Runs an animated scan screen whose problem results are drawn at random. A looping Lottie
 * animation plays while a five-item scan list advances and a counter climbs from 1 to 100 over the
 * summed item times. initViews builds the items, draws a random duration for each list position
 * into mAnimationTimeMap, derives the counter tick from their total, and starts the list and the
 * main-thread handler loop. The list reports each position to ScanItemListener, which may count a
 * problem and scans the top item for that position's time. Its end callback opens
 * SecurityEndActivity and finishes, and finish and onDestroy clear mAnimationRunning and the
 * pending tick so late callbacks do nothing. A separate queue dismisses views one at a time.
 */
package com.github.lanvelor.scene;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.github.lanvelor.R;
import com.github.lanvelor.scene.ui.CustomScanItemView;
import com.github.lanvelor.scene.ui.SecurityScanView;
import com.github.lanvelor.utils.UtilsAnimator;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import net.fenrelix.luckycalendar.ui.IScreenActivity;
import net.fenrelix.luckycalendar.utils.RandomUtils;

public class SecurityScanActivity extends IScreenActivity {

    private ScActivitySecurityScanBinding binding;


    /**
     * A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity, so the
     * flag is added only in that case.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context , SecurityScanActivity.class);
        if (!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ScActivitySecurityScanBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        StatusBarUtil.setTransparentForImageViewInFragment(this,null);
        binding.imageBackSecurity.setOnClickListener(view -> finish());
        initViews();
    }

    /**
     * Does nothing when either the image folder or the animation file is empty. Any exception
     * during setup is swallowed, and an exception during playback is only printed.
     */
    public void initLottie(LottieAnimationView lottie ,int repeatCount , String image ,String animFile){
        try {
            if (!TextUtils.isEmpty(image) && !TextUtils.isEmpty(animFile)) {
                // Stops a running animation before its assets are swapped.
                if (lottie.isAnimating()) lottie.cancelAnimation();
                lottie.setImageAssetsFolder(image);
                lottie.setAnimation(animFile);
                // initViews passes Integer.MAX_VALUE, which keeps the scan animation repeating for
                // as long as the screen is open.
                lottie.setRepeatCount(repeatCount);
                // Drops listeners from any earlier setup so that none of them react to this
                // playback.
                lottie.removeAllAnimatorListeners();
                try {
                    lottie.playAnimation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
    }



    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so that any scan position reported during teardown is
        // ignored.
        mAnimationRunning = false;
        super.onDestroy();
        // Removes the next pending counter tick, and with it the self-rescheduling loop.
        mHandler.removeMessages(MSG_UPDATE_VIEW);
    }

    public void finish() {
        super.finish();
        // finish does the same cleanup as onDestroy, so the counter and scan callbacks stop as
        // soon as the screen starts closing.
        mAnimationRunning = false;
        mHandler.removeMessages(MSG_UPDATE_VIEW);
    }


    /**
     * Counter shown in tvNum. It starts at 0, so the first tick displays 1, and ticks stop after
     * 100 is shown.
     */
    private int progress;


    /**
     * Static, so each initViews overwrites it for every instance. startTimer runs after the value
     * is recomputed.
     */
    private static int sDelayMillis = 100;
    private static final int MSG_UPDATE_VIEW = 9001;
    public boolean animationPending;
    public AnimatorSet animatorSet;
    /**
     * True while a queued view's dismiss animation runs. enqueueViews then only queues the view,
     * and the end listener carries the chain on.
     */
    public boolean viewAnimating;
    /**
     * Keys rise in the order views are queued, so keyAt(0) is always the oldest view still
     * waiting.
     */
    public SparseArray<View> pendingViews = new SparseArray<>();

    /**
     * Running count of problems drawn at random across scan positions, shown in tvProblemNum.
     */
    public int errorCount = 0;
    public int scanStep = 0;
    /**
     * Gate for ScanItemListener.position. It stays true until finish or onDestroy.
     */
    public boolean mAnimationRunning = true;
    /**
     * Maps each list position from 0 to 4 to its scan duration in ms, which is 3000, 4000 or 5000.
     */
    public HashMap<Integer, Integer> mAnimationTimeMap = new HashMap<>();
    /**
     * Ends the dismissal of one queued view and moves the queue forward.
     */
    public class ItemDismissListener implements Animator.AnimatorListener {

        public final View view;

        public ItemDismissListener(View v) {
            view = v;
        }

        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // The dismissed view leaves the queue and the next queued view is animated.
            pendingViews.removeAt(pendingViews.indexOfValue(view));
            animateNextView();
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }
    /**
     * Receives scan progress from securityScanListView, with one position call per item and an end
     * call when the list is done.
     */
    public class ScanItemListener implements SecurityScanView.ListItemListener {
        public final CustomScanItemView itemView;

        public ScanItemListener(CustomScanItemView viewTop) {
            itemView = viewTop;
        }
        @Override
        public void position(int position) {
            if (!mAnimationRunning) {
                return;
            }
            // Whether randomInt(1, 100) reaches 50 decides whether this position counts as a
            // problem.
            boolean hasError = RandomUtils.randomInt(1, 100) >= 50;
            if (hasError) {
                errorCount++;
            }
            // INVISIBLE rather than GONE, so the text keeps its layout space while the count is
            // still 0.
            binding.tvProblemNum.setVisibility(errorCount > 0 ? View.VISIBLE : View.INVISIBLE);
            // Formats the running count into the HTML string and shows it in red.
            binding.tvProblemNum.setText(Html.fromHtml(String.format("已解决<font color='red'>%s</font>个问题", errorCount)));
            // Scans the list's current top item for this position's duration from
            // mAnimationTimeMap, with hasError deciding its result.
            binding.securityScanListView.getCurrentTopItemView().scan(100, hasError, mAnimationTimeMap.get(position));
        }

        @Override
        public void end() {
            // Opens the end screen with from set to "out:anim" and then finishes, which also stops
            // the counter.
            SecurityEndActivity.start(SecurityScanActivity.this , "out:anim");
            finish();
        }
    }

    /**
     * Bound to the main looper, so updateNumberViews changes tvNum on the UI thread.
     */
    private final Handler mHandler =
            new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message message) {
                    super.handleMessage(message);
                    if (message.what == MSG_UPDATE_VIEW) {
                        updateNumberViews();
                    }

                }
            };


    private void initViews() {
        // Loops the scan animation using the images folder and data file under anim/security.
        initLottie(binding.lottieScan ,Integer.MAX_VALUE , "anim/security/images" , "anim/security/data.json");
        VectorDrawableCompat vectorDrawableCompat = VectorDrawableCompat.create(getResources(), R.drawable.ic_arrow_back_black, null);
        if (vectorDrawableCompat != null) {
            vectorDrawableCompat.setColorFilter(getResources().getColor(R.color.black_primary), PorterDuff.Mode.SRC_ATOP);
            Drawable white = vectorDrawableCompat.getConstantState().newDrawable().mutate();
            white.setColorFilter(getResources().getColor(R.color.white_primary), PorterDuff.Mode.SRC_ATOP);
        }

        VectorDrawableCompat realTimeProtectionIcon = VectorDrawableCompat.create(getResources(), R.drawable.svg_scan_real_time_protection, null);
        // Each icon is tinted white. If VectorDrawableCompat.create returns null, the null icon is
        // passed to CustomScanItemView untinted.
        if (realTimeProtectionIcon != null) {
            realTimeProtectionIcon.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP);
        }
        CustomScanItemView itemRealTimeProtection = new CustomScanItemView(this, getString(R.string.scan_real_time_protection), realTimeProtectionIcon);

        VectorDrawableCompat browserHistoryIcon = VectorDrawableCompat.create(getResources(), R.drawable.svg_scan_browser_history, null);
        if (browserHistoryIcon != null) {
            browserHistoryIcon.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP);
        }
        CustomScanItemView itemBrowserHistory = new CustomScanItemView(this, getString(R.string.scan_browser_history), browserHistoryIcon);

        VectorDrawableCompat clipBoardIcon = VectorDrawableCompat.create(getResources(), R.drawable.svg_scan_clip_board, null);
        if (clipBoardIcon != null) {
            clipBoardIcon.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP);
        }
        CustomScanItemView itemClipBoarded = new CustomScanItemView(this, getString(R.string.scan_clip_board), clipBoardIcon);

        VectorDrawableCompat appLockIcon = VectorDrawableCompat.create(getResources(), R.drawable.svg_scan_app_lock, null);
        if (appLockIcon != null) {
            appLockIcon.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP);
        }
        CustomScanItemView itemAppLock = new CustomScanItemView(this, getString(R.string.scan_app_lock), appLockIcon);

        VectorDrawableCompat virusIcon = VectorDrawableCompat.create(getResources(), R.drawable.svg_scan_virus, null);
        if (virusIcon != null) {
            virusIcon.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP);
        }
        CustomScanItemView itemVirus = new CustomScanItemView(this, getString(R.string.scan_result_virus_title), virusIcon);

        int i;
        int timeTotal = 0;
        // List order fixes the positions reported to ScanItemListener and the keys of
        // mAnimationTimeMap.
        ArrayList<CustomScanItemView> list = new ArrayList<>();
        list.add(itemRealTimeProtection);
        list.add(itemAppLock);
        list.add(itemClipBoarded);
        list.add(itemBrowserHistory);
        list.add(itemVirus);
        for (i = 0; i < list.size(); i++) {
            // nextInt(5) gives 0 to 4, and % 3 maps these to 0, 1, 2, 0, 1, so the factor is 3, 4
            // or 5 seconds. Because of this, 3000 and 4000 ms each come up twice as often as 5000.
            int time = ((new Random().nextInt(5) % 3) + 3) * 1000;
            mAnimationTimeMap.put(i, time);
            timeTotal += time;
        }
        // spread the 0..100 counter over the total scan time
        sDelayMillis = (int) Math.round(timeTotal * 0.01D);
        // The listener is set before the list is given and started, so the first position report
        // is not missed.
        binding.securityScanListView.setListItemListener(new ScanItemListener(itemVirus));
        binding.securityScanListView.setCustomScanItemViewList(list);
        binding.securityScanListView.start();
        // The counter starts with the list, so it reaches 100 at about the same time as the summed
        // item times elapse.
        startTimer();
    }

    private void updateNumberViews() {
        // Each tick raises progress by one, shows it and schedules the next tick. A tick that
        // pushes progress past 100 schedules nothing, which ends the loop.
        progress++;
        if(progress <= 100) {
            binding.tvNum.setText(String.valueOf(progress));
            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_VIEW, sDelayMillis);
        }else{
            mHandler.removeCallbacksAndMessages(MSG_UPDATE_VIEW);
        }
    }

    private void startTimer() {
        // Sends only the first tick, after one delay. updateNumberViews then keeps rescheduling
        // itself.
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_VIEW, sDelayMillis);
    }

    /**
     * Queues non-null, non-GONE views under rising keys, in argument order. It starts
     * animating only if no view is already animating. Returns false only for an empty argument
     * list or a null queue.
     */
    public final boolean enqueueViews(View... viewArr) {
        if (pendingViews == null || viewArr.length == 0) {
            return false;
        }
        for (View view : viewArr) {
            if (view != null && view.getVisibility() != View.GONE) {
                // The new key is 0 for an empty queue and otherwise the last key plus one. With
                // keys {1, 2} left after a removal, the next view gets 3.
                pendingViews.put(pendingViews.size() == 0 ? 0 : pendingViews.keyAt(pendingViews.size() - 1) + 1, view);
            }
        }
        if (viewAnimating) {
            return true;
        }
        animateNextView();
        return true;
    }

    public final void animateNextView() {
        View view;
        // An empty queue ends the chain and clears viewAnimating, so the next enqueueViews call
        // starts animating again.
        if (pendingViews == null || pendingViews.size() == 0) {
            viewAnimating = false;
            return;
        }
        // Always takes the smallest key, which is the oldest queued view.
        view = pendingViews.get(pendingViews.keyAt(0));
        if (view == null) {
            viewAnimating = false;
            return;
        }
        viewAnimating = true;
        // Cancels any earlier set before it is replaced, so two dismiss animations never drive the
        // views at once.
        if (animatorSet != null) {
            animatorSet.cancel();
            UtilsAnimator.cancel(animatorSet);
        }
        animatorSet = new AnimatorSet();
        // Slides the view left by its own width while it fades out and collapses vertically. A
        // view that has not been laid out has width 0 and only fades and collapses.
        ObjectAnimator slideOut = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0.0F, -view.getWidth());
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, View.ALPHA, 1.0F, 0.0F);
        ObjectAnimator collapse = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0f, 0.0f);
        animatorSet.playTogether(fadeOut, slideOut, collapse);
        // All three animations run together for 500 ms, and the listener added below fires when
        // they end.
        animatorSet.setDuration(500L);
        animatorSet.start();
        animatorSet.addListener(new ItemDismissListener(view));
    }

    public String getFromSource() {
        // Returns "" only when there is no intent. start adds no from extra, so a launch through
        // it yields null.
        return getIntent() != null ? getIntent().getStringExtra("from") : "";
    }

    /**
     * Holds the views of sc_activity_security_scan. A field is null if the layout has no view with
     * that id.
     */
    static class ScActivitySecurityScanBinding {
        public View imageBackSecurity;
        public LottieAnimationView lottieScan;
        public SecurityScanView securityScanListView;
        public TextView tvNum;
        public TextView tvProblemNum;

        View root;

        public static ScActivitySecurityScanBinding inflate(LayoutInflater inflater) {
            ScActivitySecurityScanBinding binding = new ScActivitySecurityScanBinding();
            binding.root = inflater.inflate(R.layout.sc_activity_security_scan, null);
            binding.imageBackSecurity = binding.root.findViewById(R.id.image_back_security);
            binding.lottieScan = binding.root.findViewById(R.id.lottie_scan);
            binding.securityScanListView = binding.root.findViewById(R.id.security_scan_list_view);
            binding.tvNum = binding.root.findViewById(R.id.tv_num);
            binding.tvProblemNum = binding.root.findViewById(R.id.tv_problem_num);
            return binding;
        }

        public View getRoot() {
            return root;
        }
    }

}
