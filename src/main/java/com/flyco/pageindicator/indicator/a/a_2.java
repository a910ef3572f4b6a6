package com.flyco.pageindicator.indicator.a;

import android.support.v4.view.ViewPager;

/**
 * Declares no members of its own. Implementers supply only the ViewPager.e callbacks.
 */
public interface a_2 extends ViewPager.OnPageChangeListener {
}
