/*
 * Feeds a ViewPager with one KLanternSlidesFragment per BannerInfo in the list given to
 * PagerTabAdapter, which it reads back through getTabs(). An optional pixel width and height are
 * passed on to each fragment only when both are set. Page titles come from each BannerInfo name,
 * and BannerView.updateTitle uses them.
 */
package com.teltezo.baselibrary.view.BannerView;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.teltezo.baselibrary.adapter.PagerTabAdapter;

import java.util.List;

/**
 * Banner适配器
 *
 * 
 */
public class BannerPagerAdapter extends PagerTabAdapter<BannerInfo> {

    /**
     * -1 means no size was given.
     */
    private int height = -1;
    private int width = -1;

    public BannerPagerAdapter(FragmentManager fm, Context context, List<BannerInfo> elements) {
        super(fm, context, elements);
    }

    public BannerPagerAdapter(FragmentManager fm, Context context, List<BannerInfo> elements, int w, int h) {
        this(fm, context, elements);
        this.height = h;
        this.width = w;
    }

    @Override
    public Fragment getItem(int position) {
        // Both must be positive. For example w = 720 and h = 0 falls through to the one-argument
        // factory, so the slide keeps its layout size.
        if (width > 0 && height > 0) {
            return KLanternSlidesFragment.newInstance(getTabs().get(position), width, height);
        } else {
            return KLanternSlidesFragment.newInstance(getTabs().get(position));
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns "" for a null or empty list, otherwise the item's name, which may itself be
        // null.
        return getTabs() == null || getTabs().isEmpty() ? "" : getTabs().get(position).getName();
    }

}
