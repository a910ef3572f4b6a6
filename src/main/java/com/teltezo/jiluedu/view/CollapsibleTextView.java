/*
 * Shows a description with a toggle label and arrow that switch between two visible lines and up
 * to fifteen. setDesc sets the text and the TOEXPAND state, then onLayout, while flag is false,
 * checks the line count: two lines or fewer hides the toggle, otherwise it posts ExpandToggleTask.
 * A click clears flag and requests layout, so the next layout posts the task again and it flips
 * the state.
 */
package com.teltezo.jiluedu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltezo.jiluedu.R;

// 默认显示2行文本，点击展开则最多显示15行，再次点击则收起为2行
public class CollapsibleTextView extends LinearLayout implements View.OnClickListener{
    private static final int SHRINKUP = 0;
    private static final int EXPAND = 1;
    private static final int TOEXPAND = 2;

    private TextView descTextView;
    private TextView opTextView;
    private ImageView arrowImage;
    private String spreadText,shrinkText;
    /**
     * Names the step the next ExpandToggleTask run takes: TOEXPAND collapses to two lines, EXPAND
     * opens to fifteen.
     */
    private int state;

    /**
     * True once the current text has been checked in onLayout; setDesc does not clear it, so new
     * text is rechecked only after a click or setFlag(false).
     */
    private boolean flag;

    public CollapsibleTextView(Context context){
        this(context, null);
    }
    public CollapsibleTextView(Context context, AttributeSet attrs){
        super(context, attrs);
        shrinkText = context.getString(R.string.desc_shrinkup);
        spreadText = context.getString(R.string.desc_spread);

        View view = inflate(context, R.layout.collapsible_textview, this);

        view.setPadding(0, -1, 0, 0);
        this.descTextView = view.findViewById(R.id.desc_tv);
        this.opTextView = view.findViewById(R.id.desc_op_tv);
        this.arrowImage = view.findViewById(R.id.down_up_img);
        this.opTextView.setOnClickListener(this);
    }
    public boolean getFlag() {
        return flag;
    }
    public void setFlag(boolean flag) {
        this.flag = flag;
    }
    /**
     * Does not toggle here; clearing flag makes the next onLayout post the toggle task.
     */
    public void onClick(View v){
        flag = false;
        requestLayout();
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b){
        super.onLayout(changed, l, t, r, b);
        // flag 为 false 时才重新判断行数并切换展开状态，避免每次 onLayout 都重复设置
        if (!flag){
            flag = true;
            if(this.descTextView.getLineCount() <= 2){

                state = SHRINKUP;
                this.opTextView.setVisibility(GONE);
                this.arrowImage.setVisibility(GONE);
                this.descTextView.setMaxLines(3);

            }else {
                // Posted so the line and visibility changes run after this layout pass, not inside
                // it.
                post(new ExpandToggleTask());
            }
        }
    }
    public final void setDesc(CharSequence desc, TextView.BufferType bufferType){
        this.descTextView.setText(desc, bufferType);
        this.state = TOEXPAND; // 初始化状态

        requestLayout();
    }

    class ExpandToggleTask implements Runnable {
        public void run(){
            if(state == TOEXPAND){
                state = EXPAND;

                // After collapsing, the label offers spreadText and the arrow points down at
                // rotation 0.
                descTextView.setMaxLines(2); // 收起时显示2行
                opTextView.setVisibility(VISIBLE);
                arrowImage.setVisibility(VISIBLE);
                opTextView.setText(spreadText);
                arrowImage.setRotation(0);
            } else if(state == EXPAND){
                state = TOEXPAND;

                // After expanding, the label offers shrinkText and the arrow turns 180 degrees.
                descTextView.setMaxLines(15);
                opTextView.setVisibility(VISIBLE);
                arrowImage.setRotation(180);
                opTextView.setText(shrinkText);
            }
        }
    }
}
