/*
 * Plays a completion animation and, when it ends, asks GroMoreManager for a full-screen ad before
 * opening the antivirus result page. onCreate inflates the layout through the nested binding and
 * loads the animation asset. onResume attaches the end listener and starts playback, and onPause
 * pauses it. Each of the three ad callbacks handled here (close, load failure, video error) calls
 * goToNext, which starts CMResultActivity and finishes this screen.
 */
package com.github.lanvelor.scene;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.msdk.api.AdError;
import com.github.lanvelor.R;
import com.github.lanvelor.TgScene;
import com.github.lanvelor.scene.model.AlertInfoBean;
import com.github.lanvelor.utils.UtilsAnimator;
import com.jaeger.library.StatusBarUtil;

import net.fenrelix.luckycalendar.gromore.GroMoreManager;
import net.fenrelix.luckycalendar.gromore.SimpleFullVideoAdListener;
import net.fenrelix.luckycalendar.ui.IScreenActivity;

public class SecurityEndActivity extends IScreenActivity {

    private ScActivitySecurityEndBinding binding;


    /**
     * Stores from as an extra and opens this screen with a slide transition.
     */
    public static void start(Activity activity , String from) {
        Intent intent = new Intent(activity , SecurityEndActivity.class);
        intent.putExtra("from", from);
        activity.startActivity(intent);
        // Called right after startActivity so the transition applies to this launch, with the
        // right slide for the entering screen and the left slide for the leaving one.
        activity.overridePendingTransition(com.github.lanvelor.R.anim.anim_slide_right ,  com.github.lanvelor.R.anim.anim_slide_left);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before anything else here, since finish, onPause and onResume all
        // read binding.lottieEnd.
        binding = ScActivitySecurityEndBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        StatusBarUtil.setTransparentForImageViewInFragment(this,null);
        binding.imageBack.setOnClickListener(view -> finish());
        // Clears any view animation on the Lottie view before the Lottie asset is loaded from
        // assets.
        binding.lottieEnd.clearAnimation();
        binding.lottieEnd.setAnimation("anim/security/complete.json");
        initViews(getIntent());
    }




    /**
     * Also hands the completion view to UtilsAnimator.cancelLottie. This runs for the back button
     * as well as for goToNext.
     */
    public void finish() {
        super.finish();
        UtilsAnimator.cancelLottie(binding.lottieEnd);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the completion animation while the screen is not in the foreground, and onResume
        // plays it again.
        binding.lottieEnd.pauseAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The end of the completion animation triggers the ad and then the result page. The
            // listener of an earlier resume is removed first, so the redirect runs once.
            // Exceptions from listener setup or playback are swallowed, which leaves the screen
            // with no redirect.
            binding.lottieEnd.removeAllAnimatorListeners();
            binding.lottieEnd.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    dealWithRedirect();
                }
            });
            binding.lottieEnd.playAnimation();
        } catch (Exception e) {
        }

    }

    /**
     * Uses the full-screen unit from TgScene.sceneConfigs together with the tag "scene_page_anim".
     */
    void dealWithRedirect() {
        // Whether the ad is closed, fails to load or errors during playback, the listener always
        // moves on through goToNext. If none of these callbacks fires, the screen stays on the
        // finished animation.
        GroMoreManager.showFull(this, TgScene.sceneConfigs.toponUnitFull, true, new SimpleFullVideoAdListener() {
            @Override
            public void onFullVideoAdClosed() {
                super.onFullVideoAdClosed();
                SecurityEndActivity.this.goToNext();
            }

            @Override
            public void onFullVideoLoadFail(AdError adError) {
                super.onFullVideoLoadFail(adError);
                SecurityEndActivity.this.goToNext();
            }

            @Override
            public void onVideoError() {
                super.onVideoError();
                SecurityEndActivity.this.goToNext();
            }
        }  , "scene_page_anim");
    }


    /**
     * Opens the result page for AlertInfoBean.TYPE_ANTIVIRUS and then finishes. The overridden
     * finish also hands the animation to UtilsAnimator.cancelLottie.
     */
    void goToNext() {
        CMResultActivity.start(this, AlertInfoBean.TYPE_ANTIVIRUS);
        finish();
    }


    private void initViews(Intent intent){

    }

    /**
     * Holds the back button and the completion Lottie view found in sc_activity_security_end. A
     * field is null if the layout has no view with that id.
     */
    static class ScActivitySecurityEndBinding {
        public View imageBack;
        public LottieAnimationView lottieEnd;

        View root;

        public static ScActivitySecurityEndBinding inflate(LayoutInflater inflater) {
            ScActivitySecurityEndBinding binding = new ScActivitySecurityEndBinding();
            // Inflates without a parent, and onCreate attaches the root through setContentView.
            binding.root = inflater.inflate(R.layout.sc_activity_security_end, null);
            binding.imageBack = binding.root.findViewById(R.id.image_back);
            binding.lottieEnd = binding.root.findViewById(R.id.lottie_end);
            return binding;
        }

        public View getRoot() {
            return root;
        }
    }

}
