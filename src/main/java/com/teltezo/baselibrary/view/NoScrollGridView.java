/*
 * GridView that, while haveScrollbar is false, measures its height without a limit and so reports
 * the full height of its content. An enclosing ScrollView then does the scrolling.
 */
package com.teltezo.baselibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 自定义GridView,使可以嵌套于ScrollView之中，防止自容器的滚动事件冲突。
 */
public class NoScrollGridView extends GridView {

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean haveScrollbar = false;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
//        对宽度没有作记录，有可能造成需要左右滚动

        if (haveScrollbar) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // The top two bits of a MeasureSpec hold the mode, so the size must fit in 30 bits.
            // Integer.MAX_VALUE >> 2 is 536870911, the largest such value, and AT_MOST lets the
            // grid size itself to all of its rows.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        }
    }

    /**
     * 设置是否有滚动条
     */
    public void setmHaveScrollbar(boolean flag) {
        // Nothing here requests a new layout, so the change applies at the next measure pass.
        haveScrollbar = flag;
    }

}
