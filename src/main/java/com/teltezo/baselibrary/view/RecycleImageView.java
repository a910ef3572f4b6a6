/*
 * AppCompatImageView that clears its drawable when it is detached from the window.
 */
package com.teltezo.baselibrary.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 从窗口分离时释放图片引用的ImageView
 */

public class RecycleImageView extends AppCompatImageView {
    public RecycleImageView(Context context) {
        super(context);
    }

    public RecycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This runs after super, so the image is dropped even if the view is attached again later.
        // The image must then be set again before anything shows.
        this.setImageDrawable(null);
    }


}
