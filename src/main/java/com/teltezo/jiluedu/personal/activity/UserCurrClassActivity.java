/*
 * Lists courses from StudyApi.loadCourses in a pull-to-refresh list, ten per page. A pull to
 * refresh resets pageIndex to 0 and replaces the rows, while reaching the end raises pageIndex and
 * appends the next page. A failed append steps the index back, so the same page is asked for
 * again. courseList is the list handed to the adapter, so every load changes it in place and then
 * calls notifyDataSetChanged. Tapping a row opens the course's hour list when the course can be
 * opened, and otherwise shows the course's stated reason in a dialog.
 */
package com.teltezo.jiluedu.personal.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import com.teltezo.baselibrary.view.DialogHelper;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.api.StudyApi;
import com.teltezo.jiluedu.util.DateFormatUtils;
import com.teltezo.jiluedu.base.BaseActivity;
import com.teltezo.jiluedu.bean.CourseInfo;

import java.util.ArrayList;
import java.util.List;

public class UserCurrClassActivity extends BaseActivity implements PullRecycleView.PullLoadMoreListener{

    private PullRecycleView pullRecycleView;
    private CurrClassAdapter adapter;
    /**
     * Handed to the adapter in initViews. onSuccess reads adapter.getItemCount right after
     * changing it, so the list must be cleared and filled in place, never replaced by a new list.
     */
    private List<CourseInfo> courseList= new ArrayList<>();
    /**
     * Zero-based page number sent with each request; onRefresh resets it and onLoadMore raises it
     * before the call.
     */
    private int pageIndex = 0;

    public static void start(Context context){
        Intent starter =new Intent(context, UserCurrClassActivity.class);
        context.startActivity(starter);
    }

    /**
     * With refresh true the spinner shows and the reply replaces all rows. With false the reply is
     * appended and the load-more footer is closed at the end. Page size is fixed at 10.
     */
    public void loadCourses(final boolean refresh) {
        StudyApi.getInstance().loadCourses(this, pageIndex, 10, new ResultCallback.EventBusCallback<List<CourseInfo>>() {
            @Override
            public void onStart() {
                super.onStart();

                if (refresh) {
                    pullRecycleView.setRefreshing(refresh);
                }
            }

            @Override
            public void onSuccess(List<CourseInfo> courses) {
                super.onSuccess(courses);

                if (refresh) {// 可刷新的才需要这个操作
                    courseList.clear();
                }

                courseList.addAll(courses);
                pullRecycleView.setEmpty(adapter.getItemCount() == 0);
                if (adapter.getItemCount() != 0) {
                    // A short page marks the end: 7 courses returned gives 7 < 10 and stops
                    // further load-more. Exactly 10 leaves it open, so one more request that
                    // returns nothing may follow.
                    pullRecycleView.setNoMoreData(courses.size() < 10);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(KBaseException e) {
                super.onError(e);
                // Undoes the increment made by onLoadMore so the retry asks for the same page: if
                // page 2 fails, pageIndex returns to 1 and the next load-more requests 2 again.
                if (!refresh && pageIndex > 0) {
                    pageIndex--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();

                // Ends whichever indicator this request started, either the refresh spinner or the
                // load-more footer.
                if (refresh) {
                    pullRecycleView.setRefreshing(!refresh);
                } else {
                    pullRecycleView.finishLoadMore();
                }
            }
        });
    }

    /**
     * Shows content under an empty title; the button result is ignored.
     */
    public void showTipDialog(String content){
        DialogHelper.showDialog(this, 1, "", content, new DialogHelper.OnDialogResultListener() {
            @Override
            public void onResult(int result) {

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
        ++pageIndex;
        loadCourses(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_curr_class);
        initTitleBar();
        setTitleText(getString(R.string.person_my_all_class));

        initViews();
    }

    public void initViews(){

        pullRecycleView = (PullRecycleView) findViewById(R.id.pull_curr_class);
        pullRecycleView.setHasItemDecoration(false);
        pullRecycleView.setPullLoadMoreListener(this);
        adapter = new CurrClassAdapter(this,0, courseList);
        pullRecycleView.setAdapter(adapter);
        // The first load goes through the refresh path, so the spinner shows and page 0 is
        // fetched.
        loadCourses(true);
    }

    class CurrClassAdapter extends BaseRecyclerAdapter<CourseInfo>{
        public CurrClassAdapter(Context context,int type, List<CourseInfo> data) {
            super(context, R.layout.item_curr_class_list, data);
        }
        @SuppressLint("StringFormatMatches")
        @Override
        public void bindItem(BaseViewHolder holder, final CourseInfo item) {
            View itemBar =  holder.getViewById(R.id.item_shop_gift_bar);

            ImageView banner1 = (ImageView) holder.getViewById(R.id.item_course_img_1);
            TextView des = (TextView)holder.getViewById(R.id.kecheng_des);
            TextView total= (TextView)holder.getViewById(R.id.kecheng_keshi);
            TextView start = (TextView)holder.getViewById(R.id.kecheng_tiem);
            // A missing thumbnail shows the default image directly. Otherwise the thumbnail is
            // loaded at 110x80, with the same default image as placeholder and on error.
            if(!TextUtils.isEmpty(item.getThumb())) {
                ImageLoader.getInstance()
                        .load(item.getThumb())
                        .resize(110, 80)
                        .centerCrop()
                        .placeholder(R.mipmap.icon_defailt_big)
                        .error(R.mipmap.icon_defailt_big)
                        .into(banner1);
            } else {
                banner1.setImageResource(R.mipmap.icon_defailt_big);
            }
            des.setText(item.getTitle());
            total.setText(String.format(getString(R.string.course_total_curr), item.getTotalClassCount()));
            start.setText(String.format(getString(R.string.course_start_time_), DateFormatUtils.formatDate(item.getClassStartTime())));
            itemBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the value 1 opens the hour list; any other value shows the reason text
                    // in the tip dialog.
                    if(item.getIsCanOpen() == 1){
                        AllCurrHourActivity.start(getSelf(), item);
                    }else {
                        showTipDialog(item.getCanNotOpenReason());
                    }

                }
            });

        }
    }
}
