/*
 * An EditText subclass that paints a centered search icon and a fixed hint text while the field is
 * empty, and shows a clear icon at the right edge only while there is text. The constructor reads
 * sizes and color from styled attributes, builds the hint paint, then installs the clear icon and
 * registers the view as its own focus and text listener. The hint icon is loaded on attach and
 * dropped on detach, and tapping the clear icon's horizontal band empties the text.
 */
package com.teltezo.jiluedu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.teltezo.jiluedu.R;

@SuppressLint("AppCompatCustomView")
public class SearchView extends EditText implements TextWatcher, View.OnFocusChangeListener {
    private float iconSize = 0; //图标大小
    private float hintTextSize = 0; //提示文字大小
    private int hintColor = Color.BLACK; //提示文字颜色
    private Drawable hintIcon; //默认提示图标
    private Paint hintPaint; //提示字体画笔
    private Drawable clearIcon;

    public SearchView(Context context,AttributeSet attrs) {
        super(context,attrs);
        readAttributes(context,attrs);
        initHintPaint();
        initClearIcon();
    }

    private void readAttributes(Context context,AttributeSet attrs){
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.searchedit);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Index 0 is icon size, 1 hint color, 2 hint text size; defaults turn dp into rounded
        // pixels, so density 2 gives a 20.5 px icon and 26.5 px text.
        iconSize = a.getDimension(0, dm.density * 10.0F + 0.5F);
        hintColor = a.getColor(1, Color.rgb(178,178,178));
        hintTextSize = a.getDimension(2, dm.density * 13.0F + 0.5F);
        a.recycle();
    }

    private void initHintPaint(){
        hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hintPaint.setColor(hintColor);
        hintPaint.setTextSize(hintTextSize);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A failed load is swallowed and leaves hintIcon null, which drawHint tolerates by drawing
        // text only.
        if (hintIcon == null) {
            try {
                hintIcon = getContext().getResources().getDrawable(R.mipmap.icon_home_search_off);
                hintIcon.setBounds(0, 0, (int) iconSize, (int) iconSize);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (hintIcon != null) {
            // Unhooking the callback releases the drawable from this view; the next attach loads
            // it again.
            hintIcon.setCallback(null);
            hintIcon = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawHint(canvas);
    }

    private void drawHint(Canvas canvas) {
        String text = getText().toString();
        if (text.length() == 0) {
            Paint textPaint = hintPaint;
            String hint = "搜索课程";
            float textWidth = textPaint.measureText(hint);
            float textHeight = getTextHeight(textPaint);
            // Icon, an 8 px gap and the text are centered as one block, e.g. width 300, icon 20,
            // text 72 gives x = (300-20-72-8)/2 = 100.
            float x = (getWidth() - iconSize - textWidth - 8)/2;
            float y = (getHeight() - iconSize)/2;
            canvas.save();
            // Adding the scroll offsets keeps the hint in place on screen when the EditText
            // content is scrolled.
            canvas.translate(getScrollX() + x, getScrollY() + y);
            if (hintIcon != null) {
                hintIcon.draw(canvas);
            }
            // The baseline centers the full line height vertically, lifts it by the bottom metric,
            // then subtracts y to undo the earlier translation.
            canvas.drawText(hint, getScrollX() + iconSize + 8, getScrollY() + (getHeight() - (getHeight() - textHeight)/2) - hintPaint.getFontMetrics().bottom - y, hintPaint);
            canvas.restore();
        }
    }

    public float getTextHeight(Paint textPaint) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return fm.bottom - fm.top;
    }

    private void initClearIcon(){
        // Slot 2 is the right compound drawable, so a right drawable set in layout wins over the
        // default.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null){
            clearIcon = getResources().getDrawable(R.mipmap.icon_search_delete);
        }
        // setCompoundDrawables draws with the bounds already set, so they must be set here.
        clearIcon.setBounds(0,0,clearIcon.getIntrinsicWidth(),clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        // The left, top and bottom drawables are passed back unchanged; only the right slot
        // toggles.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The right slot is non-null only while the clear icon is visible.
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Only the x position is checked, so a tap at any height within the icon's width
                // clears.
                boolean isClear = (
                        (event.getX() > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()))
                        && (event.getX() < (getWidth() - getPaddingRight())));
                if (isClear){
                    setText("");
                }
            }
        }
        // The event still reaches super, so cursor and focus handling run after a clear.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        boolean isVisible = hasFocus && getText().length() > 0;
        setClearIconVisible(isVisible);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Unlike onFocusChange, this shows the icon for any non-empty text regardless of focus.
        setClearIconVisible(text.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
