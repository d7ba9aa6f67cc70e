package com.github.lanvelor.utils;

import android.animation.Animator;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Stops and releases animations. Listeners are removed before the cancel, so a cancel never
 * reaches an end callback.
 */
public class UtilsAnimator {

    public static void cancel(Animator animator) {
        animator.removeAllListeners();
        animator.cancel();
    }

    public static void cancelLottie(LottieAnimationView lottie) {
        lottie.removeAllAnimatorListeners();
        lottie.removeAllUpdateListeners();
        lottie.cancelAnimation();
    }
}
