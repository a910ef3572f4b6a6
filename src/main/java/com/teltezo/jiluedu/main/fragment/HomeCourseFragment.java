/*
 * Shows a paged list of courses filtered by subject, stage, grade, tag, keyword and sort. Filters
 * are set by the condition bar listener or by applyCondition, and every change resets pageIndex to
 * 0 and reloads. Pull-to-refresh also reloads from page 0, while load-more advances the page.
 * loadCourses sends the current filters to CourseApi with a page size of 20 and merges the result
 * into courseItems, the list the adapter renders; a refresh clears that list first. A floating
 * button scrolls back to the top, and the list's scroll listener shows or hides it.
 */
package com.teltezo.jiluedu.main.fragment;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.KLazyFragment;
import com.teltezo.baselibrary.base.ResultCallback;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.api.CourseApi;
import com.teltezo.jiluedu.bean.CourseInfo;
import com.teltezo.jiluedu.bean.MoreConditionInfo;
import com.teltezo.jiluedu.course.adapter.CourseAdapter;
import com.teltezo.jiluedu.util.LogoLoadingView;
import com.teltezo.jiluedu.view.conditionSelectView.ConditionSelectView;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程 界面
 */
public class HomeCourseFragment extends KLazyFragment implements PullRecycleView.PullLoadMoreListener {

    // 课程列表
    private PullRecycleView pullRecycleView;
    private FloatingActionButton quickTopButton;

    /**
     * The adapter renders this list, so the callbacks change it in place and then notify the
     * adapter.
     */
    private List<Object> courseItems = new ArrayList<>();
    private CourseAdapter adapter;

    private ConditionSelectView conditionSelectView;

    /**
     * Zero-based page number sent with each request; onLoadMore increments it before loading, and
     * a failed load-more undoes the increment.
     */
    private int pageIndex;

    LogoLoadingView loader;

    public static Fragment newInstance() {
        HomeCourseFragment fragment = new HomeCourseFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Each id arrives as a string. An empty id means no filter and becomes 0; otherwise
     * Integer.valueOf parses it, so a non-numeric id throws NumberFormatException. Keyword and
     * sort are reset, gradeId keeps its last value, and the selector view is synced before page 0
     * is reloaded.
     */
    public void applyCondition(MoreConditionInfo conditionInfo) {
        pageIndex = 0;
        if (!TextUtils.isEmpty(conditionInfo.getCondition().getSubject_id())) {
            subjectId = Integer.valueOf(conditionInfo.getCondition().getSubject_id());
        } else {
            subjectId = 0;
        }

        if (!TextUtils.isEmpty(conditionInfo.getCondition().getStage_id())) {
            stageId = Integer.valueOf(conditionInfo.getCondition().getStage_id());
        } else {
            stageId = 0;
        }

        if (!TextUtils.isEmpty(conditionInfo.getCondition().getTag_id())) {
            tagId = Integer.valueOf(conditionInfo.getCondition().getTag_id());
        } else {
            tagId = 0;
        }

        keyword = "";
        sortId = 0;

        // Pushes the new ids into the condition bar so its display matches the filters used in the
        // request.
        conditionSelectView.setStage(stageId);
        conditionSelectView.setSubject(subjectId);
        conditionSelectView.setTag(tagId);

        loadCourses(true);
    }


    public void loadCourses(final boolean refresh) {

        // The page size of 20 here must match the 20 that onSuccess uses to detect the last page.
        CourseApi.getInstance().getCourses(this,
                pageIndex,
                20,
                keyword,
                subjectId,
                stageId,
                gradeId,
                sortId,
                tagId,
                null,
                new ResultCallback.EventBusCallback<List<CourseInfo>>() {

                    @Override
                    public void onSuccess(List<CourseInfo> result) {

                        //刷新的时候需清空数据集
                        if (refresh) {
                            courseItems.clear();
                        }

                        loader.hide();

                        // Appends the page; on refresh the list was emptied first, so page 0
                        // replaces the old results.
                        courseItems.addAll(result);
                        // With an empty list the no-more flag is left alone. Otherwise a short
                        // page, for example 13 items out of 20, marks the end of the data.
                        if (adapter.getItemCount() != 0) {
                            pullRecycleView.setNoMoreData(result.size() < 20);
                        }
                        pullRecycleView.finishLoadMore();
                        // The empty state reflects the adapter's whole data set, not just the
                        // latest page.
                        pullRecycleView.setEmpty(adapter.getData().size() == 0);

                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(KBaseException e) {
                        super.onError(e);
                        loader.hide();
                        // Example: load-more on page 2 moves to page 3. If it fails, pageIndex
                        // returns to 2, so the next attempt asks for page 3 again. A failed
                        // refresh needs no rollback because refresh always uses page 0.
                        if (!refresh && pageIndex > 0) {
                            pageIndex--;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success or error and stops both the refresh spinner and the
                        // load-more footer, whichever one started the request.
                        pullRecycleView.setRefreshing(false);
                        pullRecycleView.finishLoadMore();
                    }
                });
    }


    public void resetConditions() {
        if (conditionSelectView != null) {
            conditionSelectView.dismissPopup();
        }
    }

    /**
     * Filter state sent with every request. All ids start at 0, and keyword stays null until
     * applyCondition sets it to an empty string.
     */
    private int subjectId;
    private int stageId;
    private int gradeId;
    private int sortId;
    private int tagId;
    private String keyword;

    @Override
    public void onRefresh() {
        pageIndex = 0;
        loadCourses(true);
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        loadCourses(false);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        inflateContent(R.layout.fragment_home_course_layout);

        // The loading overlay stays up until the first course load succeeds or fails.
        loader = new LogoLoadingView(getActivity(), getContentView());
        loader.show();

        quickTopButton = (FloatingActionButton) findView(R.id.home_course_quick_top);
        quickTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullRecycleView.scrollToPosition(0);
            }
        });

        conditionSelectView = (ConditionSelectView) findView(R.id.home_course_top_bar);
        // Each selection updates only its own filter fields and reloads from page 0; the other
        // filters keep their values.
        conditionSelectView.setOnConditionSelecedListener(new ConditionSelectView.OnConditionSelectListener() {
            @Override
            public void onSubjectSelected(int subjectId) {
                HomeCourseFragment.this.subjectId = subjectId;
                onRefresh();
            }

            @Override
            public void onStageSelected(int stageId, int gradeId) {
                HomeCourseFragment.this.stageId = stageId;
                HomeCourseFragment.this.gradeId = gradeId;
                onRefresh();
            }

            @Override
            public void onTagSelected(int tagId) {
                HomeCourseFragment.this.tagId = tagId;
                onRefresh();
            }
        });

        pullRecycleView = (PullRecycleView) findView(R.id.home_course_rv_list);
        pullRecycleView.setFabVisibilityListener(new PullRecycleView.FabVisibilityListener() {
            @Override
            public void show() {
                quickTopButton.show();
            }

            @Override
            public void hide() {
                quickTopButton.hide();
            }
        });
        pullRecycleView.setPullLoadMoreListener(this);

        adapter = new CourseAdapter(getActivity(), courseItems);
        pullRecycleView.setAdapter(adapter);
        // A grid with a single column, so courses appear as one vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        pullRecycleView.getRecyclerView().setLayoutManager(gridLayoutManager);
        pullRecycleView.setHasItemDecoration(false);

        // First load of page 0 once the views exist; its callback hides the loader overlay.
        onRefresh();
    }

}
