/*
 * Shows the outline (the list of periods) of one course, taken from the course detail response in
 * a single request; load-more does nothing. selectPeriod marks the period being played in the list
 * already shown. The same selection is applied again to fresh data on each load, and the list
 * scrolls to it once. firstLoad links the first load's scrolling to the error handling: until it
 * turns false, failed loads skip the base class's error handling and only stop the refresh
 * indicator.
 */
package com.teltezo.jiluedu.course.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.KLazyFragment;
import com.teltezo.baselibrary.base.ResultCallback;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.api.CourseApi;
import com.teltezo.jiluedu.bean.CourseDetailBean;
import com.teltezo.jiluedu.bean.PeriodsBean;
import com.teltezo.jiluedu.course.adapter.CourseOutlineAdapter;

import java.util.List;

public class CourseListFragment extends KLazyFragment implements PullRecycleView.PullLoadMoreListener {

    private PullRecycleView outlineList;
    private CourseOutlineAdapter adapter;
    private TextView totalText;
    private int courseId;
    /**
     * Period whose item is flagged as playing; items are matched by id, not by reference.
     */
    private PeriodsBean selectedPeriod;
    /**
     * Turns false only after a successful load that scrolled to a selected period past index 0;
     * until then, errors stay silent.
     */
    private boolean firstLoad = true;

    /**
     * The adapter starts empty in live mode, and the first load starts immediately.
     */
    private void initView(View layout) {
        totalText = (TextView) layout.findViewById(R.id.course_list_outlin_total);
        outlineList = (PullRecycleView) layout.findViewById(R.id.course_list_outlin_rv_list);
        outlineList.setPullLoadMoreListener(this);
        adapter = new CourseOutlineAdapter(getActivity(), null);
        adapter.setLiveMode(true);
        outlineList.setAdapter(adapter);
        outlineList.setRefreshing(true);
        onRefresh();
    }


    public static CourseListFragment newInstance(int courseId) {
        CourseListFragment fragment = new CourseListFragment();
        Bundle args = new Bundle();
        args.putInt("courseId", courseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_course_list, null);
        // Must be read before initView, because initView loads the outline with courseId; a
        // missing argument reads as 0.
        courseId = getArguments().getInt("courseId");
        initView(layout);
        return layout;
    }

    /**
     * A null period is stored but leaves the current flags unchanged. Otherwise every item is set
     * to playing exactly when its id matches, so only the matching items stay marked, and the list
     * is redrawn.
     */
    public void selectPeriod(PeriodsBean period) {
        this.selectedPeriod = period;
        if (selectedPeriod != null) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (adapter.getData().get(i).getId() == selectedPeriod.getId()) {
                    adapter.getData().get(i).setPlay(true);
                } else {
                    adapter.getData().get(i).setPlay(false);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        loadOutline(true);
    }

    @Override
    public void onLoadMore() {

    }

    public void loadOutline(final boolean refresh) {
        CourseApi.getInstance().getCourseDetail(getActivity(), courseId, new ResultCallback.EventBusCallback<CourseDetailBean>() {
            @Override
            public void onError(KBaseException e) {
                if (!firstLoad) {
                    super.onError(e);
                }
                // The indicator is stopped on every error, whether or not the error was reported.
                outlineList.setRefreshing(false);

            }

            @Override
            public void onSuccess(CourseDetailBean courseDetailBean) {
                // A refresh replaces the list; without this the periods would be appended a second
                // time.
                if (refresh) {
                    adapter.clearItems();
                    outlineList.setRefreshing(false);
                }
                int firstPosition = 0;
                List<PeriodsBean> data = courseDetailBean.getPeriods();
                if (data != null) {
                    if (selectedPeriod != null) {
                        // The loop does not stop at the first match, so if ids repeat, every match
                        // is flagged and the last one sets firstPosition.
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i).getId() == selectedPeriod.getId()) {
                                data.get(i).setPlay(true);
                                firstPosition = i;
                            }
                        }
                    }
                    adapter.addItems(data);
                    String format = getString(R.string.course_outline_num);
                    // The count is passed as a string into the outline-count resource; for
                    // example, 12 periods give "12", and a missing list gives "0".
                    totalText.setText(String.format(format, data.size() + ""));
                } else {
                    String format = getString(R.string.course_outline_num);
                    totalText.setText(String.format(format, "0"));
                }
                adapter.setPurchaseStatus(courseDetailBean.getIsBuy());
                // Scrolling happens only on the first load and only for an index above 0, since
                // index 0 is already at the top.
                if (firstPosition != 0 && firstLoad) {
                    outlineList.scrollToPosition(firstPosition);
                    firstLoad = false;
                }

            }
        });
    }
}
