/*
 * Shows or hides the teltezo_progress ProgressBar inside a given view: hide sets GONE, so the bar
 * takes no space, and reset sets VISIBLE. The bar is looked up once in the constructor, which
 * throws when it is absent, so hide and reset always act on the bar found then.
 */
package com.teltezo.baselibrary.ui;

import android.view.View;
import android.widget.ProgressBar;

import com.teltezo.baselibrary.R;

/**
 * 加载指示器
 */
public class LoadingIndicator {
    private ProgressBar progressBar;

    /**
     * The view must contain R.id.teltezo_progress, otherwise construction throws
     * IllegalStateException.
     */
    public LoadingIndicator(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.teltezo_progress);
        checkProgressBar();
    }

    private void checkProgressBar() {
        if (progressBar == null) {
            throw new IllegalStateException("ProgressBar is null");
        }
    }

    /**
     * 隐藏指示器
     */
    public void hide() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 恢复为显示状态
     */
    public void reset() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
