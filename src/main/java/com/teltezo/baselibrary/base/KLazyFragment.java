/*
 * Delays building a fragment's real content until the fragment becomes visible, but only when the
 * "intent_boolean_lazyLoad" argument is true. Otherwise the content is built immediately. While
 * hidden, onPrepareView installs an empty FrameLayout as the content view. setUserVisibleHint
 * later runs onCreateViewLazy, and its setContentView or inflateContent calls place the real
 * content inside that frame. The final lifecycle overrides map onto the onLazy hooks, gated by
 * lazyViewCreated; lazyLoaded records whether resume or pause fired last.
 */
package com.teltezo.baselibrary.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * fragment 延迟加载（预加载）基类
 */

public class KLazyFragment extends KBaseFragment {
    /**
     * fragment 预加载标识
     */
    private boolean lazyViewCreated;
    /**
     * fragment 生命周期控制标识
     */
    private boolean lazyLoaded;
    private boolean lazyLoadEnabled;
    private FrameLayout lazyContainer;
    /**
     * Kept so that onCreateViewLazy, when run later from setUserVisibleHint, still receives the
     * state passed to onCreateView.
     */
    private Bundle pendingSavedState;

    public KLazyFragment() {
        lazyViewCreated = false;
        lazyLoaded = false;
        lazyLoadEnabled = false;
    }

    @Deprecated
    @Override
    protected final void onPrepareView(Bundle savedInstanceState) {
        super.onPrepareView(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key keeps the current value, which starts false.
            lazyLoadEnabled = bundle.getBoolean("intent_boolean_lazyLoad", lazyLoadEnabled);//预加载
        }
        if (lazyLoadEnabled) {//延迟加载(预加载)
            pendingSavedState = savedInstanceState;
            // Already visible on first creation: the real content is built right away, with no
            // placeholder frame.
            if (getUserVisibleHint() && !lazyViewCreated) {
                lazyViewCreated = true;
            } else {
                lazyContainer = new FrameLayout(getContext());
                lazyContainer.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                super.setContentView(lazyContainer);
                return;
            }
        } else {
            lazyViewCreated = true;
        }
        onCreateViewLazy(savedInstanceState);
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    @Override
    public void setContentView(View view) {
        // A content view with a parent means the placeholder frame is already attached, so the new
        // view replaces the frame's children instead of the content view. When the view was built
        // immediately, lazyContainer is null and the else branch is taken.
        if (lazyLoadEnabled && getContentView() != null && getContentView().getParent() != null) {
            lazyContainer.removeAllViews();
            lazyContainer.addView(view);
        } else {
            super.setContentView(view);
        }
    }

    @Deprecated
    @Override
    public final void onStart() {
        super.onStart();
        if (lazyViewCreated) {
            onLazyStart();
        }
    }

    @Deprecated
    @Override
    public final void onResume() {
        super.onResume();
        // onLazyResume() runs only when lazyLoaded is unset, and onLazyPause() runs only when it is set. This
        // keeps the resume and pause calls in pairs.
        if (lazyViewCreated && !lazyLoaded && getUserVisibleHint()) {
            lazyLoaded = true;
            onLazyResume();
        }
    }

    @Deprecated
    @Override
    public final void onPause() {
        super.onPause();
        if (lazyViewCreated && lazyLoaded && getUserVisibleHint()) {
            lazyLoaded = false;
            onLazyPause();
        }
    }

    @Deprecated
    @Override
    public final void onStop() {
        super.onStop();
        if (lazyViewCreated) {
            onLazyStop();
        }
    }

    @Deprecated
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (lazyViewCreated) {
            onLazyDestroy();
        }
        // Reset so that the next view creation decides again between building immediately and
        // using the placeholder.
        lazyViewCreated = false;
    }

    @Override
    public void inflateContent(int resId) {
        if (lazyLoadEnabled && getContentView() != null && getContentView().getParent() != null) {
            lazyContainer.removeAllViews();
            View lazyContentView = layoutInflater.inflate(resId, lazyContainer, false);
            lazyContainer.addView(lazyContentView);
        } else {
            super.inflateContent(resId);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // First time visible with a placeholder in place: build the content now and start it. The
        // content-view check skips this when no view exists, such as before onCreateView or after
        // onDestroyView.
        if (isVisibleToUser && !lazyViewCreated && getContentView() != null) {
            lazyViewCreated = true;
            onCreateViewLazy(pendingSavedState);
            onLazyStart();
        }
        // Runs right after the block above too, so the first visibility yields onCreateViewLazy,
        // onLazyStart, then onLazyResume; every later hint change flips lazyLoaded and calls
        // resume or pause.
        if (lazyViewCreated && getContentView() != null) {
            if (isVisibleToUser) {
                lazyLoaded = true;
                onLazyResume();
            } else {
                lazyLoaded = false;
                onLazyPause();
            }
        }
    }

    /**
     * 延迟视图创建后调用
     */
    protected void onLazyStart() {
    }

    /**
     * fragment可见时，调用
     */
    protected void onLazyResume() {
    }

    /**
     * fragment切换到不可见时调用
     */
    protected void onLazyPause() {
    }

    protected void onLazyStop() {
    }

    /**
     * 界面销毁时调用
     */
    protected void onLazyDestroy() {
    }


}
