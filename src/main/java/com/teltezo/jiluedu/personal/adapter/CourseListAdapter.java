/*
 * Binds CourseInfo items into course rows. The constructor fixes each row's image box size from
 * the screen width. bindItem applies that size, fills the price, class count, title and state
 * text, and loads the thumbnail cropped to the same box. Tapping a row opens the course detail
 * screen when the course can be opened and otherwise shows the given reason in a dialog.
 */
package com.teltezo.jiluedu.personal.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltezo.baselibrary.adapter.BaseRecyclerAdapter;
import com.teltezo.baselibrary.base.BaseViewHolder;
import com.teltezo.baselibrary.image.DisplayUtils;
import com.teltezo.baselibrary.image.ImageLoader;
import com.teltezo.baselibrary.view.DialogHelper;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.bean.CourseInfo;
import com.teltezo.jiluedu.course.activity.CourseInfoUnBuyActivity;

import java.util.List;

/**
 * 课程列表adapter
 */
public class CourseListAdapter extends BaseRecyclerAdapter<CourseInfo> {
    /**
     * Must be an Activity, since showMessage casts it.
     */
    Context context;

    int itemWidth;
    int itemHeight;
    public CourseListAdapter(Context context, final int layout, List<CourseInfo> datas) {
        super(context,R.layout.course_info_layout,datas);
        this.context=context;
        // Integer math: on a 1080-pixel-wide screen the width is 432 and the height is 432 * 11 /
        // 16 = 297.
        itemWidth = DisplayUtils.getScreenWidth(context) * 2 / 5;
        itemHeight = itemWidth * 11 / 16;
    }

    @Override
    public void bindItem(BaseViewHolder helper, final CourseInfo course) {
        View bar = helper.getViewById(R.id.item_curr_bar);
        //图片展示窗口
        View imgBar = helper.getViewById(R.id.relative_img_bar);
        // Overrides the layout's size for the image box with the computed values.
        ViewGroup.LayoutParams params = imgBar.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        imgBar.setLayoutParams(params);

        ImageView img = helper.getViewById(R.id.item_course_img);
        TextView des = helper.getViewById(R.id.item_course_des);
        TextView date = helper.getViewById(R.id.item_course_date);
        TextView time = helper.getViewById(R.id.item_course_time);
        TextView money = helper.getViewById(R.id.item_course_money);

        //价格
        int price = (int) Float.parseFloat(course.getPrice());
        money.setText(String.format(context.getString(R.string.course_money_curr), price+""));

        //总课时数
        time.setText(String.format(context.getString(R.string.course_total_curr), course.getTotalClassCount()+""));

        //课程名称
        des.setText(course.getTitle());

        //课程状态显示
        date.setText(course.getClassStateDesc());

        String imgPath = course.getThumb();

        // Loading at the box size and center-cropping fills the box without distortion; the
        // default icon shows while loading and on failure.
        ImageLoader.getInstance()
                .load(imgPath)
                .resize(itemWidth, itemHeight)
                .centerCrop()
                .placeholder(R.mipmap.icon_defailt_big)
                .error(R.mipmap.icon_defailt_big)
                .into(img);

        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only an open flag of exactly 1 opens the detail screen; any other value shows
                // the reason.
                if (course.getIsCanOpen() == 1) {
                    //课程详情
                    CourseInfoUnBuyActivity.launch(context,course);

                } else {
                    //提示
                    showMessage(course.getCanNotOpenReason());
                }
            }
        });

    }

    public void showMessage(String msg) {
        // The listener is empty, so the dialog only displays the message.
        DialogHelper.showDialog((Activity) context, 1, "", msg,
                new DialogHelper.OnDialogResultListener() {
                    @Override
                    public void onResult(int DialogResult) {

                    }
                });
    }
}
