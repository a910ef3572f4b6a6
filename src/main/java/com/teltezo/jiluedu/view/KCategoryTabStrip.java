/*
 * Shows one tab per ViewPager page in a horizontally scrolling row and keeps the row in step with
 * paging. setViewPager must be given a pager that already has an adapter. It registers the page
 * listener and builds the tabs from the adapter's page titles. As the pager scrolls, the listener
 * records the left page index and the fraction toward the next page, then scrolls the strip so the
 * indicator rectangle stays inside the visible area and invalidates. Each draw recomputes that
 * rectangle and paints the selected title blue and nearby titles gray.
 */
package com.teltezo.jiluedu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltezo.baselibrary.image.DisplayUtils;
import com.teltezo.jiluedu.R;

public class KCategoryTabStrip extends HorizontalScrollView {
    /**
     * A single listener instance, installed on the pager by setViewPager.
     */
    private final TabPageListener pageListener = new TabPageListener();
    private ViewPager pager;
    private LinearLayout tabContainer;
    /**
     * One Rect refilled by each updateIndicator call, so draw allocates none; it holds the
     * selected title's bounds shifted toward the next title by pageOffset.
     */
    private Rect indicatorRect;
    /**
     * Number of pages at the last populateTabs; zero makes scrollToTab do nothing.
     */
    private int tabCount;
    private LayoutInflater inflater;
    /**
     * Shared by every tab: wrap-content width, full height, centered, with a 10 dp left margin.
     */
    private LinearLayout.LayoutParams tabLayoutParams;

    /**
     * Left page of the pair being scrolled between, as reported by onPageScrolled; it is also the
     * tab drawn as selected.
     */
    private int selectedIndex = 0;
    /**
     * Tab painted blue at the previous draw, so it can be turned gray even when the selection
     * jumps by more than one tab.
     */
    private int lastColoredIndex = 0;
    /**
     * Fraction, from 0 up to 1, of the way from selectedIndex to the next page.
     */
    private float pageOffset = 0;

    /**
     * Starts as 10 and is converted from dp to pixels in the constructor; it is the gap kept
     * between the indicator and the visible edges.
     */
    private int tabPadding = 10;
    private int scrollOffset = 0;

    public KCategoryTabStrip(Context context) {
        this(context, null);
    }

