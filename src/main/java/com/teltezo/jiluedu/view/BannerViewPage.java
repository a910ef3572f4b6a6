/*
 * Shows a swipeable carousel with a title line, an "n/total" counter and a page indicator, or a
 * placeholder image when there is nothing to show. Either setAdapter overload installs an adapter,
 * binds the indicator, wires the title listener through setTitleView and reveals the content,
 * while setEmpty hides it again. Auto play runs a java.util.Timer whose task picks the next index
 * on the timer thread and posts the page change to the pager's thread. An adapter must be set
 * before setTitleView or auto play can do any work, and setWH must come before setAdapter(List)
 * for the size to reach the pages.
 */
package com.teltezo.jiluedu.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.pageindicator.indicator.RoundCornerIndicaor;
import com.teltezo.baselibrary.ui.LoadingIndicator;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.bean.BlockPostInfo;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 轮播图控件
 */
public class BannerViewPage extends RelativeLayout {
    /** 轮播图的控制器*/
    private ViewPager viewPager;
    /** 广告所对应的标题内容*/
    private TextView itemTitle;
    /** 广告占底部indicator控件*/
    private View bottomView;
    /** 显示广告的 title 栏+ indicator */
    private TextView txtIndicator;
    /**
     * Shows the 1-based current page number; txtIndicator next to it holds "/" plus the page
     * count.
     */
    private TextView txtCurrentIndicator;

    private RoundCornerIndicaor indicator;
    /** 无数据时，显示一张图片占位*/
    private ImageView emptyImage;
    /** 广告的宽高*/
    private int itemWidth = -1;
    /**
     * Both stay -1 until setWH and are passed unchanged to each BannerItemView as its page is
     * created.
     */
    private int itemHeight = -1;
    /** 占位时，课程直播类型的indicator图标*/
    private ImageView liveTypeImage;
    /** 进度条*/
    private LoadingIndicator progressHelper;
    /**
     * Read by the inner adapter on every call rather than copied, so it must be non-null once that
     * adapter is installed.
     */
    private List<BlockPostInfo> blockPosts;
    private boolean autoPlayEnabled = false;
    private boolean hasLoaded = false;
    /**
     * Non-null only between startAutoPlay and stopAutoPlay; each start replaces it with a fresh
     * timer.
     */
    private Timer timer;
    /**
     * Kept so setTitleView can remove the listener it added last time instead of stacking a second
     * one.
     */
    private ViewPager.OnPageChangeListener titlePageListener;

    public BannerViewPage(Context context) {
        super(context);
        initView(context);
    }

    public BannerViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BannerViewPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching to this lets each findViewById below search the inflated children.
        inflater.inflate(R.layout.teltezo_module_view_lantern_slides, this, true);
        this.viewPager = findViewById(R.id.teltezo_lantern_slides_pager);
        this.txtIndicator = findViewById(R.id.teltezo_lantern_slides_txt_indicator);
        this.txtCurrentIndicator = findViewById(R.id.teltezo_lantern_slides_txt_current_indicator);
        this.itemTitle = findViewById(R.id.teltezo_lantern_slides_item_title);
        this.liveTypeImage = findViewById(R.id.teltezo_lantern_slides_live_type);
        this.emptyImage = findViewById(R.id.teltezo_lantern_slides_empty_img);
        this.bottomView = findViewById(R.id.teltezo_lantern_slides_bottom);
        indicator = findViewById(R.id.teltezo_lantern_slides_indicator);
        this.progressHelper = new LoadingIndicator(this);


