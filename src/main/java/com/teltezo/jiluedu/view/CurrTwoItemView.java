/*
 * Hosts a single-column RecyclerView and settles scroll conflicts with its parent through a touch
 * listener. The listener remembers where the finger went down and on each move asks the parent to
 * hold off or to resume intercepting, based on direction, the static HomeFragment.instanceCount
 * and itemOffset. It never consumes events itself, so the RecyclerView still scrolls normally.
 */
package com.teltezo.jiluedu.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.main.fragment.HomeFragment;

public class CurrTwoItemView extends RelativeLayout {
    private Context context;
    private RecyclerView recyclerView;
    /**
     * downX and downY hold the last ACTION_DOWN position; itemOffset gates the downward case and
     * keeps its default 0 unless assigned.
     */
    float downX,downY,itemOffset;
    public CurrTwoItemView(Context context) {
        super(context);
        initView(context);
    }

    public CurrTwoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CurrTwoItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.curr_two_item, this, true);

        recyclerView = view.findViewById(R.id.item_home_course_list);


        // A span count of 1 lays items out in one column.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
        recyclerView.setLayoutManager(layoutManager);

        //滑动冲突：
        // ↓ 子视图的RecyclerView需要添加一个RecyclerView.OnItemTouchListener
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {

                switch (e.getAction()) {
                    // 1. 记录按下的位置
                    case MotionEvent.ACTION_DOWN:
                        downY = e.getY();
                        downX = e.getX();
                        break;
                    // 2 手指移动的过程当中
                    // 2.1 水平移动的距离与竖直移动的距离做对比
                    // 2.1.1 竖直移动且 HomeFragment.instanceCount >= 3 时，不让父控件拦截
                    // 2.1.2 其他情况交给父控件拦截
                    case MotionEvent.ACTION_MOVE:
                        // Horizontal moves skip the block below and reach the call that lets the
                        // parent intercept.
                        if(Math.abs(e.getX() - downX) > Math.abs(e.getY() - downY)){
                            //水平移动
                        }else {
                            // A negative delta means the finger moves up: from y=500 to y=480
                            // gives -20, and with instanceCount at 3 or more the parent is kept
                            // from taking the gesture.
                            if (e.getY() - downY < 0) {
                                if (HomeFragment.instanceCount >= 3) {
                                    recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                                    break;
                                }
                            } else if (e.getY() - downY > 0){
                                if ((HomeFragment.instanceCount >= 3) && (itemOffset != 0)) {
                                    recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                                    break;
                                }
                            } else {
                                // With no vertical change the earlier request is left as it is.
                                break;
                            }
                        }
                        // Reached by horizontal moves and by vertical ones that fail their checks,
                        // handing interception back to the parent.
                        recyclerView.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // False means the listener never takes the event; its only effect is the request
                // to the parent.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
    }
}
