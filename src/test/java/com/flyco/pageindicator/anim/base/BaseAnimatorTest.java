package com.flyco.pageindicator.anim.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The page indicator's animation base: the view is reset first, then the set it builds runs its 200 ms. */
@RunWith(RobolectricTestRunner.class)
public class BaseAnimatorTest {
  @Test
  public void resetsTheViewThenRunsTheSetItBuilds() {
    View view = new View(RuntimeEnvironment.getApplication());
    ViewHelper.setScaleX(view, 3f);
    ViewHelper.setAlpha(view, 0.2f);
    float[] alphaAtBuild = new float[1];
    BaseAnimator fade = new BaseAnimator() {
      @Override
      public void setAnimation(View v) {
        alphaAtBuild[0] = ViewHelper.getAlpha(v);
        mAnimatorSet.playTogether(ObjectAnimator.ofFloat(v, "alpha", 1f, 0f));
      }
    };
    fade.playOn(view);
    assertEquals(1f, alphaAtBuild[0], 0f);
    assertEquals(1f, ViewHelper.getScaleX(view), 0f);
    assertEquals(200, fade.mAnimatorSet.getDuration());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    assertEquals(0f, ViewHelper.getAlpha(view), 0.001f);
    assertEquals(1f, ViewHelper.getScaleX(view), 0f);
  }
}
