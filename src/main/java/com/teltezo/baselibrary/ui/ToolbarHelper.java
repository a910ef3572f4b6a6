/*
 * Binds an activity's toolbar layout, installs it as the support action bar and keeps its child
 * views for later use. The constructor finds the toolbar, caches its children through setToolbar,
 * hides the action bar's own title and shows a back arrow drawn with icon_back. Titles go to the
 * custom titleView, since the built-in action bar title is turned off.
 */
package com.teltezo.baselibrary.ui;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.teltezo.baselibrary.R;

public class ToolbarHelper {

    private String TAG = ToolbarHelper.class.getSimpleName();
    
    private Toolbar toolbar;

    /**
     * setToolbar does not check the child lookups, so this and the other child views are null when
     * the toolbar layout lacks that id.
     */
    private TextView titleView;

    private TextView leftTextView;

    private TextView rightTextView;

    private Spinner spinner;

    private View likeView;

    private View shareView;

    private View moreView;

    /**
     * The activity layout must contain R.id.teltezo_toolbar. It becomes the support action bar, and
     * the calls that follow act on that action bar.
     */
    public ToolbarHelper(AppCompatActivity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        
        setToolbar((Toolbar) activity.findViewById(R.id.teltezo_toolbar));
        
        activity.setSupportActionBar(toolbar);
        
        // Turning off the built-in title leaves titleView as the only place title text shows.
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);     
    }
    
    public Toolbar getToolbar() {  
        return this.toolbar ;
    }
    
    public void hideHomeAsUp(AppCompatActivity activity) {
        if (activity != null) {
            // Relies on the support action bar that the constructor installed on this activity.
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }
    
    public void setTitle(AppCompatActivity activity, int resid) {        
        if (activity != null) {
            ActionBar actionBar = activity.getSupportActionBar();
      
     
            
            // The text is set only when the activity has an action bar and the layout has a title
            // view; otherwise the call does nothing.
            if (actionBar != null && titleView != null) {
                titleView.setText(resid);
            }
        }
    }
    
    /**
     * 绑定toolbar并初始化其中的组件
     * 
     * @param toolbar
     */
    public void setToolbar(Toolbar toolbar) {
        // A missing toolbar throws here, before setSupportActionBar is reached.
        if (toolbar == null) {
            throw new IllegalArgumentException("Toolbar R not find");
        }

        // The child lookups below search only this toolbar's subtree.
        this.toolbar = toolbar ;
        
        // 初始化组件
        titleView = (TextView) toolbar.findViewById(R.id.teltezo_toolbar_title);
        leftTextView = (TextView) toolbar.findViewById(R.id.teltezo_toolbar_left_txt);
        rightTextView = (TextView) toolbar.findViewById(R.id.teltezo_toolbar_right_txt);
        spinner = (Spinner) toolbar.findViewById(R.id.teltezo_toolbar_spinner);

        // 收藏
        likeView = toolbar.findViewById(R.id.teltezo_toolbar_like);

        //分享
        shareView = toolbar.findViewById(R.id.teltezo_toolbar_share);

        //更多
        moreView = toolbar.findViewById(R.id.teltezo_toolbar_more);


    }

    /**
     * 获取标题
     * @return
     */
    public TextView getTitleView() {
        return titleView;
    }

    /**
     * 获取右侧按钮
     * @return
     */
    public TextView getRightTextView() {
        return rightTextView;
    }
}
