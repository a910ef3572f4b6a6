package com.flyco.pageindicator.anim.base;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;

/**
 * Runs an animation built into the shared AnimatorSet mAnimatorSet. Subclasses add their
 * animators in setAnimation(View). The duration mDuration defaults to 200 ms. An interpolator, a
 * start delay and a listener are applied only when they are set.
 */
public abstract class BaseAnimator {
    protected AnimatorSet mAnimatorSet;
    protected long mDuration = 200;
    private Interpolator mInterpolator;
    private long mDelay;
    private AnimatorListener mListener;

    public BaseAnimator() {
        mAnimatorSet = new AnimatorSet();
    }

    /**
     * Puts the view back to full alpha, unit scale, and zero translation and rotation on every
     * axis.
     */
    public static void reset(View view) {
        ViewHelper.setAlpha(view, 1);
        ViewHelper.setScaleX(view, 1);
        ViewHelper.setScaleY(view, 1);
        ViewHelper.setTranslationX(view, 0);
        ViewHelper.setTranslationY(view, 0);
        ViewHelper.setRotation(view, 0);
        ViewHelper.setRotationY(view, 0);
        ViewHelper.setRotationX(view, 0);
    }

    public BaseAnimator interpolator(Interpolator interpolator) {
        this.mInterpolator = interpolator;
        return this;
    }

    public abstract void setAnimation(View view);

    protected void start(View view) {
        // The view is reset before setAnimation(view) builds the animators, so values left by an
        // earlier run do not become the start state of this one.
        reset(view);
        setAnimation(view);
        mAnimatorSet.setDuration(mDuration);
        if (mInterpolator != null) {
            mAnimatorSet.setInterpolator(mInterpolator);
        }
        // A delay of zero or less leaves the set's own start delay as it is.
        if (mDelay > 0) {
            mAnimatorSet.setStartDelay(mDelay);
        }
        if (mListener != null) {
            mAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    mListener.onAnimCancel(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mListener.onAnimEnd(animation);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    mListener.onAnimRepeat(animation);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    mListener.onAnimStart(animation);
                }
            });
        }
        // The target is set only after setAnimation(view) has filled the set. The whole set then
        // starts at once.
        mAnimatorSet.setTarget(view);
        mAnimatorSet.start();
    }

    public void playOn(View view) {
        start(view);
    }

    public interface AnimatorListener {
        public void onAnimStart(Animator animation);

        public void onAnimRepeat(Animator animation);

        public void onAnimEnd(Animator animation);

        public void onAnimCancel(Animator animation);
    }
}
