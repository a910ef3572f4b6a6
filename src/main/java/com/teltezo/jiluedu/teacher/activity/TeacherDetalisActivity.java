/*
 * Shows one teacher's profile and a paged, pull-to-refresh list of that teacher's courses. start
 * packs a TeacherInfo into the launch intent. onCreate styles the title bar and calls initViews,
 * which reads that TeacherInfo back, requests the profile through loadDetail and requests the
 * first page of courses through loadCourses(true). The pull view calls back onRefresh and
 * onLoadMore, which reset or advance the shared page counter before calling loadCourses. The
 * callbacks of loadCourses fill the shared courses list and drive the adapter and the pull view's
 * refresh, empty and no-more states. Tapping a course row either opens CourseInfoUnBuyActivity or
 * shows, in a dialog, the reason the course cannot be opened.
 */
package com.teltezo.jiluedu.teacher.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltezo.baselibrary.adapter.BaseRecyclerAdapter;
import com.teltezo.baselibrary.adapter.BaseViewHolderAdapter;
import com.teltezo.baselibrary.base.BaseViewHolder;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.ResultCallback;
import com.teltezo.baselibrary.image.ImageLoader;
import com.teltezo.baselibrary.view.DialogHelper;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.api.CourseApi;
import com.teltezo.jiluedu.api.TeacherApi;
import com.teltezo.jiluedu.util.DateFormatUtils;
import com.teltezo.jiluedu.base.BaseActivity;
import com.teltezo.jiluedu.bean.CourseInfo;
import com.teltezo.jiluedu.bean.TeacherDetalisInfo;
import com.teltezo.jiluedu.bean.TeacherInfo;
import com.teltezo.jiluedu.course.activity.CourseInfoUnBuyActivity;
import com.teltezo.jiluedu.view.CollapsibleTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师详情
 */

public class TeacherDetalisActivity extends BaseActivity implements PullRecycleView.PullLoadMoreListener{
    TextView nameView,schoolView,placeView;
    private PullRecycleView recycleView;
    LinearLayout viewGroup;
    /**
     * Teacher read from the launch intent in initViews; its id scopes both the detail request and
     * every course page request.
     */
    TeacherInfo teacher;
    CourseAdapter courseAdapter;
    private ImageView photoView;
    private CollapsibleTextView introView;

