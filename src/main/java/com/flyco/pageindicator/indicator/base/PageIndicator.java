package com.flyco.pageindicator.indicator.base;

import android.support.v4.view.ViewPager;

/**
 * Declares no members of its own. Implementers supply only the ViewPager.OnPageChangeListener
 * callbacks.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
}
