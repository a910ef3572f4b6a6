/*
 * A RelativeLayout that inflates the banner layout and manages a ViewPager of slides, a page
 * indicator, a "current/count" label, a title with optional icon and live badge, and an
 * empty-state image. setWH must be called before setAdapter(Context, …), because that method reads
 * the stored size when it builds the BannerPagerAdapter. setAdapter installs the adapter, binds
 * the indicator, shows the content views, then installs a page listener that refreshes the title
 * and counter. setEmpty reverses this by hiding the pager and showing an image. Slide clicks reach
 * other code through EventBus via postBannerEvent.
 */
package com.teltezo.baselibrary.view.BannerView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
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
import com.teltezo.baselibrary.R;
import com.teltezo.baselibrary.bean.holder.BannerHolder;
import com.teltezo.baselibrary.ui.LoadingIndicator;

import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;

/**
 * 
 * 轮播展示封装后控制器
 *
 */
public class BannerView extends RelativeLayout {

    private ImageView emptyImage;
    private View bottomView;
    private RoundCornerIndicaor indicator;
    private ImageView liveType;
    private Timer timer;
    private TextView currentIndicator;
    private TextView itemTitle;
    private TextView txtIndicator;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener titleListener;
    public BannerView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 自动滚动，循环滚动功能默认关闭
     */
    private boolean autoPlayEnabled = false;
    /**
     * 循环滚动
     */
    private boolean loopEnabled = false;




    private LoadingIndicator progressHelper;

    /**
     * All three constructors call this. Inflating with attachToRoot true makes the layout's views
     * children of this view, so the findViewById calls below find them.
     */
    private void initView(Context c) {
        LayoutInflater.from(c).inflate(R.layout.teltezo_module_view_lantern_slides, this, true);

        viewPager = (ViewPager) findViewById(R.id.teltezo_lantern_slides_pager);
        txtIndicator = (TextView) findViewById(R.id.teltezo_lantern_slides_txt_indicator);
        currentIndicator = (TextView) findViewById(R.id.teltezo_lantern_slides_txt_current_indicator);
        itemTitle = (TextView) findViewById(R.id.teltezo_lantern_slides_item_title);
        liveType = (ImageView) findViewById(R.id.teltezo_lantern_slides_live_type);
        emptyImage = (ImageView) findViewById(R.id.teltezo_lantern_slides_empty_img);
        bottomView = findViewById(R.id.teltezo_lantern_slides_bottom);
        indicator = (RoundCornerIndicaor) findViewById(R.id.teltezo_lantern_slides_indicator);
        progressHelper = new LoadingIndicator(this);
    }

    /**
     * Posts to the default EventBus, so only subscribers registered there for BannerHolder receive
     * it.
     */
    public static void postEvent(BannerHolder eventHolder){
        EventBus.getDefault().post(eventHolder);
    }

     /**
      * Called from a slide's click listener; wraps the clicked BannerInfo in a BannerHolder.
      */
     public static void postBannerEvent(BannerInfo bannerInfo){
         BannerHolder eventHolder = new BannerHolder(bannerInfo);
         EventBus.getDefault().post(eventHolder);
     }

