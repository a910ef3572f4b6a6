/*
 * Clips an image to a rectangle with separately rounded corners. initAttrs reads four radii from
 * styled attributes, onLayout caches the view's size, and onDraw builds a path with a quadratic
 * curve at each corner, clips the canvas to it and only then lets the image draw. setRadius
 * replaces the radii in top-left, top-right, bottom-left, bottom-right order.
 */
package com.teltezo.jiluedu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.teltezo.jiluedu.R;

/**
 * 圆角ImageView
 */
public class CustomRoundAngleImageView extends AppCompatImageView {

    int topLeftRadius = 0;
    int topRightRadius = 0;
    int bottomLeftRadius = 0;
    int bottomRightRadius = 0;

    public CustomRoundAngleImageView(Context context) {
        this(context, null);
        initAttrs(context, null);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttrs(context, attrs);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Below API 18, clipPath does not work on hardware-accelerated canvases, so the view draws
        // in software.
        if (android.os.Build.VERSION.SDK_INT < 18) { //API小于18时，使用软件层绘制
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomRoundAngleImageView);
        // Each radius is read by index with default 0, so a missing attribute leaves that corner
        // square.
        bottomLeftRadius = ta.getInt(0, 0);
        bottomRightRadius = ta.getInt(1, 0);
        topLeftRadius = ta.getInt(2, 0);
        topRightRadius = ta.getInt(3, 0);
        ta.recycle();
    }


    float viewWidth,viewHeight;
    @Override
    protected void onDraw(Canvas canvas) {
        if (viewWidth >= 12) {
            float height = viewHeight;
        }
        // Each corner's control point is the corner itself: at width 100, height 60 and radius 10,
        // the path runs from (10,0) to (90,0), then curves through (100,0) to (100,10).
        Path path = new Path();
        path.moveTo(topRightRadius, 0);
        path.lineTo(viewWidth - topRightRadius, 0);
        path.quadTo(viewWidth, 0, viewWidth, topRightRadius);
        path.lineTo(viewWidth, viewHeight - bottomRightRadius);
        path.quadTo(viewWidth, viewHeight, viewWidth - bottomRightRadius, viewHeight);
        path.lineTo(bottomLeftRadius, viewHeight);
        path.quadTo(0, viewHeight, 0, viewHeight - bottomLeftRadius);
        path.lineTo(0, topLeftRadius);
        path.quadTo(0, 0, topLeftRadius, 0);
        canvas.clipPath(path);
        super.onDraw(canvas);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Cached for onDraw; both are 0 until the first layout.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    /**
     * New values take effect at the next onDraw.
     */
    public void setRadius(int p1, int p2, int p3, int p4) {
        topLeftRadius = p1;
        topRightRadius = p2;
        bottomLeftRadius = p3;
        bottomRightRadius = p4;
    }
}
