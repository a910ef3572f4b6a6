/*
 * Base FragmentStatePagerAdapter over tab data of type K: the tab list sets the page count, and
 * subclasses create each page's fragment.
 */
package com.teltezo.baselibrary.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 区块菜单适配器
 */
public abstract class PagerTabAdapter<K> extends FragmentStatePagerAdapter {
    private Context context;

    /**
     * 菜单项数据集
     */
    private List<K> tabs;

    public PagerTabAdapter(FragmentManager fm, Context context, List<K> tabs) {
        super(fm);
        this.context = context;
        // A null list becomes an empty ArrayList, which gives zero pages.
        if (tabs == null) {
            tabs = new ArrayList<K>();
        }
        this.tabs = tabs;
    }

    /**
     * 设置数据源
     * 
     * @param tabs
     */
    public void setTabs(List<K> tabs) {
        // Stores the list as given, null included, which getCount reports as zero pages; the
        // ViewPager sees the new count only after notifyDataSetChanged.
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        return this.tabs == null ? 0 : this.tabs.size();
    }

    public List<K> getTabs() {
        return this.tabs;
    }
}
