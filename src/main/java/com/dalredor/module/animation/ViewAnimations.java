/*
 * Runs short one-shot animations on a given view: a 450 ms scale on both axes between 1.0 and
 * 1.12, in either direction, and a 350 ms rotation about the view's centre. Each call builds and
 * starts its own animation, so no state is kept between calls.
 */
package com.dalredor.module.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.RotateAnimation;

public class ViewAnimations {

    /**
     * Shrinks both axes together from 1.12 back to 1.0; a false flag does nothing.
     */
    public static void scaleDown(View view, boolean scaleUp) {
        if (scaleUp) {
            AnimatorSet mAnimatorSet = new AnimatorSet();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.12f, 1.0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.12f, 1.0f);
            mAnimatorSet.playTogether(scaleX, scaleY);
            mAnimatorSet.setDuration(450);
            mAnimatorSet.start();
        }
    }

    public static void scaleUp(View view, boolean scaleUp) {
        if (scaleUp) {
            AnimatorSet mAnimatorSet = new AnimatorSet();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.12f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.12f);
            mAnimatorSet.playTogether(scaleX, scaleY);
            mAnimatorSet.setDuration(450);
            mAnimatorSet.start();
        }
    }

    /**
     * The pivot comes from the current size, so a view not yet laid out (0 x 0) turns about its
     * top-left corner; true turns 180 to 360 degrees and false turns 180 back to 0.
     */
    public static void rotate(View view, boolean rotateUp) {
        final float centerX = view.getWidth() / 2.0f;
        final float centerY = view.getHeight() / 2.0f;

        float degressFrom = 180f;
        float degressTo = (rotateUp) ? 360f : 0f;

        RotateAnimation rotateAnimation = new RotateAnimation(degressFrom, degressTo, centerX, centerY);
        rotateAnimation.setDuration(350);

        view.startAnimation(rotateAnimation);
    }

}
