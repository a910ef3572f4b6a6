/*
 * Sets up a ViewPager and a TabLayout found by fixed ids inside a given view. The call order is
 * create, then bindViews, then setAdapter, which installs the adapter and links the TabLayout so
 * the tabs follow the adapter's page titles and the pager's position. TabFragmentFactory is the
 * callback KTabPagerAdapter uses to build each tab's fragment.
 */
package com.teltezo.baselibrary.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.teltezo.baselibrary.R;
import com.teltezo.baselibrary.adapter.KTabPagerAdapter;
import com.teltezo.baselibrary.bean.KTab;

/**
 * 区块导航帮助类
 */
public class TabPagerHelper {
    private final String TAG = KTabPagerAdapter.class.getSimpleName();

    private ViewPager viewPager;

    private TabLayout tabLayout;

    public TabPagerHelper() {

    }

    public static TabPagerHelper create() {
        return new TabPagerHelper();
    }

    /**
     * 绑定视图
     * 
     * @param view
     * @return
     */
    public TabPagerHelper bindViews(View view) {
        this.viewPager = (ViewPager) view.findViewById(R.id.teltezo_tab_pager_view_pager);
        this.tabLayout = (TabLayout) view.findViewById(R.id.teltezo_tab_pager_view_tab);

        // Both ids are required; a missing one throws, so later methods use the fields without
        // null checks.
        if (viewPager == null) {
            throw new IllegalArgumentException("ViewPager is null");
        }
        if (tabLayout == null) {
            throw new IllegalArgumentException("TabLayout is null");
        }
        return this;
    }

    /**
     * Needs bindViews first. The adapter is set before setupWithViewPager so the TabLayout can
     * build its tabs from it.
     */
    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    public ViewPager getViewPager() {
        return this.viewPager;
    }

    public TabLayout getTabLayout() {
        return this.tabLayout;
    }

    /**
     * 菜单项对应fragment的工厂接口
     */
    public interface TabFragmentFactory {

        /**
         * 创建tab对应的fragment
         * @param tab 菜单项对应的实体
         * @param position 菜单项位置
         * @return 返回tab对应的fragment
         */
        Fragment createFragment(KTab tab, int position);
    }
}
