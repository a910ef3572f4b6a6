/*
 * Shows launch ads taken from the starting Intent in a ViewPager, with one indicator dot each.
 * Pages turn every two seconds while a skip button counts down. One Handler drives both: message 0
 * refreshes the countdown every 500 ms and leaves for MainActivity when time is up, and message 1
 * moves to the next page. The total time is the number of ads times two seconds. Tapping skip ends
 * early. An ad click event, received through EventBus between onStart and onStop, opens that ad's
 * page above MainActivity instead.
 */
package com.teltezo.jiluedu.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltezo.baselibrary.image.DisplayUtils;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.bean.AdvertisingInfo;
import com.teltezo.jiluedu.main.activity.MainActivity;
import com.teltezo.jiluedu.main.activity.WebViewActivity;
import com.teltezo.jiluedu.main.home.AdvertisingPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StartAdActivity extends AppCompatActivity {


    private final String TAG = StartAdActivity.class.getSimpleName();

    private AdvertisingPagerAdapter adapter;
    private Handler handler;

    //ad
    private ViewPager pager;
    private LinearLayout indicatorLayout;
    private TextView skipText;
    /**
     * How long each page stays before the pager moves on. It is also each ad's share of the
     * countdown.
     */
    private final long delayMs = 2000;
    private List<AdvertisingInfo> ads = new ArrayList<>();
    private List<ImageView> indicators = new ArrayList<ImageView>();
    /**
     * Replaced in initViews by ads.size() times delayMs before the first countdown tick.
     */
    private long totalDurationMs = delayMs;
    /**
     * Zero means the countdown has not ticked yet. The first tick stores its clock time here.
     */
    private long startTime = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_start_advertising);

        //广告view的初始化
        initViews();
    }


    private void addIndicators(List<AdvertisingInfo> datas) {
        // Dots are 6 dp square and get 8 dp margins, applied on the left and right sides.
        int size = DisplayUtils.dp2px(this, 6);
        int topAndBottom = DisplayUtils.dp2px(this, 8);

        //创建底部导航栏点
        for (int i = 0; i < datas.size(); i++) {
            //创建一个点
            ImageView iv = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(topAndBottom, 0, topAndBottom, 0);
            iv.setLayoutParams(params);
            //并添加到集合容器中
            indicators.add(iv);

            //设置选中点背景
            if (i == 0) {
                //默认第一个点被选中
                indicators.get(i).setBackgroundResource(R.drawable.guide_page_indicator_selected);
            } else {
                //其余的点未选中
                indicators.get(i).setBackgroundResource(R.drawable.guide_page_indicator);
            }
            //添加到底部导航栏
            indicatorLayout.addView(indicators.get(i));
        }
    }


    private void initViews() {

        pager = (ViewPager) findViewById(R.id.photoPager);
        indicatorLayout = (LinearLayout) findViewById(R.id.viewGroupLayout);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            private int lastPosition = -1;
            private int lastState = -1;

            @Override
            public void onPageSelected(int position) {

                //设置选中项和未选中项背景
                indicators.get(position).setBackgroundResource(R.drawable.guide_page_indicator_selected);

                // The selected dot is set first and every other dot is then reset, so one dot is
                // highlighted.
                for (int i = 0; i < indicators.size(); i++) {
                    if (position != i) {
                        indicators.get(i).setBackgroundResource(R.drawable.guide_page_indicator);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float v, int i) {

                lastPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        //设置适配器
        List<AdvertisingInfo> datas = (ArrayList<AdvertisingInfo>)getIntent().getSerializableExtra("");
        ads = datas;
        // The pages and the indicator dots come from the same list, so dot i matches page i.
        adapter = new AdvertisingPagerAdapter(datas, this, pager);

        pager.setAdapter(adapter);


        //底部导航
        addIndicators(datas);


        //处理
        skipText = (TextView) findViewById(R.id.tv_ad_start_skip);
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                skipToMain();
            }
        });


        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case 0:
                        //处理广告时间

                        long now = System.currentTimeMillis();
                        // The first tick is sent at once from initViews, so startTime is set about
                        // when the screen opens.
                        if (startTime == 0) {
                            startTime = now;
                        }

                        //剩余时间
                        long leftMs = totalDurationMs - (now - startTime);

                        //剩余时间秒
                        long leftS = leftMs / 1000 + ((leftMs % 1000 > 0) ? 1 : 0);


                        // leftMs is rounded up to whole seconds: with 3 ads the total is 6000 ms,
                        // so 5500 ms left shows 6 and 400 ms shows 1. Once leftMs is 0 or
                        // negative, say -300, the division gives 0 and the remainder is not
                        // positive. leftS is then 0 and skipToMain runs.
                        if (leftS > 0) {
                            skipText.setText(String.format(getString(R.string.start_ad_skip_format), leftS));

                            // Ticking every 500 ms keeps the shown seconds at most half a second
                            // behind the real remaining time.
                            handler.sendEmptyMessageDelayed(0, 500);
                        } else {

                            skipToMain();

                        }
                        break;
                    case 1:
                        // 自动左滑，延迟delayMs执行一次
                        int nextItem = pager.getCurrentItem() + 1;
                        // The chain of message 1 ends on the last page. With n ads the last page
                        // appears at (n - 1) times 2000 ms and stays for the final 2000 ms of the
                        // countdown.
                        if (nextItem < adapter.getCount()) {
                            // 有下一张，就显示下一张
                            pager.setCurrentItem(nextItem);
                            handler.sendEmptyMessageDelayed(1, delayMs);
                        }
                        break;
                }

            }

        };
        // With an empty ad list this is 0, so the first tick goes straight to MainActivity.
        totalDurationMs = ads.size() * delayMs;
        //先立即触发一次
        handler.sendEmptyMessage(0);


        handler.sendEmptyMessageDelayed(1, delayMs);


    }

    private void skipToMain() {

        if (handler != null) {
            // Both message kinds are cleared, so no queued tick or page turn runs after leaving.
            handler.removeMessages(0);
            handler.removeMessages(1);
        }

        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        StartAdActivity.this.finish();
    }


    @Override
    protected void onDestroy() {

        //移除消息
        if (handler != null) {
            // This also covers exits that do not go through skipToMain, such as the ad click.
            handler.removeMessages(0);
            handler.removeMessages(1);
        }

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdvertisingPagerAdapter.AdvertisingClickEvent event) {

        AdvertisingInfo advertisingInfo = event.getAdvertisingInfo();

        //进入WebView界面
        Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
        intent.putExtra("url", advertisingInfo.getAd_url());

        //返回界面为MainActivity
        Intent backIntent = new Intent(getApplicationContext(), MainActivity.class);
        // MainActivity sits below WebViewActivity, so Back from the ad page lands on MainActivity
        // rather than on this screen, which finishes.
        startActivities(new Intent[]{backIntent, intent});

        finish();


    }

    @Override
    protected void onStart() {

        // isRegistered guards against registering twice, which EventBus rejects with an exception.
        // Ad clicks are handled only while the activity is started.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onStop();
    }
}