    /**
     * Stores the teacher under the key "TeacherDetalisActivity", the same key initViews reads with
     * getSerializableExtra, so both places must change together.
     */
    public static void start(Context context, TeacherInfo mTeacher) {
        Intent intent = new Intent(context, TeacherDetalisActivity.class);
        intent.putExtra("TeacherDetalisActivity",mTeacher);
        context.startActivity(intent);
    }
    /**
     * 加载详情页数据
     */
    public void loadDetail(TeacherInfo mTeacher){
        // Only the teacher's id is sent; on success the header texts and photo come from the
        // returned TeacherDetalisInfo, not from the passed object.
        TeacherApi.getInstance().loadTeacherDetail(TeacherDetalisActivity.this, mTeacher.getId(), new ResultCallback.EventBusCallback<TeacherDetalisInfo>() {
            @SuppressLint("StringFormatMatches")
            @Override
            public void onSuccess(TeacherDetalisInfo teacherDetalisInfo) {
                super.onSuccess(teacherDetalisInfo);
                nameView.setText(String.format(getString(R.string.teahcer_name_detalis,teacherDetalisInfo.getName())));
                schoolView.setText(String.format(getString(R.string.teahcer_school_detalis,teacherDetalisInfo.getSchoolName())));
                placeView.setText(String.format(getString(R.string.teahcer_place_detalis,teacherDetalisInfo.getPosition())));
                // Avatar is cropped to 80x80 pixels, and the default avatar shows both while
                // loading and on failure.
                ImageLoader.getInstance().load(teacherDetalisInfo.getPhoto())
                        .resize(80,80)
                        .centerCrop()
                        .placeholder(R.mipmap.icon_avator)
                        .error(R.mipmap.icon_avator)
                        .into(photoView);
                // The collapsible intro view is created in code and appended to viewGroup, so each
                // successful detail load adds one more intro view after whatever that layout
                // already holds.
                introView = new CollapsibleTextView(getSelf());
                viewGroup.addView(introView);
                introView.setDesc(teacherDetalisInfo.getIntroduce(), TextView.BufferType.NORMAL);
            }
        });
    }
    /**
     * 加载课程数据
     */
    public void loadCourses(final boolean refresh){
        // Requests page number page with a page size of 10 for this teacher's id, passing empty
        // strings and zeros for the other arguments.
        CourseApi.getInstance().getCourses(this, page, 10,
                "", 0, 0, 0, teacher.getId(), 0, "",
                new ResultCallback.EventBusCallback<List<CourseInfo>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Only a refresh turns on the pull-down indicator; a load-more uses the
                        // footer state that onFinish closes.
                        if (refresh) {
                            recycleView.setRefreshing(refresh);
                        }
                    }

                    @Override
                    public void onSuccess(List<CourseInfo> courses) {
                        super.onSuccess(courses);
                        // A refresh replaces the list, so old rows are cleared before the new page
                        // is appended; a load-more appends to the rows already there.
                        if (refresh) {
                            TeacherDetalisActivity.this.courses.clear();
                        }
                        TeacherDetalisActivity.this.courses.addAll(courses);

                        // Empty state follows the total row count after appending, not the size of
                        // this page alone.
                        recycleView.setEmpty(courseAdapter.getItemCount() == 0);
                        if (courseAdapter.getItemCount() != 0) {
                            // A page shorter than 10 rows marks the end. For example, 7 returned
                            // rows set no-more-data, while exactly 10 leave load-more enabled.
                            // This is checked only when the list is not empty.
                            recycleView.setNoMoreData(courses.size() < 10);
                        }
                        courseAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(KBaseException e) {
                        super.onError(e);
                        // A failed load-more undoes the increment from onLoadMore, so the same
                        // page is asked for next time: if page 3 fails, page goes back to 2 and
                        // the next pull requests 3 again. A failed refresh leaves page at 0.
                        if (!refresh && page > 0) {
                            page--;
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Closes the indicator matching the request type: for a refresh,
                        // refreshing is set to false; otherwise the load-more footer is finished.
                        if (refresh) {
                            recycleView.setRefreshing(!refresh);
                        } else {
                            recycleView.finishLoadMore();
                        }
                    }
                });
    }
    /**
     * Rows shown by courseAdapter; loadCourses clears and fills this list and then notifies the
     * adapter. The field initializer runs at construction, so the list exists before initViews
     * passes it to the adapter.
     */
    List<CourseInfo> courses = new ArrayList<>();
    /**
     * 页码
     */
    private int page = 0;
    /**
     * 显示提示信息的对话框
     * @param message 提示信息
     */
    public void showMessage(String message) {
        // Shows a dialog with an empty title and the given message; the result listener does
        // nothing, so the dialog only informs.
        DialogHelper.showDialog(TeacherDetalisActivity.this, 1, "", message, new DialogHelper.OnDialogResultListener() {
            @Override
            public void onResult(int i) {

            }
        });
    }
    @Override
    public void onRefresh() {
        // Resets to the first page so the request matches the list that onSuccess clears for a
        // refresh.
        page = 0;
        loadCourses(true);
    }

    @Override
    public void onLoadMore() {
        // Advances the page before requesting; onError undoes this if the request fails.
        page++;
        loadCourses(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_detalis);
        initTitleBar();
        setTitleText("教师详情");

        // The title bar is restyled after initTitleBar: the title and right text use activity_bg,
        // the toolbar uses tab_main_color, the bottom divider is hidden and the back icon is
        // replaced.
        getTitleTextView().setTextColor(getResources().getColor(R.color.activity_bg));
        setBottomLineVisibility(View.GONE);
        getToolbar().setBackgroundColor(getResources().getColor(R.color.tab_main_color));
        setTitleBarLayout(R.mipmap.icon_back_home_white);
        setRightTextColor(getResources().getColor(R.color.activity_bg));


        initViews();
    }