    public KCategoryTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KCategoryTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflater = LayoutInflater.from(context);
        indicatorRect = new Rect();
        // Fill viewport stretches the tab row to at least the strip's width, so with centered
        // gravity a few short tabs sit in the middle.
        setFillViewport(true);
        // Lets the overridden draw run, which is where the titles are recolored.
        setWillNotDraw(false);
        this.tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tabContainer.setGravity(Gravity.CENTER);
        addView(tabContainer);

        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPadding, getResources().getDisplayMetrics());

        tabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
        tabLayoutParams.gravity= Gravity.CENTER;
        tabLayoutParams.leftMargin= DisplayUtils.dp2px(getContext(),10);
    }


    private void scrollToTab(int tabPosition, int positionOffset) {

        if (tabCount == 0) {
            return;
        }

        updateIndicator(indicatorRect);
        int newScrollX = getScrollX();  //left value

        // Scrolls only if the indicator comes within tabPadding of an edge. Example: width 400,
        // scrollX 0, tabPadding 30 and indicator right 420 give 420 > 370, so the new scroll is
        // 420 - 400 + 30 = 50.
        if (indicatorRect.left < (getScrollX() + tabPadding)) {
            //scrolls to the left
            newScrollX = indicatorRect.left - tabPadding;
        } else if (indicatorRect.right > (getScrollX() + getWidth() - tabPadding)) {
            //Scrolls to the right
            newScrollX = indicatorRect.right - getWidth() + tabPadding;
        }

        // scrollOffset remembers the last scroll this method requested; a target equal to the
        // current scroll position issues no scrollTo.
        if (newScrollX != getScrollX()) {
            scrollOffset = newScrollX;
            scrollTo(newScrollX, 0);
        }

    }

    private void addTab( final int index, String title) {
        // Inflating with this view as parent but attachToRoot false resolves the item's layout
        // attributes without attaching it; it is added to tabContainer below.
        ViewGroup tabLayout = (ViewGroup) inflater.inflate(R.layout.teltezo_layout_tab_strip_item, this, false);
        TextView titleTv = (TextView) tabLayout.findViewById(R.id.teltezo_layout_tab_strip_item_title);
        titleTv.setText(title);
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setSingleLine();
        titleTv.setFocusable(true);
        // Every new title starts gray; draw later paints the selected one blue.
        titleTv.setTextColor(Color.parseColor("#FF858585"));
        tabLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // index is captured per tab, so a click selects that tab's own page.
                pager.setCurrentItem(index);
            }
        });
        tabContainer.addView(tabLayout, index, tabLayoutParams);
    }

    private void updateIndicator(Rect rectF){
        // If there is no tab at selectedIndex, the rectangle keeps its previous value.
        ViewGroup tabTextLayout = (ViewGroup) tabContainer.getChildAt(selectedIndex);
        if(tabTextLayout ==null){
            return;
        }

        TextView tabTv = (TextView) tabTextLayout.findViewById(R.id.teltezo_layout_tab_strip_item_title);
        // Title left edge relative to the tab row: the tab's offset in the row plus the title's
        // offset inside the tab.
        float left = tabTextLayout.getLeft() + tabTv.getLeft();
        float right = left + tabTv.getWidth();
        // Blends linearly toward the next title, skipped on the last tab where there is no next
        // title. Example: pageOffset 0.25, left 100 and next left 200 give 0.75*100 + 0.25*200 =
        // 125.
        if (pageOffset > 0.0f && selectedIndex < tabCount - 1) {
            ViewGroup tabTextLayoutNext = (ViewGroup) tabContainer.getChildAt(selectedIndex + 1);
            TextView tabTvNext = (TextView) tabTextLayoutNext.findViewById(R.id.teltezo_layout_tab_strip_item_title);
            float nextTabLeft = tabTextLayoutNext.getLeft() + tabTvNext.getLeft();
            left = (1.0f - pageOffset) * left + pageOffset * nextTabLeft;
            right = (1.0f - pageOffset) * right + pageOffset * (nextTabLeft + tabTvNext.getWidth());
        }

        // Adding the strip's own padding moves from row to strip coordinates; top and bottom come
        // from the selected title only.
        rectF.set((int) left + getPaddingLeft(), getPaddingTop() + tabTextLayout.getTop()+tabTv.getTop(), (int) right + getPaddingLeft(), tabTextLayout.getTop() + getPaddingTop()+tabTv.getTop()+tabTv.getHeight());
    }

    private int getScrollRange() {
        // Furthest scroll that still keeps the row filling the strip, clamped at 0. Example: a
        // 1000-wide row in a 400-wide strip with no padding gives 600.
        return getChildCount() > 0 ? Math.max(0, getChildAt(0).getWidth() - getWidth() + getPaddingLeft() + getPaddingRight()) : 0;
    }

    public void populateTabs(){

        // Clearing first lets populateTabs run again after the adapter changes without duplicating
        // tabs.
        tabContainer.removeAllViews();
        tabCount = pager.getAdapter().getCount();

        for (int i = 0; i < tabCount; i++) {
            // Each page title must be non-null, because toString is called on it.
            addTab(i,pager.getAdapter().getPageTitle(i).toString());
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        updateIndicator(indicatorRect); //tab没有动画，就直接生成指示器

        for (int i = 0; i < tabContainer.getChildCount(); i++) {

            // Only the selected tab, its immediate neighbours and the tab selected at the last draw
            // are recolored. Other tabs keep the color they last had.
            if ((i < selectedIndex - 1 || i > selectedIndex + 1) && i != lastColoredIndex) {
                continue;
            }

            ViewGroup tabTextLayout = (ViewGroup)tabContainer.getChildAt(i);
            TextView tabTv = (TextView) tabTextLayout.findViewById(R.id.teltezo_layout_tab_strip_item_title);
            if(tabTv!=null) {
                // Only selectedIndex gets blue; its neighbours and the previous selection are
                // reset to gray.
                tabTv.setTextColor(Color.parseColor(i==selectedIndex?"#1EAFF2":"#FF858585"));
            }
        }
        // Remembered so the next draw resets this tab if the selection moves away.
        lastColoredIndex = selectedIndex;

    }

    public void setViewPager(ViewPager pager){
        // The pager is stored before the adapter check, and the tabs are built right away from the
        // adapter's current count.
        this.pager = pager;

        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        // This setter replaces any listener already set on the pager through it.
        pager.setOnPageChangeListener(pageListener);
        populateTabs();
    }

    private class TabPageListener implements ViewPager.OnPageChangeListener{


        @Override
        public void onPageScrollStateChanged(int state) {
            // Once paging settles, the first and last pages pin the strip to its start or end; any
            // other page only keeps the indicator in view.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (pager.getCurrentItem() == 0) {
                    scrollTo(0, 0);
                } else if (pager.getCurrentItem() == tabCount - 1) {
                    scrollTo(getScrollRange(), 0);
                } else {
                    scrollToTab(pager.getCurrentItem(), 0);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

            // position is the page on the left of the current scroll, and positionOffset is the
            // fraction toward position + 1.
            selectedIndex = position;
            pageOffset = positionOffset;

            // Skips positions that have no tab, such as when the adapter has more pages than were
            // populated.
            if (tabContainer.getChildAt(position) != null) {
                scrollToTab(position, (int) (positionOffset * tabContainer.getChildAt(position).getWidth()));
                invalidate();   //Invalidates the whole view.
            }


        }

        /**
         * Selection is tracked through onPageScrolled instead, so nothing happens here.
         */
        @Override
        public void onPageSelected(int position) {

        }


    }
}
