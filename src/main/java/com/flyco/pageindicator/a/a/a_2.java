package com.flyco.pageindicator.a.a;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;

/**
 * Runs an animation built into the shared AnimatorSet b. Subclasses add their animators in
 * a(View). The duration a defaults to 200 ms. An interpolator, a start delay and a listener are
 * applied only when they are set.
 */
public abstract class a_2 {
    protected AnimatorSet b;
    protected long a = 200;
    private Interpolator c;
    private long d;
    private a_3 e;

    public a_2() {
        b = new AnimatorSet();
    }

    /**
     * Puts the view back to full alpha, unit scale, and zero translation and rotation on every
     * axis.
     */
    public static void c(View view) {
        ViewHelper.setAlpha(view, 1);
        ViewHelper.setScaleX(view, 1);
        ViewHelper.setScaleY(view, 1);
        ViewHelper.setTranslationX(view, 0);
        ViewHelper.setTranslationY(view, 0);
        ViewHelper.setRotation(view, 0);
        ViewHelper.setRotationY(view, 0);
        ViewHelper.setRotationX(view, 0);
    }

    public a_2 a(Interpolator interpolator) {
        this.c = interpolator;
        return this;
    }

    public abstract void a(View view);

    protected void b(View view) {
        // The view is reset before a(view) builds the animators, so values left by an earlier run
        // do not become the start state of this one.
        c(view);
        a(view);
        b.setDuration(a);
        if (c != null) {
            b.setInterpolator(c);
        }
        // A delay of zero or less leaves the set's own start delay as it is.
        if (d > 0) {
            b.setStartDelay(d);
        }
        if (e != null) {
            b.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    e.d(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    e.c(animation);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    e.b(animation);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    e.a(animation);
                }
            });
        }
        // The target is set only after a(view) has filled the set. The whole set then starts at
        // once.
        b.setTarget(view);
        b.start();
    }

    public void d(View view) {
        b(view);
    }

    public interface a_3 {
        public void a(Animator animation);

        public void b(Animator animation);

        public void c(Animator animation);

        public void d(Animator animation);
    }
}
