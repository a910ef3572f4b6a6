/*
 * Lists all periods of one course in a pull-to-refresh view. initView reads the CourseInfo that
 * start put on the intent, binds a CourseOutlineAdapter to periodList and triggers the first
 * refresh. loadData then fetches the course detail, refills periodList and hands the purchase
 * status to the adapter. The whole outline arrives in one response, so load-more does nothing and
 * each success marks the list as having no more data.
 */
package com.teltezo.jiluedu.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.teltezo.baselibrary.base.ResultCallback;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.api.CourseApi;
import com.teltezo.jiluedu.base.BaseActivity;
import com.teltezo.jiluedu.bean.CourseDetailBean;
import com.teltezo.jiluedu.bean.CourseInfo;
import com.teltezo.jiluedu.bean.PeriodsBean;
import com.teltezo.jiluedu.course.adapter.CourseOutlineAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看所有课时
 */

public class AllCurrHourActivity extends BaseActivity implements PullRecycleView.PullLoadMoreListener {
    CourseOutlineAdapter adapter;
    PullRecycleView pullRecycleView;

    /**
     * The adapter is built on this list; loadData changes it in place and then notifies the
     * adapter.
     */
    List<PeriodsBean> periodList = new ArrayList<>();
    private CourseInfo courseInfo;


    public static void start(Context context, CourseInfo courseInfo) {
        Intent intent = new Intent(context, AllCurrHourActivity.class);
        intent.putExtra("courseInfo", courseInfo);
        context.startActivity(intent);
    }

    /**
     * 加载数据
     */
    private void loadData(final boolean refresh) {
        // Needs courseInfo, which initView reads from the intent before its first call.
        CourseApi.getInstance().getCourseDetail(getSelf(), courseInfo.getId(), new ResultCallback.EventBusCallback<CourseDetailBean>() {

            @Override
            public void onStart() {
                super.onStart();
                if (refresh) {
                    pullRecycleView.setRefreshing(refresh);
                }
            }

            @Override
            public void onSuccess(CourseDetailBean detailBean) {
                if (refresh) {
                    // Cleared only on refresh, so a refresh replaces the rows instead of appending
                    // a second copy.
                    periodList.clear();
                }

                //查看课程大纲
                List<PeriodsBean> periods = detailBean.getPeriods();
                if (periods != null) {
                    for (PeriodsBean periodsBean : periods) {
                        // Each period's show flag is reset to false before it is added, whatever
                        // the response carried.
                        periodsBean.setShow(false);
                    }
                    periodList.addAll(periods);
                }

                // Checked after adding, so an empty or null periods list on a refresh shows the
                // empty state.
                pullRecycleView.setEmpty(adapter.getItemCount() == 0);
                pullRecycleView.setNoMoreData(true);

                adapter.setPurchaseStatus(detailBean.getIsBuy());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (refresh) {
                    // Passes false, which stops the refresh indicator started in onStart;
                    // non-refresh loads end load-more instead.
                    pullRecycleView.setRefreshing(!refresh);
                } else {
                    pullRecycleView.finishLoadMore();
                }
            }
        });

    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_all_curr_hour);
        initTitleBar();
        setTitleText("全部课时");
        initView();
    }

    public void initView() {
        courseInfo = (CourseInfo) getIntent().getSerializableExtra("courseInfo");
        pullRecycleView = findViewById(R.id.all_curr_hour_pull);
        adapter = new CourseOutlineAdapter(this, periodList);

        pullRecycleView.setPullLoadMoreListener(this);
        pullRecycleView.setAdapter(adapter);

        loadData(true);
    }
}
