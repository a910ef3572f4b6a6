package com.flyco.pageindicator.a.a;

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
    a_2 fade = new a_2() {
      @Override
      public void a(View v) {
        alphaAtBuild[0] = ViewHelper.getAlpha(v);
        b.playTogether(ObjectAnimator.ofFloat(v, "alpha", 1f, 0f));
      }
    };
    fade.d(view);
    assertEquals(1f, alphaAtBuild[0], 0f);
    assertEquals(1f, ViewHelper.getScaleX(view), 0f);
    assertEquals(200, fade.b.getDuration());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    assertEquals(0f, ViewHelper.getAlpha(view), 0.001f);
    assertEquals(1f, ViewHelper.getScaleX(view), 0f);
  }
}
