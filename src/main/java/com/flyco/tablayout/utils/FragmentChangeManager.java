package com.flyco.tablayout.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

public class FragmentChangeManager {
    private FragmentManager mFragmentManager;

    private int mContainerViewId;
    private ArrayList<Fragment> mFragments;
    private int mCurrentTab;

    /**
     * Each fragment is passed once through add(mContainerViewId, fragment) and then hide(fragment),
     * in its own transaction. Then setFragments(0) selects the first fragment.
     */
    public FragmentChangeManager(FragmentManager fragmentManager, int containerId, ArrayList<Fragment> fragments) {
        this.mFragmentManager = fragmentManager;
        this.mContainerViewId = containerId;
        this.mFragments = fragments;
        initFragments();
    }

    private void initFragments() {
        for (Fragment fragment : mFragments) {
            mFragmentManager
                    .beginTransaction()
                    .add(mContainerViewId, fragment)
                    .hide(fragment)
                    .commit();
        }
        setFragments(0);
    }

    /**
     * The fragment at position gets show(fragment) and every other fragment gets hide(fragment), with
     * one commit each. An out-of-range position applies hide to all of them.
     */
    public void setFragments(int position) {

        for (int i = 0; i < mFragments.size(); i++) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            Fragment fragment = mFragments.get(i);

            if (i == position) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }

            transaction.commit();
        }

        mCurrentTab = position;
    }

}
