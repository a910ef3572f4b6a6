/*
 * Lists every order page by page in a pull-to-refresh list, sending an empty status string where
 * the other tabs send a filter. onCreateViewLazy inflates the view, registers for EventBus and
 * binds the adapter to the shared orders list. onLazyStart runs the first refresh. loadOrders
 * serves both refresh and load-more; its callback clears or appends to orders, then updates the
 * empty and no-more-data states. Order events posted elsewhere either reload the list or replace a
 * matching order in place.
 */
package com.teltezo.jiluedu.pay.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.KLazyFragment;
import com.teltezo.baselibrary.base.ResultCallback;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.api.OrderApi;
import com.teltezo.jiluedu.bean.OrderEvent;
import com.teltezo.jiluedu.bean.OrderInfo;
import com.teltezo.jiluedu.pay.order.OrderListAdapter;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全部订单
 */
public class AllOrdersFragment extends KLazyFragment implements PullRecycleView.PullLoadMoreListener {

    private PullRecycleView pullList;
    private OrderListAdapter adapter;
    /**
     * Shared by reference with the adapter, so edits here show only after notifyDataSetChanged.
     */
    private List<OrderInfo> orders = new ArrayList<>();

    /**
     * Zero-based page number sent with each request. It is reset to 0 on every refresh and goes up
     * by one per load-more, stepping back if that load-more fails.
     */
    private int pageIndex = 0;

    public static Fragment newInstance() {
        AllOrdersFragment fragment = new AllOrdersFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * 获取订单列表
     */
    private void loadOrders(final boolean refresh) {
        OrderApi.getInstance().loadOrders(this, pageIndex, "", new ResultCallback.EventBusCallback<List<OrderInfo>>() {
            @Override
            public void onStart() {
                super.onStart();
                // Only a refresh shows the spinner; a load-more relies on the list footer, which
                // onFinish closes.
                if (refresh) {
                    pullList.setRefreshing(refresh);
                }
            }

            @Override
            public void onSuccess(List<OrderInfo> data) {
                super.onSuccess(data);
                // Old rows are dropped only once new data arrives, so a failed refresh leaves the
                // previous list showing.
                if (refresh) {
                    orders.clear();
                }
                orders.addAll(data);
                pullList.setEmpty(adapter.getItemCount() == 0);

                if (adapter.getItemCount() != 0) {
                    // A page under 10 rows counts as the last: 7 rows stop load-more, exactly 10
                    // leave it on. Skipped when the list is empty.
                    pullList.setNoMoreData(data.size() < 10);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(KBaseException e) {
                super.onError(e);
                // For example, load-more moves pageIndex from 2 to 3; if that fails it returns to
                // 2, so the next pull steps to 3 and retries that page.
                if (!refresh && pageIndex > 0) {
                    pageIndex--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (refresh)
                    pullList.setRefreshing(!refresh);
                else
                    pullList.finishLoadMore();
            }
        });

    }

    @Override
    protected void onLazyStart() {
        super.onLazyStart();
        pageIndex = 0;
        loadOrders(true);
        Log.i("AllOrder=====");
    }

    @Override
    protected void onLazyDestroy() {
        EventBus.getDefault().unregister(this);
        super.onLazyDestroy();

    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        inflateContent(R.layout.fragment_all_orders_list);
        EventBus.getDefault().register(this);

        initView();
    }

    public void initView() {
        pullList = (PullRecycleView) findView(R.id.all_order_pull_list);
        adapter = new OrderListAdapter(getActivity(), 0, orders);
        pullList.setPullLoadMoreListener(this);
        pullList.setAdapter(adapter);
        pullList.setHasItemDecoration(false);
        pullList.setPullLoadMoreListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderEvent event) {
        // A "cancel" for an order shown here reloads from page 0 and scrolls to the top.
        if (event.getType().equals("cancel")) {
            //手动刷新
            for (OrderInfo orderInfo : orders) {
                if (orderInfo.getId() == event.getOrderInfo().getId()) {
                    pageIndex = 0;
                    loadOrders(true);
                    pullList.getRecyclerView().scrollToPosition(0);
                }
            }
        } else if (event.getType().equals("cancelAsk")) {
            //替换为事件中的订单
            for (int i = 0; i < orders.size(); i++) {
                if (event.getOrderInfo().getId() == orders.get(i).getId()) {
                    orders.set(i, event.getOrderInfo());
                }
            }


        }
        // Runs for every event type, even when no order matched.
        pullList.setEmpty(adapter.getItemCount() == 0);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        loadOrders(true);
    }

    @Override
    public void onLoadMore() {
        ++pageIndex;
        loadOrders(false);

    }
}
