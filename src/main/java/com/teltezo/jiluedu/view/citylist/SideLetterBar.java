/*
 * Draws a vertical alphabet index of 27 labels, "#" and then A to Z, spread over equal-height
 * cells sized from the view's height. Drawing centres each label in its cell. Touch down and move
 * map the finger's y to a cell and report a newly entered label to the registered listener.
 * Release resets the selection so the next touch reports again.
 */
package com.teltezo.jiluedu.view.citylist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.teltezo.jiluedu.R;

/**
 * 类功能描述:字母索引侧边栏
 */

public class SideLetterBar extends View{

    /** 选中字母改变监听器 */
    public interface OnLetterTouchListener{

        void onLetterSelected(String letter);
    }

    /**
     * This order fixes both the drawing order and the index that a touch's y maps to.
     */
    private String[] letters = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private OnLetterTouchListener listener;
    private Paint paint;
    /**
     * -1 means no active touch, so the first cell touched always counts as a change.
     */
    private int selectedIndex = -1;
    /** 文字颜色 */
    private int highlightColor;
    /** 控件宽度 */
    private int width;
    /** 每个字母所占高度 */
    private float cellHeight;

    public SideLetterBar(Context context) {
        super(context);
        init(context);
    }

    public SideLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SideLetterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 计算文字高度
     * @param text   字母
     * @return 文字高度
     */
    private int measureTextHeight(String text) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        // Uses the glyph's tight bounds rather than the font line height, so labels are centred on
        // their ink.
        return rect.height();
    }

    /** 初始化配置一些画笔 */
    private void init(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(-1);
        paint.setTextSize(30.0F);
        paint.setTextAlign(Paint.Align.CENTER);
        highlightColor = ContextCompat.getColor(context, R.color.tab_main_color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < letters.length; i++) {
            float x = width / 2;
            // The baseline is the cell top plus half the cell plus half the glyph height; with
            // cellHeight 20, a glyph 10 high and i = 0 this gives y = 5 + 10 + 0 = 15.
            float y = measureTextHeight(letters[i]) / 2 + cellHeight / 2 + i * cellHeight;
            paint.setColor(highlightColor);
            canvas.drawText(letters[i], x, y, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = getMeasuredWidth();
        // Multiplying by 1F keeps the cell height fractional; a height of 540 over 27 labels gives
        // 20.0.
        cellHeight = getMeasuredHeight() * 1F / letters.length;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Truncation maps y to a cell: with cellHeight 20, y = 45 gives index 2, which is
                // "B". Touches above or below the bar give indices out of range, and these are not
                // reported.
                int index = (int) (event.getY() / cellHeight);
                if (selectedIndex != index && index >= 0 && index < letters.length&& listener != null) {
                    listener.onLetterSelected(letters[index]);
                }
                // Stored whether or not it was reported, so moving within one cell fires the
                // listener only once.
                selectedIndex = index;
                break;
            case MotionEvent.ACTION_UP:
                selectedIndex = -1;
                break;
        }
        invalidate();
        // Returning true claims the gesture, so move and up events keep arriving here.
        return true;
    }


    public void setOnTouchLetterListener(OnLetterTouchListener listener) {
        this.listener = listener;
    }
}
