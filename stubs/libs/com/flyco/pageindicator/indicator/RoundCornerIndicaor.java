// Stand-in for FlycoPageIndicator's RoundCornerIndicaor (the library's own spelling): not served by
// any registry; a small working replacement written from the app's callers. Draws one rounded dot
// per page of the bound ViewPager, the current page's dot filled darker. It is the in-repo page
// indicator interface (indicator.base.PageIndicator, a ViewPager.OnPageChangeListener) that listens
// to the pager.
package com.flyco.pageindicator.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.flyco.pageindicator.indicator.base.PageIndicator;

public class RoundCornerIndicaor extends View
        implements PageIndicator, ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float dotSize;
    private final float gap;
    private ViewPager viewPager;
    private int count;
    private int current;

    public RoundCornerIndicaor(Context context) {
        this(context, null);
    }

    public RoundCornerIndicaor(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dot size and gap are fixed here at 6 dp, and the XML attributes are never read; the
        // library's indicator takes its size, gap, corner radius and colors from its attributes.
        float density = context.getResources().getDisplayMetrics().density;
        dotSize = 6 * density;
        gap = 6 * density;
    }

    public void setViewPager(ViewPager vp) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = vp;
        count = vp.getAdapter() == null ? 0 : vp.getAdapter().getCount();
        current = count == 0 ? 0 : vp.getCurrentItem() % count;
        vp.addOnPageChangeListener(this);
        requestLayout();
        invalidate();
    }

    /**
     * Does nothing here, so the filled dot jumps only when a page is selected; the library's
     * indicator moves the selected dot with the scroll offset unless it is set to snap.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        current = count == 0 ? 0 : position % count;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (count * dotSize + Math.max(0, count - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) dotSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.parseColor("#ff6600") : Color.parseColor("#88ffffff"));
            rect.set(left, top, left + dotSize, top + dotSize);
            canvas.drawRoundRect(rect, dotSize / 2, dotSize / 2, paint);
            left += dotSize + gap;
        }
    }
}
