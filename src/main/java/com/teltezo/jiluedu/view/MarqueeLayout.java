/*
 * Centers its children and widens each TextView child to fit its full text before it is measured.
 * Each time the layout measures a child, the text is measured with a Paint set to that child's
 * size and typeface. The child's layout width is then replaced by that width plus its compound
 * padding and 10 pixels. Other children are measured unchanged.
 */
package com.teltezo.jiluedu.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MarqueeLayout extends LinearLayout {

    private final String tagName = MarqueeLayout.class.getSimpleName();
    private Paint textPaint; //计算文本宽度
    public MarqueeLayout(Context context) {
        this(context, null);
    }

    public MarqueeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeLayout(Context context, AttributeSet attrs, int defaultStyle) {
        super(context,attrs,defaultStyle);
        this.initPaint();
    }

    private void initPaint(){
        this.setGravity(Gravity.CENTER); //设置容器中子View居中
        // Reused for every measurement; only its size and typeface change per child.
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(1);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * 调整子view
     */
    private void adjustChildWidth(View child){
        if(child instanceof TextView){
            TextView item = (TextView) child;
            //测量文本实际宽度
            textPaint.setTextSize(item.getTextSize());
            textPaint.setTypeface(item.getTypeface());
            float textWidth = textPaint.measureText(item.getText().toString());

            ViewGroup.LayoutParams param = item.getLayoutParams();
            // The extra 10 is pixels, not dp. With no padding or drawables, a text width of 87.6 gives 97.
            param.width = (int)textWidth + 10 + item.getCompoundPaddingLeft() + item.getCompoundPaddingRight();
            item.setLayoutParams(param);
        }
    }

    /**
     * 调整子view实际宽度
     */
    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        adjustChildWidth(child);
        // The width is set first, so this same measure pass already uses it.
        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

}
