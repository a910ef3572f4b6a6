/*
 * Shows the course detail screen: three tabs (outline, questions, comments) over a ViewPager, plus
 * a banner for the course's most recent lesson with a button to watch it. courseId comes from the
 * "course" extra, and each fragment is created with it. loadCourseDetail fetches the detail and
 * pushes it into all three fragments and the banner. It runs from initViews and again on every
 * onResume, so the first open fetches it twice. Returning with request code 1001 and RESULT_OK
 * refreshes the question and comment tabs.
 */
package com.teltezo.jiluedu.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.ResultCallback;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.api.CourseApi;
import com.teltezo.jiluedu.base.BaseActivity;
import com.teltezo.jiluedu.base.TabEntity;
import com.teltezo.jiluedu.bean.CourseDetailBean;
import com.teltezo.jiluedu.bean.CourseInfo;
import com.teltezo.jiluedu.bean.PeriodsBean;
import com.teltezo.jiluedu.course.fragment.CourseCommentFragment;
import com.teltezo.jiluedu.course.fragment.CourseOutlineFragment;
import com.teltezo.jiluedu.course.fragment.CourseQuestionTopicFragment;
import com.teltezo.jiluedu.course.view.CourseCommentDialog;
import com.teltezo.jiluedu.main.home.HomeTabPagerAdapter;

import java.util.ArrayList;

/**
 * 课程详情Activity
 */
