/*
 * Lists teachers ten per page in a single-column pull-to-refresh list, filtered by the stage and
 * subject ids held in fields. pageIndex, stageId and subjectId are shared state: the condition bar
 * callbacks, applyCondition, onRefresh and onLoadMore change them and then call loadTeachers,
 * which reads them to build the request. A refresh resets pageIndex to 0 and clears the adapter on
 * success. A load-more increments it and appends, stepping back if the request fails. Tapping a
 * teacher opens TeacherDetalisActivity with that item.
 */
package com.teltezo.jiluedu.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.teltezo.baselibrary.adapter.BaseViewHolderAdapter;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.KLazyFragment;
import com.teltezo.baselibrary.base.ResultCallback.EventBusCallback;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.api.TeacherApi;
import com.teltezo.jiluedu.bean.MoreConditionInfo;
import com.teltezo.jiluedu.bean.TeacherInfo;
import com.teltezo.jiluedu.util.LogoLoadingView;
import com.teltezo.jiluedu.teacher.activity.TeacherDetalisActivity;
import com.teltezo.jiluedu.teacher.adapter.TeacherAdapter;
import com.teltezo.jiluedu.view.conditionSelectView.ConditionSelectView;

import java.util.ArrayList;
import java.util.List;

public class HomeTeacherFragment extends KLazyFragment implements PullRecycleView.PullLoadMoreListener {
    private PullRecycleView teacherRecycleView;
    private TeacherAdapter teacherAdapter;
    private ConditionSelectView conditionView;
    LogoLoadingView stateHelper;
    private int subjectId;
    private int stageId;
    private int secondSelection;
    /**
     * Zero-based page number sent with each request; the page size is fixed at 10.
     */
    private int pageIndex;

    public static Fragment newInstance() {
        HomeTeacherFragment fragment = new HomeTeacherFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Called by MainFragment's MoreEvent handler. Empty id strings map to 0, and non-numeric ones
     * make Integer.valueOf throw NumberFormatException. For example, subject "5" with an empty
     * stage gives subjectId 5 and stageId 0; the condition bar is then set to match before page 0
     * reloads. This needs conditionView, which is created in onCreateViewLazy.
     */
    public void applyCondition(MoreConditionInfo info) {
        pageIndex = 0;
        if (!TextUtils.isEmpty(info.getCondition().getSubject_id())) {
            subjectId = Integer.valueOf(info.getCondition().getSubject_id());
        } else {
            subjectId = 0;
        }
        if (!TextUtils.isEmpty(info.getCondition().getStage_id())) {
            stageId = Integer.valueOf(info.getCondition().getStage_id());
        } else {
            stageId = 0;
        }
        conditionView.setStage(stageId);
        conditionView.setSubject(subjectId);
        loadTeachers(true);
    }

    public void loadTeachers(final boolean refresh) {
        // Asks for page pageIndex with 10 items, using the current stageId and subjectId.
        TeacherApi.getInstance().loadTeachers(this, pageIndex, 10, 0, stageId, subjectId, new EventBusCallback<List<TeacherInfo>>() {
            @Override
            public void onSuccess(List<TeacherInfo> result) {
                // Clearing only after the new page has arrived keeps the old list visible during a
                // refresh.
                if (refresh) {
                    teacherAdapter.clearItems();
                }
                stateHelper.hide();
                teacherAdapter.addItems(result);
                // A short page ends paging: with 10 per page, receiving 7 sets no-more-data, while
                // receiving 10 leaves load-more enabled. This is skipped when the list is empty,
                // where setEmpty below applies instead.
                if (teacherAdapter.getItemCount() != 0) {
                    teacherRecycleView.setNoMoreData(result.size() < 10 ? true : false);
                }
                teacherRecycleView.finishLoadMore();
                teacherRecycleView.setEmpty(teacherAdapter.getData().size() == 0);
                teacherAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(KBaseException e) {
                super.onError(e);
                stateHelper.hide();
                // Rolls back the increment from onLoadMore so the failed page is asked for again:
                // if page 3 fails, pageIndex returns to 2 and the next load-more requests 3 again.
                // A failed refresh keeps pageIndex at 0.
                if (!refresh && pageIndex > 0) {
                    pageIndex--;
                }
            }

            @Override
            public void onFinish() {
                // Both the refresh and load-more indicators are stopped here; finishLoadMore is
                // also called in onSuccess.
                teacherRecycleView.setRefreshing(false);
                teacherRecycleView.finishLoadMore();
            }
        });
    }

    public void resetConditionView() {
        // The null check lets MainFragment call this on tab changes before this fragment's view
        // has been created.
        if (conditionView != null)
            conditionView.dismissPopup();
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        loadTeachers(true);
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        loadTeachers(false);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        this.inflateContent(R.layout.fragment_home_teacher);
        stateHelper = new LogoLoadingView(getActivity(), getContentView());
        stateHelper.show();
        conditionView = (ConditionSelectView) this.findView(R.id.home_teacher_top_bar);
        conditionView.setTableVisibiliy(true, true, false);
        conditionView.setOnConditionSelecedListener(new ConditionSelectView.OnConditionSelectListener() {
            // Left empty, so only subject and stage selections trigger a reload.
            @Override
            public void onTagSelected(int tag) {

            }

            @Override
            public void onSubjectSelected(int subject) {
                // Each selection replaces only its own id and restarts from page 0 through
                // onRefresh, keeping the other filter.
                subjectId = subject;
                onRefresh();
            }

            @Override
            public void onStageSelected(int stage, int second) {
                stageId = stage;
                secondSelection = second;
                onRefresh();
            }
        });
        teacherRecycleView = (PullRecycleView) findView(R.id.home_teacher_rv_list);
        teacherRecycleView.setPullLoadMoreListener(this);
        teacherAdapter = new TeacherAdapter(getActivity(), new ArrayList<TeacherInfo>());
        teacherAdapter.setOnItemClickListener(new BaseViewHolderAdapter.OnItemClickListener<TeacherInfo>() {
            @Override
            public void onItemClick(TeacherInfo item, View view, int position) {
                TeacherDetalisActivity.start(getActivity(), item);
            }
        });
        teacherRecycleView.setAdapter(teacherAdapter);
        // A span count of 1 makes the grid a single column.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 1);
        teacherRecycleView.getRecyclerView().setLayoutManager(manager);
        teacherRecycleView.setHasItemDecoration(false);
        // Starts the first load of page 0 with the current stageId and subjectId.
        onRefresh();
    }
}
