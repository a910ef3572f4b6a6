/*
 * Five-star rating control with a text label for the score. A tap on a star sets the score to that
 * star's number through setTxtScore, which updates the label and selects every star up to the
 * score. Tapping the first star when the score is already 1 clears it to 0. setClickAble(false)
 * makes the control display-only, while setTxtScore still works.
 */
package com.teltezo.jiluedu.course.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltezo.jiluedu.R;

public class StareView extends RelativeLayout implements View.OnClickListener {

    private TextView scoreText;

    private ImageView star1;

    private ImageView star2;

    private ImageView star3;

    private ImageView star4;

    private ImageView star5;

    /**
     * 分数
     */
    private int score;

    /**
     * 获取分数
     */
    public int getScore() {
        return score;
    }

    /**
     * When false, star taps are ignored.
     */
    private boolean clickable = true;

    public StareView(Context context) {
        super(context);
        initView(context);
    }

    public StareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.stare_view, this, true);

        scoreText = (TextView) findViewById(R.id.stare_txt_score);
        star1 = (ImageView) findViewById(R.id.stare_view_1);
        star2 = (ImageView) findViewById(R.id.stare_view_2);
        star3 = (ImageView) findViewById(R.id.stare_view_3);
        star4 = (ImageView) findViewById(R.id.stare_view_4);
        star5 = (ImageView) findViewById(R.id.stare_view_5);
        star1.setOnClickListener(this);
        star2.setOnClickListener(this);
        star3.setOnClickListener(this);
        star4.setOnClickListener(this);
        star5.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stare_view_1:
                if (clickable) {
                    // The first star toggles, so a rating can be cleared back to 0; the other
                    // stars always set their own value.
                    if (score == 1) {
                        setTxtScore(0);
                    } else {
                        setTxtScore(1);
                    }
                }
                break;
            case R.id.stare_view_2:
                if (clickable)
                    setTxtScore(2);
                break;
            case R.id.stare_view_3:
                if (clickable)
                    setTxtScore(3);
                break;
            case R.id.stare_view_4:
                if (clickable)
                    setTxtScore(4);
                break;
            case R.id.stare_view_5:
                if (clickable)
                    setTxtScore(5);
                break;
        }
    }

    public void setClickAble(boolean clickable) {
        this.clickable = clickable;
    }

    public void setTxtScore(int score) {
        // No range check: a value above 5 is shown with all stars selected, and one below 1 with
        // none.
        this.score = score;
        scoreText.setText("" + (score) + "分");
        // A star is selected once the score reaches its position; e.g. score 3 selects stars 1 to
        // 3 and clears 4 and 5.
        star1.setSelected(score > 0);
        star2.setSelected(score > 1);
        star3.setSelected(score > 2);
        star4.setSelected(score > 3);
        star5.setSelected(score > 4);
    }
}
