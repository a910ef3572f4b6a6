/*
 * Hosts the home screen's three tabs, home, course and teacher, in a ViewPager driven by a
 * TabLayout, and routes EventBus events that jump to the course or teacher tab. Tabs are built
 * only while the network is connected. If it is not, tabs stays empty until a NetworkStateEvent
 * with state 1 triggers setupTabs. The course and teacher fragments are kept in fields so the tab
 * listener can reset their condition bars and the event handlers can pass conditions to them.
 * Registration in onCreateViewLazy is undone in onLazyDestroy.
 */
package com.teltezo.jiluedu.main.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.teltezo.baselibrary.adapter.KTabPagerAdapter;
import com.teltezo.baselibrary.base.KLazyFragment;
import com.teltezo.baselibrary.bean.KTab;
import com.teltezo.baselibrary.image.NetworkUtils;
import com.teltezo.baselibrary.service.NetworkStateEvent;
import com.teltezo.baselibrary.ui.TabPagerHelper;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.bean.HomeItemType;
import com.teltezo.jiluedu.bean.MoreConditionInfo;
import com.teltezo.jiluedu.bean.MoreEvent;
import com.teltezo.jiluedu.bean.StudyEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends KLazyFragment {

    private KTabPagerAdapter tabAdapter;
    private TabPagerHelper tabHelper;
    /**
     * The order fixes the pager positions used below: 0 home, 1 course, 2 teacher.
     */
    private List<KTab> tabs = new ArrayList<>();
    private View mainLineView;
    /**
     * Null until createTabs runs, which is why the MoreEvent and StudyEvent handlers check them.
     */
    private HomeTeacherFragment teacherFragment;
    private HomeCourseFragment courseFragment;

    public static Fragment newInstance() {
        MainFragment fragment = new MainFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private void createTabs() {
        // Clears first so a repeated call does not add a second set of tabs; each call also
        // creates fresh fragments.
        tabs.clear();
        teacherFragment = (HomeTeacherFragment) HomeTeacherFragment.newInstance();
        courseFragment = (HomeCourseFragment) HomeCourseFragment.newInstance();
        tabs.add(new KTab(getString(R.string.nav_fine_home), HomeFragment.newInstance()));
        tabs.add(new KTab(getString(R.string.nav_course), courseFragment));
        tabs.add(new KTab(getString(R.string.nav_teacher), teacherFragment));
    }

    @Override
    protected void onLazyDestroy() {
        EventBus.getDefault().unregister(this);
        super.onLazyDestroy();
    }

    public void initViews() {
        mainLineView = this.findView(R.id.main_line_hor);
        // 创建TabPagerHelper
        tabHelper = TabPagerHelper.create().bindViews(this.getContentView());

        // 创建适配器
        tabAdapter = new KTabPagerAdapter(this.getChildFragmentManager(), this.getContext(), tabs, new TabPagerHelper.TabFragmentFactory() {
            @Override
            public Fragment createFragment(KTab kTab, int position) {
                // Returns the fragment created in createTabs and stored in the tab, so the pager
                // shows the same instances the fields point to.
                return (Fragment) kTab.getObject();
            }
        });
        // 添加Tab事件，ViewPager跟随TabLayout切换
        tabHelper.getTabLayout().addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    mainLineView.setVisibility(View.GONE);
                } else {
                    mainLineView.setVisibility(View.VISIBLE);
                }
                // Every tab change also closes the teacher popup and calls
                // courseFragment.resetConditions, then moves the pager to the tab's position.
                teacherFragment.resetConditionView();
                courseFragment.resetConditions();
                tabHelper.getViewPager().setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        setupTabs();
    }

    public void setupTabs() {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            createTabs();
            tabAdapter.setTabs(tabs);
            tabHelper.setAdapter(tabAdapter);
            // A limit of 3 with three tabs keeps every tab's fragment alive while switching.
            tabHelper.getViewPager().setOffscreenPageLimit(3);
        }
    }

    @Subscribe
    @Override
    public void onCreateViewLazy(Bundle savedInstanceState) {
        this.inflateContent(R.layout.fragment_home_main_layout);
        initViews();
        EventBus.getDefault().register(this);
    }

    // 监听网络变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetworkStateEvent event) {
        // State 1 rebuilds the tabs only if the first attempt found no network and left tabs
        // empty; state 2 is ignored.
        if (event.getState() == 2) {
        } else if (event.getState() == 1 && tabs.isEmpty()) {
            setupTabs();
        }
    }

    //监听查看更多的事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MoreEvent event) {
        if (event.getType() == HomeItemType.TEACHER) {
            if (teacherFragment != null) {
                // Example: a teacher event selects tab 2 in both the pager and the tab bar, then
                // applyCondition sets the stage and subject ids and reloads page 0.
                tabHelper.getViewPager().setCurrentItem(2);
                tabHelper.getTabLayout().getTabAt(2).select();
                teacherFragment.applyCondition(event.getInfo());
            }
        } else if (event.getType() == HomeItemType.COURSE_FINE) {
            if (courseFragment != null) {
                tabHelper.getViewPager().setCurrentItem(1);
                tabHelper.getTabLayout().getTabAt(1).select();
                courseFragment.applyCondition(event.getInfo());
            }
        }
    }

    //监听去上课的事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStudyThread(StudyEvent event) {
        if (courseFragment == null) {
            return;
        }
        tabHelper.getViewPager().setCurrentItem(1);
        tabHelper.getTabLayout().getTabAt(1).select();
        // An empty ConditionBean is passed, so the course tab gets a condition with no fields set.
        MoreConditionInfo info = new MoreConditionInfo();
        info.setCondition(new MoreConditionInfo.ConditionBean());
        courseFragment.applyCondition(info);
    }

}