public class CourseInfoBuyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used only to read courseId. When the extra is missing it is null and courseId stays 0.
     */
    private CourseInfo courseInfo;                                  // 课程
    private int courseId;                                           // 课程id
    private ImageView backButton, commentButton;                    // 返回按钮, 发表评论

    private CommonTabLayout tabLayout;                              // 菜单
    private ViewPager viewPager;                                    // 内容区域
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>(); //菜单栏对象数据组
    private CourseOutlineFragment outlineFragment;                  // 课程大纲
    private CourseQuestionTopicFragment questionFragment;           // 疑问答疑
    private CourseCommentFragment commentFragment;                  // 评价

    private CourseDetailBean courseDetail;                          // 课程详细
    /**
     * Null when the detail has no recent lesson; onClick relies on that null to block playback.
     */
    private PeriodsBean recentPeriod;                               // 最新的课时
    private TextView liveNoticeTxt, liveButton;                     // 直播提示, 直播按钮

    private CourseCommentDialog commentDialog;                      // 评论对话框

    private void initViews() {
        commentButton = (ImageView) findViewById(R.id.course_info_buy_btn_comment);
        liveNoticeTxt = (TextView) findViewById(R.id.course_info_txt_live_notice);
        liveButton = (TextView) findViewById(R.id.course_info_txt_live_btn);
        liveButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);

        backButton = (ImageView) findViewById(R.id.course_info_buy_back);
        backButton.setOnClickListener(this);
        tabLayout = (CommonTabLayout) findViewById(R.id.course_info_buy_title_tab);
        viewPager = (ViewPager) findViewById(R.id.course_info_buy_view_pager);

        // 创建内容区域的fragment
        outlineFragment = CourseOutlineFragment.newInstance(courseId);
        questionFragment = CourseQuestionTopicFragment.newInstance(courseId);
        commentFragment = CourseCommentFragment.newInstance(courseId);

        // The order of these entries is the page order: 0 outline, 1 questions, 2 comments. The
        // two listeners below map positions between tabs and pages one to one.
        tabEntities.add(new TabEntity( getString(R.string.outline), 0, 0, outlineFragment));
        tabEntities.add(new TabEntity(getString(R.string.question), 0, 0, questionFragment));
        tabEntities.add(new TabEntity(getString(R.string.comment), 0, 0, commentFragment));
        tabLayout.setTabData(tabEntities);
        // The tab listener moves the pager and the pager listener moves the tabs, so either one
        // keeps the other in step.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // The limit of 4 is higher than the three pages, so all three fragments stay alive and
        // keep their loaded data while the user switches tabs.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new HomeTabPagerAdapter(getSupportFragmentManager(), getSelf(), tabEntities));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }
        });
        //về điểm không
        viewPager.setCurrentItem(0);
        tabLayout.setCurrentTab(0);
        // Called only after the fragments exist, because onSuccess calls into all three of them.
        loadCourseDetail();
    }

    private void loadCourseDetail() {
        //课程详细
        CourseApi.getInstance().getCourseDetail(getSelf(), courseId, new ResultCallback.EventBusCallback<CourseDetailBean>() {
            @Override
            public void onError(KBaseException e) {
                // Only defers to the base callback's error handling; the banner keeps whatever it
                // showed before.
                super.onError(e);
            }

            @Override
            public void onSuccess(CourseDetailBean s) {
                //传递购买状态，更新评论栏头部数据
                int isBuy = s.getIsBuy();
                questionFragment.setIsBuy(isBuy);
                commentFragment.bindHeader(s);
                CourseInfoBuyActivity.this.courseDetail = s;
                // 绑定课程简介
                outlineFragment.showOutline(s);
                // 绑定顶部直播课时
                recentPeriod = s.getRecentPeriod();
                if (recentPeriod != null) {
                    // States 1 (upcoming) and 3 (recording) use the "off" style, and states 2
                    // (live) and 4 (recording) use the "on" style. Any other state leaves the
                    // banner text and style unchanged.
                    if (recentPeriod.getState() == 1) { //即将直播
                        // For example, serial number 3 with title T produces "即将直播：第3课时 T".
                        liveNoticeTxt.setText(String.format("即将直播：第%d课时 %s", recentPeriod.getSerialNumber(), recentPeriod.getTitle()));
                        liveButton.setBackgroundResource(R.drawable.bg_course_detail_click_off);
                        liveButton.setTextColor(getResources().getColor(R.color.course_detail_notice_click_off));
                    } else if (recentPeriod.getState() == 2) { //正在直播
                        liveNoticeTxt.setText(String.format("正在直播：第%d课时 %s", recentPeriod.getSerialNumber(), recentPeriod.getTitle()));
                        liveButton.setBackgroundResource(R.drawable.bg_course_detail_click_on);
                        liveButton.setTextColor(getResources().getColor(R.color.course_detail_notice_click_on));
                    } else if (recentPeriod.getState() == 3) { //观看录像
                        liveNoticeTxt.setText(String.format("观看录像：第%d课时 %s", recentPeriod.getSerialNumber(), recentPeriod.getTitle()));
                        liveButton.setBackgroundResource(R.drawable.bg_course_detail_click_off);
                        liveButton.setTextColor(getResources().getColor(R.color.course_detail_notice_click_off));
                    } else if (recentPeriod.getState() == 4) { //观看录像
                        liveNoticeTxt.setText(String.format("观看录像：第%d课时 %s", recentPeriod.getSerialNumber(), recentPeriod.getTitle()));
                        liveButton.setBackgroundResource(R.drawable.bg_course_detail_click_on);
                        liveButton.setTextColor(getResources().getColor(R.color.course_detail_notice_click_on));
                    }
                } else {
                    liveNoticeTxt.setText("暂无课时可以播放");
                    liveButton.setBackgroundResource(R.drawable.bg_course_detail_click_off);
                    liveButton.setTextColor(getResources().getColor(R.color.course_detail_notice_click_off));
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both checks test the same condition, so one result with request 1001 and RESULT_OK
        // refreshes both the question and the comment tabs.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            questionFragment.onRefresh();
        }
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            commentFragment.onRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.course_info_buy_back:
                onBackPressed();
                break;

            case R.id.course_info_buy_btn_comment:
                if (commentDialog == null) {
                    // The dialog is created once and reused; the course id and the owner activity
                    // are set again before every show.
                    commentDialog = new CourseCommentDialog(this, R.style.Custom_share_Dialog);
                }
                commentDialog.setCourseId(courseId);
                commentDialog.setOwnerActivity(this);
                commentDialog.show();
                break;

            case R.id.course_info_txt_live_btn:
                // Playback is refused when there is no lesson or its state is 1 or 3. Any other
                // state, including 2 and 4, opens the live screen.
                if (recentPeriod == null || recentPeriod.getState() == 3 | recentPeriod.getState() == 1) {
                    showToast("暂无课时可以播放");
                    return;
                }
                Intent intent = new Intent(getSelf(), CourseLiveActivity.class);
                // The lesson is handed over as the serializable extra "periods".
                intent.putExtra("periods", recentPeriod);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_info_buy);
        //获取课程信息
        courseInfo = (CourseInfo) getIntent().getSerializableExtra("course");
        if (courseInfo != null) {
            courseId = courseInfo.getId();
        }
        //初始化控件
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed here so that its window does not outlive the activity.
        if (commentDialog != null) {
            commentDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //重新加载课程详细数据
        loadCourseDetail();
    }
}
