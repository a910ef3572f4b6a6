/*
 * Shows the detail screen for a course the user has not bought, with four tabs (introduction,
 * outline, questions, comments) and a price bar with a buy button. The static launch method first
 * fetches the course detail and opens either this screen or the bought-course screen, depending on
 * the purchase flag. Inside the activity, onCreate reads the course from the intent and then calls
 * initViews, which builds the tabs and pager and then loads the detail. Each load either hands the
 * detail to the fragments or, once the course counts as bought, swaps to the bought-course screen.
 * The introduction fragment's full-screen callbacks hide the bars and resize its video through a
 * layout listener, and the back button leaves full screen before it leaves the screen.
 */
package com.teltezo.jiluedu.course.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.ResultCallback;
import com.teltezo.baselibrary.view.DialogHelper;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.api.CourseApi;
import com.teltezo.jiluedu.api.ShopApi;
import com.teltezo.jiluedu.base.BaseActivity;
import com.teltezo.jiluedu.base.TabEntity;
import com.teltezo.jiluedu.base.UserSessionManager;
import com.teltezo.jiluedu.bean.BuyCourseBean;
import com.teltezo.jiluedu.bean.CourseDetailBean;
import com.teltezo.jiluedu.bean.CourseInfo;
import com.teltezo.jiluedu.course.fragment.CourseCommentFragment;
import com.teltezo.jiluedu.course.fragment.CourseIntroduceFragment;
import com.teltezo.jiluedu.course.fragment.CourseOutlineFragment;
import com.teltezo.jiluedu.course.fragment.CourseQuestionTopicFragment;
import com.teltezo.jiluedu.course.view.ViewPagerSlide;
import com.teltezo.jiluedu.main.home.HomeTabPagerAdapter;
import com.teltezo.jiluedu.pay.activity.PayShopActivity;
import com.teltezo.jiluedu.personal.activity.LoginActivity;

import java.util.ArrayList;

public class CourseInfoUnBuyActivity extends BaseActivity implements View.OnClickListener{
    private ArrayList<CustomTabEntity> tabItems = new ArrayList<CustomTabEntity>();

    /**
     * Course id taken from the intent's CourseInfo; it stays 0 when the extra is missing, and
     * every fragment and API call uses it.
     */
    private int courseId;
    private CourseDetailBean courseDetail;
    /**
     * Stays false until a detail load succeeds, so a tap on buy before then shows the
     * enrollment-closed dialog.
     */
    private boolean canBuy = false;

    /**
     * Last size passed to the video; comparing against it lets the layout listener skip passes
     * where nothing changed.
     */
    private int lastWidth = 0;
    private int lastHeight = 0;

    private AppBarLayout topAppBar;
    private View topLine;
    private LinearLayout bottomBar;

    private TextView priceText;
    private TextView buyButton;

    private CommonTabLayout tabLayout;
    private ViewPagerSlide viewPager;

    private View detailLayout;

    private CourseIntroduceFragment introduceFragment;
    private CourseOutlineFragment outlineFragment;
    private CourseQuestionTopicFragment questionFragment;
    private CourseCommentFragment commentFragment;

    private CourseInfo courseInfo;

