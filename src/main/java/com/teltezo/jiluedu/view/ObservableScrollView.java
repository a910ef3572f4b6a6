/*
 * Scroll view that reports every scroll position change to one optional listener, passing the new
 * and old offsets, before the normal scroll handling runs.
 */
package com.teltezo.jiluedu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {


    private ScrollViewListener listener = null;

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int x,int y,int oldX,int oldY){

        if (listener!=null)
        listener.onScrolled(this,x,y,oldX, oldY);
        super.onScrollChanged(x, y, oldX, oldY);

    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        // Replaces any earlier listener; null stops the reporting.
        this.listener = scrollViewListener;

    }

    public interface ScrollViewListener {
        void onScrolled(ObservableScrollView scrollView, int x, int y, int oldX, int oldY);
    }

}
