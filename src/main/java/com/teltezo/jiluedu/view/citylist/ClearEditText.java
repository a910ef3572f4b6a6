/*
 * Adds a one-tap clear button to a text field, drawn as the field's right compound drawable. The
 * icon is the drawable set there in the layout, or a packaged fallback. The field registers itself
 * as its own text watcher and focus listener, and these show the icon only while the field is
 * focused and holds text. A touch release that lands in the icon's horizontal band empties the
 * text, which fires the watcher again and hides the icon.
 */
package com.teltezo.jiluedu.view.citylist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.teltezo.jiluedu.R;

/**
 * 类功能描述:带一键清空的搜索栏EditText
 */
@SuppressLint("AppCompatCustomView")
public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {
    /** 清空按钮图标 */
    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /** 初始化控件 */
    private void initView() {
        // Index 2 of the compound drawables array is the right-hand slot, so a drawable set there
        // in XML is reused as the clear icon.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.mipmap.icon_search_delete);
        }
        // setCompoundDrawables draws nothing without bounds, so the intrinsic size is applied once
        // here and reused every time the icon is shown.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        //默认设置隐藏图标
        setClearIconVisible(false);
        //设置焦点改变的监听
        setOnFocusChangeListener(this);
        //设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable editable) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus){
            // Regaining focus with leftover text brings the icon back, while losing focus always
            // hides it.
            setClearIconVisible(getText().length() > 0);
        }else{
            setClearIconVisible(false);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checking the live right slot rather than the field means taps are ignored while the icon
        // is hidden.
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Only x is tested: width 400, right padding 20 and an icon 40 px wide give a hit
                // band of 340 < x < 380, at any height.
                boolean touchable = event.getX() > (getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth()) &&
                        (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    this.setText("");
                }
            }
        }
        // The event still goes to the base class so cursor placement and focus keep working after
        // a clear.
        return super.onTouchEvent(event);
    }

    /**
     * 设置清除图标的显示与隐藏 调用setCompoundDrawables为EditText绘制上去
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        // The left, top and bottom slots are passed back unchanged, so only the right one is
        // swapped.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                right, getCompoundDrawables()[3]);
    }
}
