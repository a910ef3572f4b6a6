/*
 * Builds the home page from one CMS block list fetched under the "mobile_index" code. loadHomeData
 * replaces itemList with six sections in a fixed order, each holding the blocks whose code starts
 * with that section type's string, and HomeItemAdapter renders them. The data loads when the view
 * is created, again on pull-to-refresh, and again on network events with state 1; load-more does
 * nothing. A floating button scrolls back to the top.
 */
package com.teltezo.jiluedu.main.fragment;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.View;

import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.KLazyFragment;
import com.teltezo.baselibrary.base.ResultCallback;
import com.teltezo.baselibrary.service.NetworkStateEvent;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.api.CmsApi;
import com.teltezo.jiluedu.bean.BlockInfo;
import com.teltezo.jiluedu.bean.HomeItemInfo;
import com.teltezo.jiluedu.bean.HomeItemType;
import com.teltezo.jiluedu.util.LogoLoadingView;
import com.teltezo.jiluedu.main.home.HomeItemAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页界面
 */
public class HomeFragment extends KLazyFragment implements PullRecycleView.PullLoadMoreListener {

    private PullRecycleView recyclerView;
    private FloatingActionButton quickTopButton;

    private List<HomeItemInfo> itemList = new ArrayList<>();

    private HomeItemAdapter adapter;
    LogoLoadingView loader;

    /**
     * Filters the full block list down to one section by code prefix and keeps the server's order.
     * A null list gives an empty section, so every section exists even when no block matches.
     */
    private HomeItemInfo buildItem(HomeItemType type, List<BlockInfo> blockInfoList) {
        HomeItemInfo homeItemInfo = new HomeItemInfo();
        List<BlockInfo> blockInfos = new ArrayList<>();
        homeItemInfo.setType(type);
        if(blockInfoList != null){
            for (int i = 0; i < blockInfoList.size(); i++) {
                BlockInfo blockinfo = blockInfoList.get(i);
                // A block matches when its code equals the type string or extends it; blocks that
                // match no type appear in no section.
                if (blockinfo.getBlockCode().startsWith(type.getType())) {
                    blockInfos.add(blockinfo);
                }
            }
        }
        homeItemInfo.setBlockInfoList(blockInfos);
        return homeItemInfo;
    }

    public static int instanceCount = 0;

    public static Fragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void onLazyDestroy() {
        EventBus.getDefault().unregister(this);
        super.onLazyDestroy();
    }

    public void loadHomeData() {
        CmsApi.getInstance().loadBlockList(getActivity(), "mobile_index", new ResultCallback.EventBusCallback<List<BlockInfo>>() {

            @Override
            public void onError(KBaseException error) {
                super.onError(error);
                loader.hide();
            }

            @Override
            public void onSuccess(List<BlockInfo> result) {

                // Clearing first makes each load replace the sections instead of appending, so
                // refreshes and network reloads never duplicate them.
                itemList.clear();
                loader.hide();

                // The order here is the order on screen: banner, teachers, fine courses, then the
                // three course tabs.
                itemList.add(buildItem(HomeItemType.BANNER, result));

                itemList.add(buildItem(HomeItemType.TEACHER, result));

                itemList.add(buildItem(HomeItemType.COURSE_FINE, result));

                itemList.add(buildItem(HomeItemType.COURSE_TAB1, result));

                itemList.add(buildItem(HomeItemType.COURSE_TAB2, result));

                itemList.add(buildItem(HomeItemType.COURSE_TAB3, result));

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the pull spinner after both success and error.
                recyclerView.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        loadHomeData();
    }

    /**
     * Home data comes from one unpaged request, so load-more has nothing to fetch.
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        inflateContent(R.layout.fragment_home_media_layout);

        // Matched by the unregister in onLazyDestroy; until this call, onEventMainThread receives
        // no network events.
        EventBus.getDefault().register(this);// 注册注解

        quickTopButton = (FloatingActionButton) findView(R.id.media_info_module_quick_top);
        quickTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.scrollToPosition(0);
            }
        });

        recyclerView = (PullRecycleView) findView(R.id.media_info_module_rv_list);
        recyclerView.setFabVisibilityListener(new PullRecycleView.FabVisibilityListener() {
            @Override
            public void show() {
                quickTopButton.show();
            }

            @Override
            public void hide() {
                quickTopButton.hide();
            }
        });
        recyclerView.setPullLoadMoreListener(this);

        adapter = new HomeItemAdapter(getActivity(), itemList);
        // Footers are cleared before the adapter is attached; this list never pages.
        recyclerView.clearFooters();
        recyclerView.setAdapter(adapter);

        recyclerView.setHasItemDecoration(false);

        // The overlay stays until the first load succeeds or fails.
        loader = new LogoLoadingView(getActivity(), getContentView());
        loader.show();

        loadHomeData();
    }

    //接收广播，判断是否加载数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetworkStateEvent event) {
        // Only state 1 triggers a reload; state 2 and any other value are ignored.
        if (event.getState() == 2) {
        } else if (event.getState() == 1) {
            loadHomeData();
        }
    }

}