        // ViewPager raises limits below 1 to its default of 1, so one page on each side is still
        // kept.
        this.viewPager.setOffscreenPageLimit(0);
    }

    /**
     * Needs an adapter on the pager; an empty or null title leaves the previous text showing.
     */
    private void updateTitle() {
        if (itemTitle == null) return;
        CharSequence title = viewPager.getAdapter().getPageTitle(viewPager.getCurrentItem());
        if (TextUtils.isEmpty(title)) return;
        itemTitle.setText(title);
    }

    /** 展示轮播图内容*/
    public void showContent() {
        // Undoes what setEmpty hides and also makes the counter's container visible.
        View parentView = (View) getTxtIndicator().getParent();
        if (parentView != null){
            parentView.setVisibility(VISIBLE);
        }
        emptyImage.setVisibility(GONE);
        bottomView.setVisibility(VISIBLE);
        viewPager.setVisibility(VISIBLE);
        liveTypeImage.setVisibility(VISIBLE);
    }

    /** 设置轮播图自动轮播*/
    public void startAutoPlay() {
        // Cancelling first keeps repeated calls from running two timers at once.
        if (timer != null) {
            timer.cancel();
        }

        timer = new Timer();
        // The first scroll comes after 5000 ms, then one every 5000 ms, on the timer's own thread.
        timer.schedule(new AutoScrollTask(), 5000, 5000);
    }

    public void stopAutoPlay() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public LoadingIndicator getProgressHelper() {
        return progressHelper;
    }

    public TextView getTxtIndicator() {
        return txtIndicator;
    }

    public void setAdapter(com.teltezo.baselibrary.view.BannerView.BannerPagerAdapter adapter) {
        if (adapter == null) return;
        if (viewPager == null) return;

        viewPager.setAdapter(adapter);
        // The adapter is set first because the indicator and setTitleView both read it.
        indicator.setViewPager(viewPager);
        setTitleView();
        showContent();
    }


    public void setAdapter(List<BlockPostInfo> posts) {
        // Stored before the adapter exists because the adapter reads this field on each call.
        this.blockPosts = posts;
        viewPager.setAdapter(new BannerPagerAdapter());

        indicator.setViewPager(viewPager);
        setTitleView();
        showContent();
    }


    public void setEmpty(int defRes) {
        // 设置占位时，停止自动轮播
        stopAutoPlay();

        emptyImage.setImageResource(defRes);
        emptyImage.setVisibility(VISIBLE);
        bottomView.setVisibility(GONE);
        viewPager.setVisibility(GONE);
        liveTypeImage.setVisibility(GONE);
    }

    // 改变图片的高度（不改变宽度），单位 px
    public void setHeight(int height) {
        if (viewPager == null) return;

        // Resizes the pager's parent rather than the pager itself.
        View parent = (View) viewPager.getParent();
        ViewGroup.LayoutParams lp = parent.getLayoutParams();
        lp.height = height;
        parent.setLayoutParams(lp);
    }

    public void setTitleView() {
        if (itemTitle == null) return;

        updateTitle();
        // Captured once: the listener keeps showing this count until setTitleView runs again. With
        // 4 pages the counter starts as "1" and "/4", and selecting index 2 shows "3".
        final int count = viewPager.getAdapter().getCount();
        txtIndicator.setText("/" + count);
        txtCurrentIndicator.setText("1");


        if (titlePageListener != null) {
            viewPager.removeOnPageChangeListener(titlePageListener);
        }
        titlePageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                updateTitle();
                txtIndicator.setText("/" + count);
                txtCurrentIndicator.setText(""+ (arg0 + 1));
            }
        };
        viewPager.addOnPageChangeListener(titlePageListener);
    }

    /**
     * Only stores the size, height first; pages created after this call receive it.
     */
    public void setWH(int height, int width){
        itemWidth = width;
        itemHeight = height;
    }




    /**
     * Each position gets a new BannerItemView, which also serves as the page key that
     * isViewFromObject compares by identity.
     */
    public class BannerPagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BannerItemView view = new BannerItemView(getContext());
            view.bindData(itemHeight, itemWidth, blockPosts.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return blockPosts.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // An empty list yields "", which updateTitle ignores.
            if (blockPosts.size() == 0) return "";
            return blockPosts.get(position).getTitle();
        }
    }

    //   自动滚动的Task
    private class AutoScrollTask extends TimerTask {
        @Override
        public void run() {
            if (viewPager == null || viewPager.getAdapter() == null) return;

            int currentItem = viewPager.getCurrentItem();
            final int position;
            // The last index wraps to 0: with 3 pages, 0 goes to 1, 1 to 2 and 2 back to 0; with
            // no pages, 0 is chosen.
            if (currentItem >= (viewPager.getAdapter().getCount()) - 1) {
                position = 0;
            } else {
                position = currentItem + 1;
            }

            // View calls must run on the pager's thread, so the change is posted instead of made
            // on the timer thread.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(position, true);
                    updateTitle();
                }
            });
        }
    }


}
