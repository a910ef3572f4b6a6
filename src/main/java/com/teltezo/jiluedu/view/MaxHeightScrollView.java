/*
 * Scroll view whose height is capped at maxHeight pixels. onMeasure replaces the parent's height
 * constraint with an at-most limit of that value, so short content shrinks the view and taller
 * content scrolls.
 */
package com.teltezo.jiluedu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.teltezo.jiluedu.R;

/**
 * 可限制高度的ScrollView
 *
 */
public class MaxHeightScrollView extends ScrollView {

    private Context context;
    /**
     * Defaults to 300 pixels; only the two-argument constructor, the one used when inflating from
     * XML, reads a value from attributes.
     */
    private int maxHeight = 300;

    public MaxHeightScrollView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
        setContext(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.test);
        maxHeight = typedArray.getInt(0, 300);
        typedArray.recycle();
        setContext(context);
    }

    public MaxHeightScrollView(Context context) {
        super(context);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // Example: with maxHeight 300, content 500 tall gives a height of 300 and scrolls; the
            // parent's own height limit is not considered.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
