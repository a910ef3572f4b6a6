/*
 * Lists oral English courses under a banner header. onCreateViewLazy registers with EventBus,
 * builds the views and requests the banner. onLazyStart and network events load page 0 of courses
 * from EnglishApi, and pull-to-refresh or load-more fetch pages into courseList, which the inner
 * adapter renders. The banner comes from CmsApi, is added as a list header and opens its link in
 * WebViewActivity when tapped. Each course row shows either a start button or a buy button
 * depending on its bought flag, and buying requires a logged-in session.
 */
package com.teltezo.jiluedu.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teltezo.baselibrary.adapter.BaseRecyclerAdapter;
import com.teltezo.baselibrary.base.BaseViewHolder;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.KLazyFragment;
import com.teltezo.baselibrary.base.ResultCallback;
import com.teltezo.baselibrary.image.DisplayUtils;
import com.teltezo.baselibrary.image.ImageLoader;
import com.teltezo.baselibrary.service.NetworkStateEvent;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.api.CmsApi;
import com.teltezo.jiluedu.api.EnglishApi;
import com.teltezo.jiluedu.base.UserSessionManager;
import com.teltezo.jiluedu.bean.EnglishTopClumn;
import com.teltezo.jiluedu.bean.OralEnglishInfo;
import com.teltezo.jiluedu.english.activity.EnglishWebViewLoadActivity;
import com.teltezo.jiluedu.util.LogoLoadingView;
import com.teltezo.jiluedu.main.activity.WebViewActivity;
import com.teltezo.jiluedu.pay.activity.PayShopActivity;
import com.teltezo.jiluedu.personal.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeEnglishFragment extends KLazyFragment implements PullRecycleView.PullLoadMoreListener {

    private PullRecycleView recyclerView;
    private ImageView bannerImage;

    OralEnglishAdapter adapter;
    LogoLoadingView loader;

    /**
     * Banner target size in pixels; onCreateViewLazy sets it and the banner image load reads it.
     */
    int bannerWidth;
    int bannerHeight;

    /**
     * Header view inflated once in initViews and attached to the list when a banner arrives.
     */
    View bannerView;

    /**
     * Zero-based page index; onLoadMore increments it, and a failed load-more rolls it back.
     */
    int pageIndex = 0;

    List<OralEnglishInfo> courseList = new ArrayList<>();


    public static Fragment newInstance() {
        HomeEnglishFragment fragment = new HomeEnglishFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    //加载口语列表，刷新、加新信息等也在此
    public void loadCourses(final boolean refresh) {
        // The request carries only the page index, not a page size; onSuccess treats fewer than 10
        // results as the last page.
        EnglishApi.getInstance().loadDefaultEnglishPage(this, pageIndex, new ResultCallback.EventBusCallback<List<OralEnglishInfo>>() {

            @Override
            public void onStart() {
                super.onStart();
                // Only a refresh shows the pull spinner; load-more relies on the list's own
                // footer.
                if (refresh) {
                    recyclerView.setRefreshing(refresh);
                }
            }

            @Override
            public void onSuccess(List<OralEnglishInfo> result) {


                //刷新的时候需清空数据集
                if (refresh) {
                    courseList.clear();
                }

                loader.hide();
                courseList.addAll(result);

                // Emptiness is judged on the whole adapter after appending, so a refresh that
                // returns nothing shows the empty view.
                recyclerView.setEmpty(adapter.getItemCount() == 0);
                if (adapter.getItemCount() != 0) {
                    // Example: a page of 7 results is under 10, so the no-more flag is set; a page
                    // of 10 leaves load-more enabled.
                    recyclerView.setNoMoreData(result.size() < 10);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(KBaseException error) {
                super.onError(error);
                loader.hide();
                // Returns to the last page that loaded, so a repeated load-more asks for the
                // failed page again.
                if (!refresh && pageIndex > 0) {
                    pageIndex--;
                }
                recyclerView.setEmpty(adapter.getItemCount() == 0);
            }

            @Override
            public void onFinish() {
                super.onFinish();

                // Stops whichever indicator the request started: the refresh spinner for a
                // refresh, otherwise the load-more footer.
                if (refresh) {
                    recyclerView.setRefreshing(!refresh);
                } else {
                    recyclerView.finishLoadMore();
                }
            }
        });
    }

    @Override
    protected void onLazyStart() {
        // Every lazy start reloads the first page and replaces the list.
        super.onLazyStart();
        pageIndex = 0;
        loadCourses(true);
    }

    public void initViews() {
        // A course result or a successful banner load hides this overlay again.
        loader = new LogoLoadingView(getActivity(), getContentView());
        loader.show();
        recyclerView = (PullRecycleView) findView(R.id.english_pull_view);
        adapter = new OralEnglishAdapter(getActivity(), 0, courseList);
        bannerView = LayoutInflater.from(getActivity()).inflate(R.layout.home_english_banner_item, null);
        bannerImage = (ImageView) bannerView.findViewById(R.id.teltezo_lantern_slides_item_image);
        recyclerView.setHasItemDecoration(false);
        recyclerView.setPullLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        // The banner request starts here, before onCreateViewLazy has computed bannerWidth and
        // bannerHeight.
        loadTopBanner();
    }

    public void loadTopBanner() {
        CmsApi.getInstance().loadBanner(getActivity(), new ResultCallback.EventBusCallback<EnglishTopClumn>() {

            // Banner failures are ignored: no header is added and the base callback's error
            // handling is skipped.
            @Override
            public void onError(KBaseException error) {
            }

            @Override
            public void onSuccess(final EnglishTopClumn cloumn) {
                super.onSuccess(cloumn);
                String image = cloumn.getProperties().getImage();

                ImageLoader.getInstance().load(image)
                        .resize(bannerWidth, bannerHeight)
                        .centerCrop()
                        .placeholder(R.mipmap.icon_default_banner)
                        .error(R.mipmap.icon_default_banner)
                        .into(bannerImage);

                //开启网页界面
                bannerImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The block id is turned into a string with + "" to fill the post id
                        // extra.
                        WebViewActivity.startWithPostId(getContext(), cloumn.getProperties().getTitle(),
                                cloumn.getProperties().getLink_url(), cloumn.getBlockId() + "");
                    }
                });
                // A header is added on every successful banner load, and the loader is hidden here
                // too in case courses have not returned yet.
                recyclerView.addHeaderView(bannerView);
                loader.hide();
            }
        });
    }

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
    protected void onLazyDestroy() {
        EventBus.getDefault().unregister(this);
        super.onLazyDestroy();
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        inflateContent(R.layout.fragment_home_english);
        // Matched by the unregister in onLazyDestroy; until this call, onEventMainThread receives
        // no network events.
        EventBus.getDefault().register(this);// 注册注解
        initViews();
        // Height is a 16:9 crop of the screen width minus 10dp. Example: a 1080px-wide screen
        // where 10dp is 30px gives a width of 1050 and a height of 1050 × 9 / 16 = 590.625,
        // truncated to 590.
        bannerHeight = (int) ((DisplayUtils.getScreenWidth(getActivity()) - DisplayUtils.dp2px(getActivity(), 10)) * 9 / 16f);
        bannerWidth = DisplayUtils.getScreenWidth(getActivity()) - DisplayUtils.dp2px(getActivity(), 10);
    }

    /**
     * Binds one course row for each OralEnglishInfo in courseList, the list it shares with the
     * fragment.
     */
    class OralEnglishAdapter extends BaseRecyclerAdapter<OralEnglishInfo> {

        public OralEnglishAdapter(Context context, int mediaPreview, List<OralEnglishInfo> list) {
            super(context, R.layout.item_oralenglish_curr_list, list);
        }


        @Override
        public void bindItem(BaseViewHolder holder, final OralEnglishInfo item) {
            View itemStartEnglishBar = holder.getViewById(R.id.item_start_english_bar);
            View startPayBar = holder.getViewById(R.id.start_pay_bar);
            View startEnglishButton = holder.getViewById(R.id.start_english);
            View startPayButton = holder.getViewById(R.id.start_pay);


            TextView title = (TextView) holder.getViewById(R.id.item_curr_title);
            TextView desc = (TextView) holder.getViewById(R.id.order_des);
            TextView time = (TextView) holder.getViewById(R.id.order_time);
            TextView money = (TextView) holder.getViewById(R.id.order_money);
            ImageView thumb = (ImageView) holder.getViewById(R.id.item_course_img_1);
            // An empty thumbnail URL goes straight to the default image without a load request.
            if (!TextUtils.isEmpty(item.getThumb())) {
                ImageLoader.getInstance().load(item.getThumb())
                        .resize(110, 80)
                        .centerCrop()
                        .placeholder(R.mipmap.icon_defailt_big)
                        .error(R.mipmap.icon_defailt_big).into(thumb);
            } else {
                thumb.setImageResource(R.mipmap.icon_defailt_big);
            }
            title.setText(item.getTitle());
            desc.setText(item.getSubtitle());
            // Both formats come from string resources, filled with the item's validity text and
            // its price.
            time.setText(String.format(HomeEnglishFragment.this.getString(R.string.course_efftime_curr), item.getEffTimeDesc()));
            money.setText(String.format(HomeEnglishFragment.this.getString(R.string.course_money_curr), item.getPrice()));


            // Only isBuy == 1 counts as bought; any other value shows the buy bar.
            if (item.getIsBuy() == 1) {
                itemStartEnglishBar.setVisibility(View.VISIBLE);

                startPayBar.setVisibility(View.GONE);
            } else {
                itemStartEnglishBar.setVisibility(View.GONE);
                startPayBar.setVisibility(View.VISIBLE);
            }

            startEnglishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The start button opens the course by its id in EnglishWebViewLoadActivity.
                    EnglishWebViewLoadActivity.start(HomeEnglishFragment.this.getActivity(), item.getId());
                }
            });

            startPayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //购买
                    if (UserSessionManager.getInstance().isLoggedIn()) {
                        PayShopActivity.startForCourse(HomeEnglishFragment.this.getActivity(), item.getId(), 3);
                    } else {
                        //跳转到登录页面
                        LoginActivity.start(HomeEnglishFragment.this.getActivity());
                        Toast.makeText(HomeEnglishFragment.this.getActivity(),
                                HomeEnglishFragment.this.getActivity().getString(R.string.please_login_message),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }


    //接收广播，判断是否加载数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetworkStateEvent event) {
        // Only state 1 reloads the banner and the first page of courses; state 2 and any other
        // value do nothing.
        if (event.getState() == 2) {
        } else if (event.getState() == 1) {
            loadTopBanner();
            pageIndex = 0;
            loadCourses(true);
        }
    }

}
