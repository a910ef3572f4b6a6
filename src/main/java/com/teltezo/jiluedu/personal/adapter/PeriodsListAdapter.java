/*
 * Binds class periods into a list grouped by day. A row shows its date header only when its
 * formatted date differs from the previous item's, which bindItem looks up in the data list by
 * index, so rows bound out of order still group correctly. Each row also shows the title, start
 * time, serial number and a state label styled by state code. Tapping the label opens the live
 * class screen with the period for states 2 and 4.
 */
package com.teltezo.jiluedu.personal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.teltezo.baselibrary.adapter.BaseRecyclerAdapter;
import com.teltezo.baselibrary.base.BaseViewHolder;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.util.DateFormatUtils;
import com.teltezo.jiluedu.bean.PeriodsBean;
import com.teltezo.jiluedu.course.activity.CourseLiveActivity;

import java.util.List;

public class PeriodsListAdapter extends BaseRecyclerAdapter<PeriodsBean> {

    /**
     * Used for strings, colors and drawables, and to start the live class screen.
     */
    Context context;
    /**
     * Holds the date of the row above the one being bound. The date header is shown only when it
     * changes.
     */
    private String lastDate = "";

    public PeriodsListAdapter(Context context, int layout, List<PeriodsBean> datas) {
        super(context, R.layout.item_user_curr_list, datas);
        this.context = context;
    }

    @Override
    @SuppressLint("NewApi")
    public void bindItem(BaseViewHolder helper, final PeriodsBean currData) {
        View titleBar = helper.getViewById(R.id.curr_title_bar);
        View viewLine = helper.getViewById(R.id.up_view_line);
        TextView startTime = helper.getViewById(R.id.curr_start_time);//开课日期
        TextView des = helper.getViewById(R.id.curr_des);//课程title
        final TextView stateView = helper.getViewById(R.id.curr_start_img);//课程状态
        TextView startText = helper.getViewById(R.id.curr_start_text);//开课时间
        TextView perText = helper.getViewById(R.id.item_per_curr);//下方当前课程第几课时


        String timeStr = DateFormatUtils.formatDate(currData.getOnTime());
        int index = helper.getItemIndex();
        // For example, if items 2 and 3 format to the same date, item 3 hides its header whether
        // or not item 2 was bound just before it.
        lastDate = index == 0 ? "" : DateFormatUtils.formatDate(data.get(index - 1).getOnTime());

        //判断上一个课程时间和自己的时间是否一样
        if (!lastDate.equals(timeStr)) {
            titleBar.setVisibility(View.VISIBLE);
            startTime.setText(timeStr);
            lastDate = timeStr;
        } else {
            titleBar.setVisibility(View.GONE);
        }

        //课程title
        des.setText(currData.getCourseTitle());
        //开课时间
        startText.setText(currData.getOnTime() == 0 ? "开课时间" : DateFormatUtils.formatDateMinute(currData.getOnTime()));
        //课程课时
        perText.setText(String.format(context.getString(R.string.course_position_curr), currData.getSerialNumber() + ""));
        //课程状态
        stateView.setText(currData.getStateDesc());
        // A new listener is set on each bind, replacing the one a recycled view held for an
        // earlier item.
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入直播课堂
                if (currData.getState() == 2 || currData.getState() == 4) {
                    Intent intent = new Intent(context, CourseLiveActivity.class);
                    intent.putExtra("periods", currData);
                    context.startActivity(intent);
                }
            }
        });

        // States 1 and 3 share the muted style and states 2 and 4 share the highlighted one; other
        // values set neither, so the view keeps the style it last had.
        if (currData.getState() == 1) {
            stateView.setTextColor(context.getColor(R.color.area_city_title_text_color));
            stateView.setBackground(context.getDrawable(R.drawable.bg_shadow_text_will_start_sq));
        } else if (currData.getState() == 2) {
            stateView.setTextColor(context.getColor(R.color.tab_main_color));
            stateView.setBackground(context.getDrawable(R.drawable.bg_shadow_text_start_sq));
        } else if (currData.getState() == 3) {
            stateView.setTextColor(context.getColor(R.color.area_city_title_text_color));
            stateView.setBackground(context.getDrawable(R.drawable.bg_shadow_text_will_start_sq));
        } else if (currData.getState() == 4) {
            stateView.setTextColor(context.getColor(R.color.tab_main_color));
            stateView.setBackground(context.getDrawable(R.drawable.bg_shadow_text_start_sq));
        }

    }

    /**
     * Clears the remembered date. bindItem reads the date of the row above itself, so the first
     * row shows its date header with or without this call.
     */
    public void resetDate() {
        lastDate = "";
    }
}
