/*
 * Wraps one TextView from an inflated layout. Each constructor stores the context and runs
 * initView, which records the screen size through DisplayUtils and inflates the layout into this
 * view. setTxt writes straight to that TextView.
 */
package com.teltezo.jiluedu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltezo.baselibrary.image.DisplayUtils;
import com.teltezo.jiluedu.R;

public class ImageInfoView extends RelativeLayout {
    private Context context;

    private TextView infoText;

    private int screenWidth;
    private int screenHeight;

    private int defaultSize = 200;

    public ImageInfoView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ImageInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ImageInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        screenWidth = DisplayUtils.getScreenWidth(context);
        screenHeight= DisplayUtils.getScreenHeight(context);

        // Passing this as root attaches the layout, so the returned view is this layout and the
        // lookup searches its children.
        View view = inflate(context, R.layout.custom_infotext_view, this);

        infoText = view.findViewById(R.id.txt);
    }
    public void setTxt(String txt){
        infoText.setText(txt);
    }
}