    public void initViews() {
        // Read first in this method because loadDetail and loadCourses both use this teacher's id.
        teacher = (TeacherInfo)getIntent().getSerializableExtra("TeacherDetalisActivity");
        loadDetail(teacher);
        nameView = (TextView) findViewById(R.id.teacher_name);
        schoolView = (TextView) findViewById(R.id.teacher_school);
        placeView = (TextView) findViewById(R.id.teacher_place);
        viewGroup = (LinearLayout) findViewById(R.id.linear_viewGroup);

        photoView = (ImageView) findViewById(R.id.person_img);
        recycleView = (PullRecycleView)findViewById(R.id.teacher_detalis_pull);

        // The adapter is built over the activity's own courses list, which loadCourses later
        // mutates.
        courseAdapter = new CourseAdapter(TeacherDetalisActivity.this,0,courses);
        // Registering this activity routes pull gestures to onRefresh and onLoadMore.
        recycleView.setPullLoadMoreListener(this);
        recycleView.setAdapter(courseAdapter);
        courseAdapter.setOnItemClickListener(new BaseViewHolderAdapter.OnItemClickListener<CourseInfo>() {
            @Override
            public void onItemClick(CourseInfo item, View itemView, int itemViewType) {
            }
        });


        // The initial load runs as a refresh with page still 0, so the list starts cleared and the
        // refreshing indicator shows.
        loadCourses(true);
    }

    /**
     * Binds one course row with thumbnail, title, total lesson count, formatted start date and
     * state text; a tap on the gift bar is the row's action.
     */
    class CourseAdapter extends BaseRecyclerAdapter<CourseInfo> {

        public CourseAdapter(Context context, int layoutId, List<CourseInfo> datas) {
            super(context, R.layout.item_teacher_curr_list, datas);
        }

        @SuppressLint("StringFormatMatches")
        @Override
        public void bindItem(BaseViewHolder holder, final CourseInfo item) {
            View giftBar = holder.getViewById(R.id.item_shop_gift_bar);
            //课程图片
            ImageView course_img = (ImageView) holder.getViewById(R.id.item_course_img_1);
            //描述
            TextView course_des = (TextView) holder.getViewById(R.id.kecheng_des);
            //总课时
            TextView course_keshi = (TextView) holder.getViewById(R.id.kecheng_keshi);
            //开课时间
            TextView course_time = (TextView) holder.getViewById(R.id.kecheng_tiem);
            // 状态
            TextView statusView = (TextView) holder.getViewById(R.id.item_course_date);
            statusView.setText(item.getClassStateDesc());
            // Thumbnail is cropped to 130x89, with the default large image as placeholder and
            // error fallback.
            ImageLoader.getInstance().load(item.getThumb())
                    .resize(130,89)
                    .centerCrop()
                    .placeholder(R.mipmap.icon_defailt_big)
                    .error(R.mipmap.icon_defailt_big)
                    .into(course_img);
            //描述
            course_des.setText(item.getTitle());
            //总课时
            course_keshi.setText(String.format(getString(R.string.course_total_curr), item.getTotalClassCount()));
            //开课时间
            course_time.setText(String.format(getString(R.string.course_start_time_), DateFormatUtils.formatDate(item.getClassStartTime())));

            giftBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an isCanOpen value of 1 opens the course page; any other value shows
                    // getCanNotOpenReason in a dialog.
                    if (item.getIsCanOpen() == 1) {
                        CourseInfoUnBuyActivity.launch(getSelf(), item);
                    } else {
                        showMessage(item.getCanNotOpenReason());
                    }
                }
            });
        }
    }



}
