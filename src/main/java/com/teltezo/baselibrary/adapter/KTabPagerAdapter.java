/*
 * Pager adapter that turns a list of KTab entries into fragment pages and tab titles. getItem asks
 * the TabFragmentFactory for each page's fragment, or gives a blank Fragment when no factory was
 * passed. getPageTitle uses the tab's name, and getItemPosition and saveState change how the
 * ViewPager refreshes and restores pages.
 */
package com.teltezo.baselibrary.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.teltezo.baselibrary.bean.KTab;
import com.teltezo.baselibrary.ui.TabPagerHelper;

import java.util.List;

/**
 * 区块菜单适配器
 */
public class KTabPagerAdapter extends PagerTabAdapter<KTab> {
    private TabPagerHelper.TabFragmentFactory fragmentFactory;

    public KTabPagerAdapter(FragmentManager fm, Context context, List<KTab> tabs, TabPagerHelper.TabFragmentFactory factory) {
        super(fm, context, tabs);
        this.fragmentFactory = factory;
    }

    // ***********************
    // ** 用于在刷新底下容器
    // ***********************
    private static final String TAG = "KTabPagerAdapter";

    /**
     * 待刷新计数器
     */
    private int pendingRefreshCount;

    @Override
    public int getItemPosition(Object object) {
        // While the counter is positive, each call uses one count and answers POSITION_NONE, so
        // ViewPager rebuilds that page on the next notifyDataSetChanged; for example, with 2
        // pending, the first two pages queried are recreated.
        if (pendingRefreshCount > 0) {
            pendingRefreshCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    /**
     * Returning null drops the fragment states this adapter would otherwise save with the
     * ViewPager.
     */
    @Override
    public Parcelable saveState() {
        // 返回空，用于去掉ViewPager保存容器状态
        return null;
    }

    /**
     * 返回需要展示的tab的Fragment
     * @param position
     * @return
     */
    @Override
    public Fragment getItem(int position) {
        if (fragmentFactory != null) {
            return fragmentFactory.createFragment(this.getTabs().get(position), position);
        } else {
            return new Fragment();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTabs().get(position).getName();
    }
}
