/*
 * Lists refund orders, sending "refund" as the status, page by page in a pull-to-refresh list.
 * onCreateViewLazy inflates the view, registers for EventBus and binds the adapter to orders.
 * onLazyStart and onRefresh reload from page 0, and onLoadMore appends the next page through the
 * same loadOrders path. A "cancelAsk" event removes the matching order from this list instead of
 * reloading it.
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
 * 退单订单
 */
public class BackOrdersFragment extends KLazyFragment implements PullRecycleView.PullLoadMoreListener {
    private PullRecycleView pullList;
    private OrderListAdapter adapter;
    private List<OrderInfo> orders = new ArrayList<>();
    /**
     * Zero-based page sent with each request: 0 on refresh, up by one per load-more, back by one
     * when a load-more fails.
     */
    int pageIndex=0;

    public static Fragment newInstance() {
        BackOrdersFragment fragment = new BackOrdersFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }
    /**
     * 获取订单列表
     */
    private void loadOrders(final boolean refresh) {
        // A refresh replaces orders and shows the spinner; a load-more appends the page at
        // pageIndex and closes the footer in onFinish.
        OrderApi.getInstance().loadOrders(this, pageIndex, "refund", new ResultCallback.EventBusCallback<List<OrderInfo>>() {
            @Override
            public void onStart() {
                super.onStart();
                if (refresh) {
                    pullList.setRefreshing(refresh);
                }
            }

            @Override
            public void onSuccess(List<OrderInfo> data) {
                super.onSuccess(data);
                if (refresh) {
                    orders.clear();
                }
                orders.addAll(data);
                // The empty view follows the adapter count, which reflects orders because the
                // adapter holds that list.
                pullList.setEmpty(adapter.getItemCount() == 0);

                if (adapter.getItemCount() != 0) {
                    // Fewer than 10 rows marks the end: 4 rows disable load-more, 10 keep it on.
                    pullList.setNoMoreData(data.size() < 10);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(KBaseException e) {
                super.onError(e);
                // For example, a failed load-more of page 1 returns pageIndex to 0, so the next
                // pull requests page 1 again.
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
        pageIndex=0;
        loadOrders(true);
        Log.i("backOrder=====");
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

    public void initView(){
        pullList= (PullRecycleView) findView(R.id.all_order_pull_list);
        adapter = new OrderListAdapter(getActivity(), 0, orders);
        pullList.setPullLoadMoreListener(this);
        pullList.setAdapter(adapter);
        pullList.setHasItemDecoration(false);
        pullList.setPullLoadMoreListener(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderEvent event) {

        // Only "cancelAsk" changes this list; every event still redraws below.
        if (event.getType().equals("cancelAsk")) {
            //从列表中移除对应的订单
            for (int i = 0; i < orders.size(); i++) {
                if (event.getOrderInfo().getId() == orders.get(i).getId()) {
                    orders.remove(i);
                }
            }
        }
        pullList.setEmpty(adapter.getItemCount() == 0);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        pageIndex=0;
        loadOrders(true);

    }

    /**
     * The page advances before loading so the request asks for the next page.
     */
    @Override
    public void onLoadMore() {
        ++pageIndex;
        loadOrders(false);

    }
}
