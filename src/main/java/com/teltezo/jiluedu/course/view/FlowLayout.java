/*
 * Lays children out left to right and wraps to a new row when the next child, with its horizontal
 * margins, would pass the width inside the padding. onMeasure measures every child and sums row
 * heights to size the view. onLayout then regroups the children into rows from their measured
 * sizes and positions them, so it depends on measurement having run first.
 */
package com.teltezo.jiluedu.course.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    /**
     * lines.get(i) holds the views of row i and lineHeights.get(i) holds its height; both lists
     * are rebuilt together on each layout pass.
     */
    private List<List<View>> lines = new ArrayList<>();//记录每一行的view
    private List<Integer> lineHeights = new ArrayList<>();//记录每一行的高度

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 重写 generateLayoutParams()实现自己的 LayoutParams
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get margin params, which the casts in onMeasure and onLayout
        // rely on.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //1.之前存储的数据清空
        lines.clear();
        lineHeights.clear();
        //2.得到控件的宽度
        int lineWidth = getWidth();
        //3.计算每一行的内容宽高
        int lineHeight = 0;
        int cl = 0;
        //3.1保存 每一行的view
        List<View> lineViews = new ArrayList<>();
        //4.循环遍历所有的子view
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cWidth = child.getMeasuredWidth();
            int cHeight = child.getMeasuredHeight();
            // Example: padded width 300 and children taking 120, 120 and 100 with margins; 120 +
            // 120 = 240 fits, but 240 + 100 = 340 exceeds 300, so the third child starts row two.
            if (cWidth + cl + lp.leftMargin + lp.rightMargin > lineWidth - getPaddingLeft() - getPaddingRight()) {
                //换行 ,并开启新的一行。
                lineHeights.add(lineHeight);
                lines.add(lineViews);
                // The finished row is stored, and the new row's height starts from the child that
                // did not fit.
                lineHeight = lp.topMargin + cHeight + lp.bottomMargin;//新一行的行高从当前控件开始
                cl = 0;//行宽要归零
                lineViews = new ArrayList<>();//新的行保存view

            }
            //累加当前行的宽度
            cl += (cWidth + lp.leftMargin + lp.rightMargin);
            lineHeight = Math.max(lineHeight, cHeight + lp.topMargin + lp.bottomMargin);
            lineViews.add(child);//当前行保存控件
        }

        //记录最后一行
        lineHeights.add(lineHeight);
        // The loop stores a row only when a child overflows, so the last row is added here.
        lines.add(lineViews);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int size = lines.size();
        for (int i = 0; i < size; i++) {
            //取出第i行的view
            List<View> views = lines.get(i);
            lineHeight = lineHeights.get(i);
            for (int j = 0; j < views.size(); j++) {
                View child = views.get(j);
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                // Each child is offset by its own left and top margins; left then advances by the
                // child's full margin box so the next child follows it.
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();//控件右坐标
                int bc = tc + child.getMeasuredHeight();//控件下坐标
                child.layout(lc, tc, rc, bc);
                left += (child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            }
            // Each row restarts at the left padding, and the next row begins below the tallest
            // child of this one.
            left = getPaddingLeft();
            top += lineHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);//父控件参考的宽度
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);//父控件参考的高度
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;//所有内容的实际宽度
        int height = 0;//所有内容的实际高度
        int lineWidth = 0;//一行内容的宽度
        int lineHeight = 0;//一行内容的高度
        int cCount = getChildCount();//子view的个数
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            //测量子view的宽和高
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            //得到LayoutParams
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            //子view占据的宽度
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            //子view占据的高度
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            //换行时候
            if (lineWidth + childWidth > widthSize - getPaddingLeft() - getPaddingRight()) {
                //取最大的
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                //叠加行宽
                lineWidth += childWidth;
                //得到最大行高
                lineHeight = Math.max(lineHeight, childHeight);
            }
            //处理最后一行
            if (i == cCount - 1) {
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }
        }

        // In EXACTLY mode the parent's size is used as is; otherwise the view reports the content
        // size plus padding.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : width + getPaddingLeft() + getPaddingRight(),
                heightMode == MeasureSpec.EXACTLY ? heightSize : height + getPaddingTop() + getPaddingBottom());
    }
}
