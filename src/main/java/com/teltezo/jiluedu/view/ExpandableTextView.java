/*
 * Limits a text to six lines behind a toggle that expands it. onFinishInflate takes the first two
 * XML children as the content and toggle views. On each measure, getLineCount hides the toggle for
 * short text, or fixes the content height by line count and sets a click listener that switches
 * heights.
 */
package com.teltezo.jiluedu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ExpandableTextView extends RelativeLayout {

    /**
     * Refreshed from the content view on each measure.
     */
    private int lineCount;
    /**
     * 是否展开，初始状态为收缩状态
     */
    private boolean expanded = false;
    /**
     * 收缩状态下最大显示行数
     */
    private int maxLines = 6;
    /**
     * 显示文本内容
     */
    private TextView contentView;
    /**
     * 更多描述（展开，收缩）控件
     */
    private TextView toggleView;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Height is lineHeight times lines: with lineHeight 40 and 10 lines, the collapsed view is 240
     * px and the expanded one 400 px.
     */
    private void getLineCount() {

        lineCount = contentView.getLineCount();
        if (lineCount <= maxLines) {
            toggleView.setVisibility(View.GONE);
        } else {
            Log.d("main", "lineCounts=" + lineCount);
            Log.d("main", "mTextView.getHeight()=" + contentView.getHeight());
            Log.d("main", "mTextView.getLineHeight()=" + contentView.getLineHeight());

            // 展开状态时，如果TextView的高度与内容不匹配，重新设置TextView的高度
            if (expanded && contentView.getHeight() != lineCount * contentView.getLineHeight()) {
                contentView.setHeight(contentView.getLineHeight() * contentView.getLineCount());
            } else if (!expanded && contentView.getHeight() != maxLines * contentView.getLineHeight()) {
                // 收缩状态下TextView的高度固定为 maxLines 行
                contentView.setHeight(contentView.getLineHeight() * maxLines);
            }

            // Set again on every measure pass; each call replaces the previous listener.
            toggleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (expanded) {
                        contentView.setHeight(contentView.getLineHeight() * maxLines);
                        expanded = false;
                    } else {
                        contentView.setHeight(contentView.getLineHeight() * contentView.getLineCount());
                        expanded = true;

                        // The toggle becomes invisible once the text is expanded.
                        toggleView.setVisibility(INVISIBLE);
                    }
                    // setHeight already requests a new layout, which runs getLineCount again.
                    postInvalidate();
                }
            });
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Log.d("etv", "onFinishInflate");
        if (contentView == null || toggleView == null) {
            // Children are taken by position, so the layout must declare the content TextView
            // first and the toggle second.
            contentView = (TextView) this.getChildAt(0);
            toggleView = (TextView) this.getChildAt(1);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.d("main", "onMeasure");
        getLineCount();
    }


    /**
     * 设置显示的内容
     *
     * @param content 显示的文本
     */
    public void setDesc(String content) {
        // Works only after inflation from XML has filled contentView.
        contentView.setText(content);
    }
}
