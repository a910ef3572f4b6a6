/*
 * Shows the first-launch guide: four images in a ViewPager, reusing the start-ad layout with its
 * skip button hidden. It writes KEY_FIRST as false in onCreate, before the pages are set up.
 * Closing the guide early therefore still counts as seen, and StartActivity skips it next time.
 * The guide leaves for MainActivity and finishes in two cases: a tap on the last image, or a drag
 * on the last page that ends without the pager settling.
 */
package com.teltezo.jiluedu.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.util.PrefUtils;
import com.teltezo.jiluedu.main.activity.MainActivity;

import java.util.HashMap;
import java.util.Map;

public class GuideActivity extends AppCompatActivity {


    private final String TAG = GuideActivity.class.getSimpleName();

    private GuideAdapter adapter;
    private int[] guideIcons = {R.drawable.icon_guide1,
            R.drawable.icon_guide2,
            R.drawable.icon_guide3,
            R.drawable.icon_guide4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_advertising);

        //设置已经进行过引导页了
        PrefUtils.putBoolean(GuideActivity.this, PrefUtils.KEY_FIRST, false);

        initPager();
    }


    private void initPager() {
        //引导页不显示跳过按钮
        findViewById(R.id.tv_ad_start_skip).setVisibility(View.GONE);


        ViewPager pager = (ViewPager) findViewById(R.id.photoPager);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            // These two fields live in the listener and carry the previous callbacks' values into
            // onPageScrollStateChanged.
            private int lastPosition = -1;
            private int lastState = -1;

            @Override
            public void onPageScrolled(int position, float v, int i) {

                // position is the index of the first page currently shown. When the last page is
                // dragged toward a page that does not exist, it stays equal to the last index.
                lastPosition = position;
            }

            @Override
            public void onPageSelected(int position) {


            }

            // The check needs DRAGGING followed directly by IDLE. A normal page change passes
            // through SETTLING, so it does not match. With four images, lastPosition must be 3.
            @Override
            public void onPageScrollStateChanged(int state) {

                //如果从拖动到释放且在最后一页则进入MainActivity
                if (lastState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_IDLE && lastPosition == guideIcons.length - 1) {

                    Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }

                // Saved after the check, so the next state change compares against this one.
                lastState = state;

            }
        });

        //初始化适配器
        adapter = new GuideAdapter(this);

        pager.setAdapter(adapter);


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    class GuideAdapter extends PagerAdapter {
        private LayoutInflater inflater;
        /**
         * Views are kept by position, so destroyItem removes exactly the view that instantiateItem
         * added for that index.
         */
        private Map<Integer, View> viewCache = new HashMap<>();

        public GuideAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return guideIcons.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The page is inflated without a parent and then added to the container by hand, as
            // PagerAdapter expects instantiateItem to do.
            View view = inflater.inflate(R.layout.item_start_advertising_page, null);

            //设置图标
            ImageView imgView = (ImageView) view.findViewById(R.id.photoImageV);
            imgView.setImageResource(guideIcons[position]);

            viewCache.put(position, view);
            container.addView(view);

            //如果是最后一张图那么在view上注册一个监听
            if (position == guideIcons.length - 1) {

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();

                    }
                });
            }


            // The view itself is the page key, which is why isViewFromObject compares by identity.
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView(viewCache.get(position));
            viewCache.remove(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