    /**
     * -1 means unset until setWH; these are read only when setAdapter(Context, …) builds an
     * adapter.
     */
    private int width = -1;
    private int height = -1;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    @SuppressWarnings("unchecked")
    private void updateTitle() {
        // An empty title returns early, so the previous title, icon and live badge stay as they
        // were.
        if (itemTitle != null) {
            CharSequence title = viewPager.getAdapter().getPageTitle(viewPager.getCurrentItem());
            if (TextUtils.isEmpty(title)){
                return;
            }
            itemTitle.setText(title);
            // This cast requires the pager's adapter to be a BannerPagerAdapter.
            BannerInfo bannerInfo = ((BannerPagerAdapter) viewPager.getAdapter()).getTabs().get(viewPager.getCurrentItem());
            Drawable drawable = null;
            if (bannerInfo.getNameIconId()!=0) {
                drawable = itemTitle.getContext().getResources().getDrawable(bannerInfo.getNameIconId());
            }
            // A null drawable clears the icon left over from the previous page. The padding set
            // next is 8 pixels.
            itemTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            itemTitle.setCompoundDrawablePadding(8);
            // The local name shadows the field, hence this.liveType below.
            int liveType = bannerInfo.getLiveIconId();
            if (liveType != 0) {
                this.liveType.setImageResource(liveType);
                this.liveType.setVisibility(View.VISIBLE);
            } else {
                this.liveType.setVisibility(View.GONE);
            }
        }
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void showContent() {
        // Shows the parent of the count label as well, undoing any hiding of that row.
        View parent = (View) getTxtIndicator().getParent();
        if (parent != null) {
            parent.setVisibility(VISIBLE);
        }
        emptyImage.setVisibility(GONE);
        bottomView.setVisibility(VISIBLE);
        viewPager.setVisibility(VISIBLE);
        // The badge is shown unconditionally here. setAdapter then calls setTitleView, whose
        // updateTitle hides it again when the current item has no live icon, unless the title is
        // empty.
        liveType.setVisibility(VISIBLE);
    }


    public void stopTimer() {
        if (timer != null) {
            // Nulling after cancel makes repeated calls do nothing.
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


    public void setAdapter(Context context, FragmentManager fragmentManager, List<BannerInfo> bannerInfos){
        // Uses width and height as they are now, so a later setWH does not affect this adapter.
        BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(fragmentManager, context, bannerInfos, width, height);
        setAdapter(bannerPagerAdapter);
    }

    public void setAdapter(BannerPagerAdapter adapter) {
        // A null adapter is ignored and the current state is kept.
        if (adapter == null || viewPager == null)
            return;
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        // Content is shown before setTitleView so that updateTitle's badge decision is the last
        // visibility change.
        showContent();
        setTitleView();
    }

    public void setEmpty(int imgRes) {
        // Stops any running timer before switching to the empty image.
        stopTimer();
        emptyImage.setImageResource(imgRes);
        emptyImage.setVisibility(VISIBLE);
        bottomView.setVisibility(GONE);
        viewPager.setVisibility(GONE);
        liveType.setVisibility(GONE);
    }

    /**
     * 设置高度
     *
     * @param height
     */
    public void setHeight(int height) {
        if (viewPager == null)
            return;
        // Resizes the pager's parent container, in pixels, rather than the pager itself. The
        // parent must already have LayoutParams.
        View v = (View) viewPager.getParent();
        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.height = height;
        v.setLayoutParams(params);
    }

    public void setTitleView() {
        if (itemTitle == null)
            return;
        updateTitle();
        // count is captured once, so if the adapter's data changes later the "/count" text goes
        // stale until this method runs again.
        final int count = viewPager.getAdapter().getCount();
        txtIndicator.setText("/" + count);
        currentIndicator.setText("1");
        // Removing the previous listener keeps repeated setAdapter calls from stacking listeners.
        if (titleListener != null) {
            viewPager.removeOnPageChangeListener(titleListener);
        }
        titleListener = new ViewPager.SimpleOnPageChangeListener() {//ViewPager 切换监听

            @Override
            public void onPageSelected(int arg0) {
                updateTitle();
                txtIndicator.setText("/" + count);
                // Pages are 0-based. With 5 items, selecting position 2 shows "3" next to "/5".
                currentIndicator.setText("" + (arg0 + 1));
            }
        };
        viewPager.addOnPageChangeListener(titleListener);
    }


    /**
     * 设置轮播项的宽高
     * @param w
     * @param h
     */
    public void setWH(int w,int h){
        // Only stored; it takes effect at the next setAdapter(Context, FragmentManager, List).
        height = h;
        width = w;
    }
}
