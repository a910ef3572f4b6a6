/*
 * Lists periods fetched page by page from StudyApi.loadPeriods, shown through a PeriodsListAdapter
 * built over the periods list. A refresh resets the adapter with resetDate, returns to page 0 and
 * replaces the list. A load-more advances pageIndex and appends, and rolls the index back if it
 * fails. The empty state uses its own icon and text.
 */
package com.teltezo.jiluedu.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.ResultCallback;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.api.StudyApi;
import com.teltezo.jiluedu.base.BaseActivity;
import com.teltezo.jiluedu.bean.PeriodsBean;
import com.teltezo.jiluedu.personal.adapter.PeriodsListAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserCurrActivity extends BaseActivity implements PullRecycleView
        .PullLoadMoreListener {
    private PullRecycleView classList;
    private PeriodsListAdapter classAdapter;
    List<PeriodsBean> periods = new ArrayList<>();
    private int pageIndex = 0;

    @Override
    public void onRefresh() {
        pageIndex = 0;
        // resetDate runs before the request is made, so it takes effect even if the refresh then
        // fails.
        classAdapter.resetDate();
        loadPeriods(true);
    }

    @Override
    public void onLoadMore() {
        pageIndex += 1;
        loadPeriods(false);
    }


    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, UserCurrActivity.class);
        mContext.startActivity(intent);
    }


    public void loadPeriods(final boolean refresh) {
        StudyApi.getInstance().loadPeriods(this, pageIndex,
                new ResultCallback.EventBusCallback<List<PeriodsBean>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (refresh) {
                            classList.setRefreshing(refresh);
                        }
                    }

                    @Override
                    public void onSuccess(List<PeriodsBean> course) {
                        super.onSuccess(course);
                        // A refresh replaces the list and a load-more appends. A page under 10
                        // items ends paging; hideFooter is then called whenever rows exist,
                        // whether or not more pages remain.
                        if (refresh)

                        {
                            periods.clear();
                        }
                        periods.addAll(course);
                        classList.setEmpty(classAdapter.getItemCount() == 0);
                        if (classAdapter.getItemCount() != 0) {
                            classList.setNoMoreData(course.size() < 10);
                            classList.hideFooter();
                        }
                        classAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(KBaseException e) {
                        super.onError(e);
                        // Goes back one page so the failed page is requested again: if page 1
                        // fails, the index returns to 0.
                        if (!refresh && pageIndex > 0) {
                            pageIndex--;
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Stops the spinner after a refresh, or the load-more state otherwise.
                        if (refresh) {
                            classList.setRefreshing(!refresh);
                        } else {
                            classList.finishLoadMore();
                        }
                    }
                }
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_curr);
        initTitleBar();
        setTitleText(getString(R.string.person_my_class_what));
        initViews();
    }

    public void initViews() {
        classList = (PullRecycleView) findViewById(R.id.user_curr_pull);
        classAdapter = new PeriodsListAdapter(this, 0, periods);
        classList.setHasItemDecoration(false);
        classList.setPullLoadMoreListener(this);
        classList.setAdapter(classAdapter);
        // Icon and message used when a load leaves the list empty.
        classList.setEmptyText(R.mipmap.icon_home_study_no_curse, R.string.no_class);
        loadPeriods(true);
    }
}
