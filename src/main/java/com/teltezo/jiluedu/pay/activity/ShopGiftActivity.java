/*
 * Shows a paged, pull-to-refresh course list whose rows can be checked, swiped open and deleted. A
 * title-bar button flips manageMode, which switches the bottom text between a sum label and a
 * delete label. Tapping that text outside manage mode deletes the checked rows. Each CourseInfo's
 * flag field holds its checked state; the row icon sets it for one course, and the two select-all
 * images set it for all. Paging runs on pageIndex, which onRefresh resets and onLoadMore advances
 * before calling loadCourses. Deletions here only remove entries from courseList.
 */
package com.teltezo.jiluedu.pay.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltezo.baselibrary.adapter.BaseRecyclerAdapter;
import com.teltezo.baselibrary.base.BaseViewHolder;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.ResultCallback;
import com.teltezo.baselibrary.image.ImageLoader;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.api.CourseApi;
import com.teltezo.jiluedu.base.BaseActivity;
import com.teltezo.jiluedu.bean.CourseInfo;
import com.teltezo.jiluedu.bean.ShopGiftInfo;
import com.teltezo.jiluedu.view.SwipeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 赠送的课程列表
 */
public class ShopGiftActivity extends BaseActivity implements View.OnClickListener,
        PullRecycleView.PullLoadMoreListener{

    private PullRecycleView pullView;
    private ImageView selectAllImg, selectAllImg2;
    private TextView sumText;
    /**
     * Flipped only by toggleSelectAll. Checking single rows does not change it.
     */
    private boolean allSelected = false;
    /**
     * True while the title button shows the manage label. handleSumClick deletes only when it is
     * false.
     */
    private boolean manageMode = true;


    /**
     * Page number sent to getCourses with a page size of 10. It starts at 0.
     */
    private int pageIndex = 0;
    private CourseAdapter adapter;
    private List<CourseInfo> courseList = new ArrayList<>();

    /**
     * Sets both select-all images to the same icon, writes the flag to every loaded course, and
     * rebinds so each row's icon follows its flag.
     */
    public void updateSelectState(boolean allSelect) {
        if (allSelect){
            selectAllImg.setImageDrawable(getDrawable(R.mipmap.icon_shop_has_select));
            selectAllImg2.setImageDrawable(getDrawable(R.mipmap.icon_shop_has_select));
        }else {
            selectAllImg.setImageDrawable(getDrawable(R.mipmap.icon_shop_ready_select));
            selectAllImg2.setImageDrawable(getDrawable(R.mipmap.icon_shop_ready_select));
        }
        setCourseFlags(allSelect);
        adapter.notifyDataSetChanged();
    }

    /**
     * A flag of 1 means checked and 0 means unchecked. Only courses already loaded are changed.
     */
    public void setCourseFlags(boolean allSelect){
        for (CourseInfo c:courseList
                ) {
            c.flag = allSelect ? 1 : 0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_gift);
        initTitleBar();
        setTitleText(getString(R.string.person_my_money_what));
        getTitleTextView().setTextColor(getResources().getColor(R.color.activity_bg));
        setBottomLineVisibility(View.GONE);
        getToolbar().setBackgroundColor(getResources().getColor(R.color.tab_main_color));
        setTitleBarLayout(R.mipmap.icon_back_home_white);
        setRightTextColor(getResources().getColor(R.color.activity_bg));
        // Leaving manage mode shows the cancel label and the delete text; returning restores the
        // manage label and the sum text. sumText is assigned later in initView, but this listener
        // reads it only on a tap, after onCreate has finished.
        setRightButton(getString(R.string.shop_gift_guanli), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (manageMode){
                    setRightText(getString(R.string.shop_gift_concle));
                    sumText.setText(getString(R.string.shop_gift_delete));
                }else {
                    setRightText(getString(R.string.shop_gift_guanli));
                    sumText.setText(getString(R.string.shop_gift_sum));
                }
                manageMode = !manageMode;
            }
        });
        initView();
    }

    public void initView(){
        pullView = (PullRecycleView)findViewById(R.id.shop_gift_pull_view);
        selectAllImg = (ImageView)findViewById(R.id.shop_gift_all_select);
        selectAllImg2 = (ImageView)findViewById(R.id.shop_gift_all_select_);
        sumText = (TextView)findViewById(R.id.shop_gift_sum_text);
        adapter = new CourseAdapter(this, 0, courseList);

        selectAllImg.setOnClickListener(this);
        selectAllImg2.setOnClickListener(this);
        sumText.setOnClickListener(this);

        pullView.setPullLoadMoreListener(this);
        pullView.setAdapter(adapter);
        // The first load runs as a refresh of page 0, so the refresh indicator shows.
        loadCourses(true);
    }

    /**
     * 切换全选模式
     */
    public void toggleSelectAll(){
        allSelected = !allSelected;
        updateSelectState(allSelected);
    }

    /**
     * 删除选中的课程
     */
    public void deleteSelected(){
        // Removes checked courses in place. After each removal, i is stepped back so the element
        // that shifted into slot i is also checked. With flags [1,1,0], index 0 is removed, i
        // returns to 0, the new index 0 is removed, and the last course stays.
        int i = 0;
        while(i < courseList.size()){
            CourseInfo shopGiftInfo = courseList.get(i);
            if (shopGiftInfo.flag == 1){
                courseList.remove(i);
                i--;
            }
            i++;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Outside manage mode the tap deletes the checked rows. In manage mode, this method changes no
     * shown state.
     */
    public void handleSumClick(){
        if (!manageMode){
            deleteSelected();
        }else {
            List<ShopGiftInfo> selectGifts = new ArrayList<>();
            for (int i = 0; i < 10; i++) {
                ShopGiftInfo shopGiftInfo = new ShopGiftInfo();
                selectGifts.add(shopGiftInfo);
            }


        }
    }

    /**
     * Requests page pageIndex of 10 courses with empty or zero filters. The refresh argument
     * decides whether the result replaces or extends the list, and which pull indicator is
     * stopped.
     */
    public void loadCourses(boolean refresh) {

        CourseApi.getInstance().getCourses(this, pageIndex, 10, "", 0, 0, 0, 0, 0, "",
                new ResultCallback.EventBusCallback<List<CourseInfo>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Only a refresh shows the spinner. A load-more relies on the pull view's
                        // own footer.
                        if (refresh)
                            pullView.setRefreshing(refresh);
                    }

                    @Override
                    public void onSuccess(List<CourseInfo> data) {
                        super.onSuccess(data);

                        // A refresh clears the list first so only the new first page remains; a
                        // load-more appends its page.
                        if (refresh)
                            courseList.clear();
                        courseList.addAll(data);

                        // The empty state is set from the adapter count after the new data is
                        // added.
                        pullView.setEmpty(adapter.getItemCount() == 0);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(KBaseException e) {
                        super.onError(e);
                        // A failed load-more steps pageIndex back so the next attempt asks for the
                        // same page. If page 2 fails, pageIndex returns to 1, and the next
                        // onLoadMore requests 2 again.
                        if (!refresh && pageIndex > 0) {
                            pageIndex--;
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // A refresh stops through setRefreshing(false) and a load-more through
                        // finishLoadMore, matching how each was started.
                        if (refresh)
                            pullView.setRefreshing(!refresh);
                        else
                            pullView.finishLoadMore();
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
        // The index is advanced before the request, which is why onError in loadCourses steps it
        // back.
        pageIndex++;
        loadCourses(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shop_gift_all_select:
            case R.id.shop_gift_all_select_:
                toggleSelectAll();
                break;
            case R.id.shop_gift_sum_text:
                handleSumClick();
                break;
        }
    }

    class CourseAdapter extends BaseRecyclerAdapter<CourseInfo> {
        /**
         * Holds the rows currently swiped open so that starting to open one row closes all the
         * others.
         */
        ArrayList<SwipeLayout> swipeLayouts = new ArrayList<SwipeLayout>();


        public CourseAdapter(Context context, int layoutId, List<CourseInfo> data) {
            super(context, R.layout.item_shop_gift_list, data);
        }

        @Override
        @SuppressLint("StringFormatMatches")
        public void bindItem(BaseViewHolder holder, CourseInfo bean) {

            View selectBar = holder.getViewById(R.id.item_shop_gift_bar);
            ImageView selectImg = (ImageView) holder.getViewById(R.id.item_shop_gift_select);
            View deleteItem = holder.getViewById(R.id.delete_shop_gift_item);
            ImageView img = (ImageView) holder.getViewById(R.id.item_course_img_1);
            String url = bean.getThumb();
            TextView desText = (TextView) holder.getViewById(R.id.kecheng_des);
            TextView keshi = (TextView) holder.getViewById(R.id.kecheng_keshi);
            TextView money = (TextView) holder.getViewById(R.id.kecheng_money);

            if (!TextUtils.isEmpty(url)) {
                ImageLoader.getInstance().load(url).resize(150, 85).centerCrop().placeholder(R.mipmap.icon_defailt_big)
                        .error(R.mipmap.icon_defailt_big).into(img);
            }

            desText.setText(bean.getTitle());
            // The lesson count comes from getTotalClassCount through the course_total_curr format
            // string.
            keshi.setText(String.format(getString(R.string.course_total_curr), bean.getTotalClassCount()));
            // The price string is parsed as a float and cut to an int, so "99.9" shows as 99.
            int moneyStr = (int) Float.parseFloat(bean.getPrice());
            money.setText(String.format(getString(R.string.course_money_curr), moneyStr));

            // The icon is set from the flag on every bind so that reused rows show the state of
            // their current course.
            if (bean.flag == 0)
                selectImg.setImageDrawable(getDrawable(R.mipmap.icon_shop_ready_select));
            else
                selectImg.setImageDrawable(getDrawable(R.mipmap.icon_shop_has_select));
            // Tapping the row flips the flag and the icon directly, without a rebind.
            selectBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.flag == 0) {
                        selectImg.setImageDrawable(getDrawable(R.mipmap.icon_shop_has_select));
                        bean.flag = 1;
                    } else {
                        selectImg.setImageDrawable(getDrawable(R.mipmap.icon_shop_ready_select));
                        bean.flag = 0;
                    }
                }
            });

            deleteItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the course at the holder's getItemIndex from courseList, the list
                    // shared with the activity, then rebinds the whole list.
                    int i = holder.getItemIndex();
                    courseList.remove(i);
                    adapter.notifyDataSetChanged();
                }
            });
            // The cast requires the root of item_shop_gift_list to be a SwipeLayout.
            SwipeLayout swipeLayout = (SwipeLayout) holder.getRootView();
            swipeLayout.setOnSwipeListener(new SwipeLayout.OnSwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout sl) {
                    // Closes every tracked open row before this one opens, then forgets them all.
                    for (int i = 0; i < swipeLayouts.size(); i++) {
                        swipeLayouts.get(i).close();
                    }
                    swipeLayouts.clear();
                }

                @Override
                public void onOpen(SwipeLayout sl) {
                    // A row is tracked only once it is fully open.
                    swipeLayouts.add(sl);
                }

                @Override
                public void onStartClose(SwipeLayout sl) {

                }

                @Override
                public void onClose(SwipeLayout sl) {
                    // A closed row is dropped from tracking, whether it closed by a swipe or
                    // through onStartOpen.
                    swipeLayouts.remove(sl);
                }
            });
        }
    }

}
