/*
 * Base screen that owns three things: the title bar, built by initTitleBar through ToolbarHelper;
 * the EventBus registration of the screen itself, from onCreate to onDestroy; and a separate
 * ErrorSubscriber, registered only from onResume to onPause. Title text can be set before the
 * toolbar exists, because it is stored and applied later by refreshTitleBar. Request errors posted
 * as KBaseException show a dialog only on the screen that is in front.
 */
package com.teltezo.jiluedu.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.ui.ToolbarHelper;
import com.teltezo.baselibrary.view.ErrorDialogHelper;
import com.teltezo.jiluedu.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 所有页面的基类：标题栏(ToolbarHelper)、Toast、软键盘、EventBus注册，以及请求错误(KBaseException)的提示
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * 日志TAG
     */
    protected String className = getClass().getSimpleName();

    /**
     * Null until initTitleBar runs, so the toolbar getters return null before then.
     */
    private ToolbarHelper toolbarHelper;

    /**
     * Keeps the last title, so a title set before initTitleBar is shown once the toolbar exists.
     */
    private String titleText;

    /**
     * A separate object, so error handling can follow onResume and onPause without touching the
     * screen's own registration.
     */
    private final ErrorSubscriber errorSubscriber = new ErrorSubscriber(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 子类声明了@Subscribe方法时才注册，没有订阅方法时EventBus会抛异常
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so only the visible screen shows error
        // dialogs. The two calls must stay paired, because EventBus throws when one subscriber is
        // registered twice.
        EventBus.getDefault().register(errorSubscriber);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(errorSubscriber);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check is needed because registration in onCreate may have failed silently.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public BaseActivity getSelf() {
        return this;
    }

    /**
     * 布局中需包含R.id.teltezo_toolbar
     */
    protected void initTitleBar() {
        toolbarHelper = new ToolbarHelper(this);
        // Applies any title stored earlier through setTitleText.
        refreshTitleBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // A null title is stored as "", so refreshTitleBar still clears the view.
        setTitleText(title == null ? "" : title.toString());
    }

    public void setTitleText(String title) {
        titleText = title;
        refreshTitleBar();
    }

    public void refreshTitleBar() {
        TextView titleView = getTitleTextView();
        // Before initTitleBar the view is null, so the text is only stored here.
        if (titleView != null && titleText != null) {
            titleView.setText(titleText);
        }
    }

    public Toolbar getToolbar() {
        return toolbarHelper == null ? null : toolbarHelper.getToolbar();
    }

    public TextView getTitleTextView() {
        return toolbarHelper == null ? null : toolbarHelper.getTitleView();
    }

    public void hideToolbar() {
        if (getToolbar() != null) {
            getToolbar().setVisibility(View.GONE);
        }
    }

    public void showToolbar() {
        if (getToolbar() != null) {
            getToolbar().setVisibility(View.VISIBLE);
        }
    }

    /**
     * 标题栏下方的分割线
     */
    public void setBottomLineVisibility(int visibility) {
        View line = findViewById(R.id.teltezo_toolbar_bottom_line);
        if (line != null) {
            line.setVisibility(visibility);
        }
    }

    /**
     * 返回按钮图标
     */
    public void setTitleBarLayout(int navigationIcon) {
        // Needs initTitleBar to have run first, because getToolbar returns null before it.
        getToolbar().setNavigationIcon(navigationIcon);
    }

    public void setRightText(String text) {
        // Needs toolbarHelper, so it must come after initTitleBar.
        toolbarHelper.getRightTextView().setText(text);
    }

    public void setRightText(String text, View.OnClickListener listener) {
        TextView rightView = toolbarHelper.getRightTextView();
        rightView.setText(text);
        // Makes the right text visible, which the single-argument setRightText does not do.
        rightView.setVisibility(View.VISIBLE);
        rightView.setOnClickListener(listener);
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        setRightText(text, listener);
    }

    public void setRightTextColor(int color) {
        toolbarHelper.getRightTextView().setTextColor(color);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void hideKeyboard() {
        // With no focused view there is no window token, so nothing is hidden.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 页面可见时接收ResultCallback.EventBusCallback发出的请求错误并弹框提示
     */
    public static class ErrorSubscriber {

        /**
         * The screen that hosts the error dialog.
         */
        private final Activity activity;

        public ErrorSubscriber(Activity activity) {
            this.activity = activity;
        }

        /**
         * MAIN thread mode delivers the error on the UI thread, as showing a dialog requires.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onRequestError(KBaseException exception) {
            ErrorDialogHelper.showError(activity, exception);
        }
    }
}
