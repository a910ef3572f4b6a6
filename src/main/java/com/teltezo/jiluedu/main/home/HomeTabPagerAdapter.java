/*
 * Supplies the home tab pages from a list of tab entries, each carrying its Fragment as data and
 * providing its title.
 */
package com.teltezo.jiluedu.main.home;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.teltezo.baselibrary.adapter.PagerTabAdapter;
import com.teltezo.jiluedu.base.TabEntity;

import java.util.List;

public class HomeTabPagerAdapter extends PagerTabAdapter<CustomTabEntity> {
    public HomeTabPagerAdapter(FragmentManager fm, Context context, List<CustomTabEntity> tabs) {
        super(fm, context, tabs);
    }

    @Override
    public Fragment getItem(int i) {
        // Each tab must be a TabEntity whose data is a Fragment, otherwise the casts throw
        // ClassCastException.
        return (Fragment) ((TabEntity) getTabs().get(i)).getData();
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return getTabs().get(i).getTabTitle();
    }
}
