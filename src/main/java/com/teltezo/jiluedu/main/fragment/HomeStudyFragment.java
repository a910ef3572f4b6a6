/*
 * Shows the logged-in user's study summary in a pull-to-refresh list, or a login panel when there
 * is no session. onCreateViewLazy inflates the layout, builds the list, its adapter and a footer
 * with two shortcut bars, and registers with EventBus; onLazyDestroy unregisters, so the two must
 * stay paired. Both onLazyStart and a network state event choose between the login panel and
 * loadStudyInfo, which rebuilds the three sections in studyItems from a CenterStudyInfo. The
 * go-to-class button posts a StudyEvent that MainFragment handles by switching to its course tab.
 */
package com.teltezo.jiluedu.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.teltezo.baselibrary.base.KLazyFragment;
import com.teltezo.baselibrary.base.ResultCallback.EventBusCallback;
import com.teltezo.baselibrary.service.NetworkStateEvent;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.api.StudyApi;
import com.teltezo.jiluedu.util.LogoLoadingView;
import com.teltezo.jiluedu.bean.CenterStudyInfo;
import com.teltezo.jiluedu.bean.StudyEvent;
import com.teltezo.jiluedu.main.home.StudyTodayAdapter;
import com.teltezo.jiluedu.personal.activity.FileManageActivity;
import com.teltezo.jiluedu.personal.activity.LoginActivity;
import com.teltezo.jiluedu.personal.activity.UserAnswerActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.teltezo.jiluedu.base.UserSessionManager;

public class HomeStudyFragment extends KLazyFragment implements View.OnClickListener, PullRecycleView.PullLoadMoreListener {
    private PullRecycleView studyRecycleView;
    private StudyTodayAdapter studyAdapter;
    private View footerView;
    LogoLoadingView stateHelper;
    private View studyLoginView, noLoginView, goToClassBarView;
    /**
     * Handed to StudyTodayAdapter at construction; after a load, index 0 holds today's periods, 1
     * the courses and 2 the English items, each a whole list stored as one element.
     */
    private List<Object> studyItems = new ArrayList<>();

    public static Fragment newInstance() {
        HomeStudyFragment fragment = new HomeStudyFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected void onLazyStart() {
        super.onLazyStart();
        if (UserSessionManager.getInstance().isLoggedIn()) {
            loadStudyInfo(true);
            noLoginView.setVisibility(View.GONE);
        } else {
            // The logged-out path hides both the list and the go-to-class bar and dismisses the
            // loading view itself, because no request is made here that would hide it.
            noLoginView.setVisibility(View.VISIBLE);
            goToClassBarView.setVisibility(View.GONE);
            studyRecycleView.setVisibility(View.GONE);
            stateHelper.hide();
        }
    }

    @Override
    protected void onLazyDestroy() {
        EventBus.getDefault().unregister(this);
        super.onLazyDestroy();
    }

    public void initViews() {
        studyRecycleView = (PullRecycleView) findView(R.id.home_study_rv_list);
        studyAdapter = new StudyTodayAdapter(getActivity(), 0, studyItems);
        stateHelper = new LogoLoadingView(getActivity(), getContentView());
        // The loading view is shown as soon as the views are built; it is hidden by
        // loadStudyInfo's success callback or by the logged-out branch.
        stateHelper.show();
        studyLoginView = findView(R.id.study_login);
        noLoginView = findView(R.id.no_login);
        goToClassBarView = findView(R.id.go_to_classBar);
        findView(R.id.go_to_class).setOnClickListener(this);
        studyRecycleView.setHasItemDecoration(false);
        studyRecycleView.setPullLoadMoreListener(this);
        studyRecycleView.setAdapter(studyAdapter);
        // The footer is inflated without a parent and then attached as the list footer, carrying
        // the question and project bars.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.home_study_footer_view, null);
        studyLoginView.setOnClickListener(this);
        footerView.findViewById(R.id.study_question_bar).setOnClickListener(this);
        footerView.findViewById(R.id.study_project_bar).setOnClickListener(this);
        studyRecycleView.setLinearLayout();
        studyRecycleView.addFooterView(footerView);
    }

    /**
     * Every caller in this class passes true, so each success ends the pull-to-refresh indicator.
     */
    private void loadStudyInfo(final boolean refresh) {
        StudyApi.getInstance().loadCenterStudyInfo(getActivity(), new EventBusCallback<CenterStudyInfo>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(CenterStudyInfo info) {
                if (refresh) {
                    studyRecycleView.setRefreshing(false);
                }
                stateHelper.hide();
                // Clearing before the three indexed inserts keeps the section order fixed at 0, 1,
                // 2 on every refresh instead of appending duplicates.
                studyItems.clear();
                studyItems.add(0, info.getTodayPeriods());
                studyItems.add(1, info.getCourses());
                studyItems.add(2, info.getEnglishs());
                // Example: zero courses and zero English items show the go-to-class bar and hide
                // the list even when today's periods are non-empty; one course or one English item
                // is enough to show the list.
                if (info.getEnglishs().size() == 0 && info.getCourses().size() == 0) {
                    goToClassBarView.setVisibility(View.VISIBLE);
                    studyRecycleView.setVisibility(View.GONE);
                } else {
                    goToClassBarView.setVisibility(View.GONE);
                    studyRecycleView.setVisibility(View.VISIBLE);
                }
                studyAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onRefresh() {
        loadStudyInfo(true);
    }

    @Override
    public void onLoadMore() {
    }

    @Subscribe
    @Override
    public void onCreateViewLazy(Bundle savedInstanceState) {
        this.inflateContent(R.layout.fragment_home_study);
        initViews();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.study_question_bar:
                UserAnswerActivity.start(getActivity());
                break;
            case R.id.study_project_bar:
                startActivity(new Intent(getActivity(), FileManageActivity.class));
                break;
            case R.id.study_login:
                LoginActivity.start(getActivity());
                break;
            case R.id.go_to_class:
                // Handled by MainFragment.onStudyThread, which moves to the course tab and applies
                // an empty condition.
                EventBus.getDefault().post(new StudyEvent());
                break;
        }
    }

    // 监听网络变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetworkStateEvent event) {
        // Only state 1 acts: it repeats the onLazyStart logic, reloading for a logged-in user or
        // showing the login panel otherwise. State 2 and any other value do nothing.
        if (event.getState() == 2) {
        } else if (event.getState() == 1) {
            if (UserSessionManager.getInstance().isLoggedIn()) {
                loadStudyInfo(true);
                noLoginView.setVisibility(View.GONE);
            } else {
                noLoginView.setVisibility(View.VISIBLE);
                goToClassBarView.setVisibility(View.GONE);
                studyRecycleView.setVisibility(View.GONE);
                stateHelper.hide();
            }
        }
    }
}