    /**
     * Fetches the detail before opening any screen, so the caller lands directly on the right one;
     * nothing is started if the request fails.
     */
    public static void launch(Context context, final CourseInfo courseInfo) {
        CourseApi.getInstance().getCourseDetail(context, courseInfo.getId(), new ResultCallback.EventBusCallback<CourseDetailBean>() {
            @Override
            public void onError(KBaseException e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(CourseDetailBean courseDetailBean) {
                Intent intent;
                // A purchase flag of 1 routes to the bought-course screen, and any other value
                // opens this screen; both receive the same "course" extra.
                if(courseDetailBean.getIsBuy() == 1) {
                    intent = new Intent(context, CourseInfoBuyActivity.class);
                } else {
                    intent = new Intent(context, CourseInfoUnBuyActivity.class);
                }
                intent.putExtra("course", courseInfo);
                context.startActivity(intent);
            }
        });
    }

    private void initViews() {
        detailLayout = findViewById(R.id.course_detail_linearlayout);
        // The listener reads topAppBar, which is assigned further down; this works because layout
        // callbacks only arrive on a later layout pass, after initViews has returned.
        detailLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int detailWidth = detailLayout.getWidth();
                int detailHeight = detailLayout.getHeight();
                // Resizes the video only while full screen (the app bar is GONE) and only when
                // the width or the height differs from the last recorded pair. This keeps repeated
                // layout passes from resizing it again.
                if (topAppBar.getVisibility() == View.GONE &&
                        (lastWidth != detailWidth || lastHeight != detailHeight)) {
                    lastWidth = detailWidth;
                    lastHeight = detailHeight;
                    introduceFragment.updateVideoSize(lastWidth, lastHeight);
                }
            }
        });
        topAppBar = findViewById(R.id.course_detail_appTopBar);
        topLine = findViewById(R.id.course_detail_top_line);
        bottomBar = findViewById(R.id.course_detail_bottom);
        priceText = findViewById(R.id.course_detail_txt_price);
        buyButton = findViewById(R.id.course_detail_buy);

        findViewById(R.id.course_detail_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        buyButton.setOnClickListener(this);

        tabLayout = findViewById(R.id.course_detail_title_tab);
        viewPager = findViewById(R.id.course_detail_view_pager);

        // All four fragments get the same course id; the tab entities carry them to the pager
        // adapter in tab order.
        introduceFragment = CourseIntroduceFragment.newInstance(courseId);
        outlineFragment = CourseOutlineFragment.newInstance(courseId);
        questionFragment = CourseQuestionTopicFragment.newInstance(courseId);
        commentFragment = CourseCommentFragment.newInstance(courseId);

        tabItems.add(new TabEntity(getString(R.string.introduction), 0, 0, introduceFragment));
        tabItems.add(new TabEntity(getString(R.string.outline), 0, 0, outlineFragment));
        tabItems.add(new TabEntity(getString(R.string.question), 0, 0, questionFragment));
        tabItems.add(new TabEntity(getString(R.string.comment), 0, 0, commentFragment));

        tabLayout.setTabData(tabItems);

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab and pager listeners mirror each other, so the tab bar and the page stay in
                // step whichever one the user touches. The video runs only on page 0 and is paused
                // on any other page.
                viewPager.setCurrentItem(position);
                if(position == 0) {
                    introduceFragment.onVisible();
                } else {
                    introduceFragment.pauseVideo();
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });


        // With four pages, a limit of 4 keeps every fragment alive, so the fields above always
        // point at live fragments while the user switches tabs.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new HomeTabPagerAdapter(getSupportFragmentManager(), getSelf(), tabItems));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                if(arg0 == 0) {
                    introduceFragment.onVisible();
                } else {
                    introduceFragment.pauseVideo();
                }
                tabLayout.setCurrentTab(arg0);
            }
        });

        viewPager.setCurrentItem(0);
        tabLayout.setCurrentTab(0);

        introduceFragment.setFullScreenListener(new CourseIntroduceFragment.FullScreenListener() {
            @Override
            public void onEnterFullScreen() {
                // Hiding the app bar is what the layout listener watches for. The size change
                // after this call makes it pass the new full-screen size to the video.
                topAppBar.setVisibility(View.GONE);
                topLine.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
                // Disabling the pager here is intended to stop page changes while the video fills
                // the screen; exit re-enables it.
                viewPager.setEnabled(false);
                enterFullscreen();
            }

            @Override
            public void onExitFullScreen() {
                topAppBar.setVisibility(View.VISIBLE);
                topLine.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
                viewPager.setEnabled(true);
                exitFullscreen();
            }
        });

        // Runs last, after the fragments exist, because the success callback binds data into all
        // four of them.
        loadCourseDetail();
    }

    private void loadCourseDetail() {
        CourseApi.getInstance().getCourseDetail(getSelf(), courseId, new ResultCallback.EventBusCallback<CourseDetailBean>() {
            @Override
            public void onError(KBaseException e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(CourseDetailBean courseDetailBean) {
                // A course that is already bought replaces this screen with the bought-course one
                // and finishes, so back does not return here. The same check lets a purchase
                // completed elsewhere be picked up on the next load.
                if(courseDetailBean.getIsBuy() == 1) {
                    Intent intent = new Intent(getSelf(), CourseInfoBuyActivity.class);
                    intent.putExtra("course", courseInfo);
                    startActivity(intent);
                    finish();
                } else {
                    priceText.setText("￥" + courseDetailBean.getCourse().getPrice());
                    introduceFragment.bindCourse(courseDetailBean);
                    questionFragment.setIsBuy(courseDetailBean.getIsBuy());
                    commentFragment.bindHeader(courseDetailBean);
                    // courseDetail and canBuy are only set on the not-bought path; the buy button
                    // relies on both.
                    courseDetail = courseDetailBean;
                    canBuy = courseDetail.getIsUserCanBuy();
                    outlineFragment.showOutline(courseDetailBean);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A gone top line means full screen is on, so back asks the fragment to leave full screen
        // instead of closing the screen.
        if(topLine.getVisibility() == View.GONE) {
            introduceFragment.exitFullScreen(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.course_detail_buy){
            // Order of checks: login, then the enrollment window (canBuy), then price. Only the
            // last one calls the shop API.
            if(UserSessionManager.getInstance().isLoggedIn()) {
                if(!canBuy) {
                    DialogHelper.showDialog(getSelf(), 1, "", "当前课程报名时间已过！", new DialogHelper.OnDialogResultListener() {
                        @Override
                        public void onResult(int result) {

                        }
                    });
                } else {
                    // A price string that parses below 0.0001 counts as free; for example "0.00"
                    // gives 0.0 and takes the free path. A null detail matches neither branch, so
                    // the tap does nothing.
                    if (courseDetail != null && Double.parseDouble(courseDetail.getCourse().getPrice()) < 0.0001) {
                        ShopApi.getInstance().buyFreeCourse(getSelf(), courseId, new ResultCallback.EventBusCallback<BuyCourseBean>() {
                            @Override
                            public void onSuccess(BuyCourseBean buyCourseBean) {
                                // After a free sign-up, dismissing the dialog opens the
                                // bought-course screen and finishes this one.
                                DialogHelper.showDialog(getSelf(), 1, "", "报名成功", new DialogHelper.OnDialogResultListener() {
                                    @Override
                                    public void onResult(int result) {
                                        Intent intent = new Intent(getSelf(), CourseInfoBuyActivity.class);
                                        intent.putExtra("course", courseInfo);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                            }
                        });
                    } else if (courseDetail != null) {
                        // A paid course first registers the purchase through buyCourse. Only its
                        // success opens the payment screen for this course id, with 1 as the mode
                        // argument.
                        ShopApi.getInstance().buyCourse(getSelf(), courseId, new ResultCallback.EventBusCallback<BuyCourseBean>() {
                            @Override
                            public void onSuccess(BuyCourseBean buyCourseBean) {
                                PayShopActivity.startForCourse(getSelf(), courseId, 1);
                            }
                        });
                    }
                }


            } else {
                //未登录，则登录
                LoginActivity.start((Context) this);
                Toast.makeText(this, getString(R.string.please_login_message), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_info_un_buy);
        // initViews runs even without the extra, in which case courseId stays 0.
        courseInfo = (CourseInfo) getIntent().getSerializableExtra("course");
        if(courseInfo != null){
            courseId = courseInfo.getId();
        }
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (introduceFragment != null) {
            introduceFragment.resumeVideo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(introduceFragment != null) {
            introduceFragment.releaseVideo();
        }
        // Reloads the detail on every resume, so returning from payment or login re-checks the
        // purchase flag and can switch to the bought-course screen.
        loadCourseDetail();
    }

    protected void enterFullscreen() {
        // Hides the status and navigation bars; with the sticky immersive flag, a swipe shows them
        // only briefly and they hide again on their own.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    protected void exitFullscreen() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
}
