/*
 * Binds BlockPostInfo entries to item_course_fine cards, one entry per row. Each card shows a
 * title, the nested course's state text and a rounded thumbnail sized to half the screen width.
 * Tapping the card opens CourseInfoUnBuyActivity when the nested course can be opened, and
 * otherwise shows the course's reason in a dialog.
 */
package com.teltezo.jiluedu.course.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltezo.baselibrary.adapter.BaseRecyclerAdapter;
import com.teltezo.baselibrary.base.BaseViewHolder;
import com.teltezo.baselibrary.image.ImageLoader;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.bean.BlockPostInfo;
import com.teltezo.jiluedu.bean.CourseInfo;
import com.teltezo.jiluedu.course.activity.CourseInfoUnBuyActivity;
import com.teltezo.jiluedu.view.CustomRoundAngleImageView;

import java.util.List;

public class FineCourseAdapter extends BaseRecyclerAdapter<BlockPostInfo> {


    public FineCourseAdapter(Context context, int screenWidth, List<BlockPostInfo> data) {
        super(context, R.layout.item_course_fine, data);
        cornerRadius = com.teltezo.baselibrary.image.DisplayUtils.dpToPx(context, 5);
        // The image width is half the screen width taken from DisplayUtils, and the height is
        // 11/16 of that width, so a 1080 px screen gives 540 by 371.
        screenWidth = (int) (com.teltezo.baselibrary.image.DisplayUtils.getScreenWidth(context) / Float.valueOf("2"));
        int screenHeight = screenWidth * 11 / 16;
        imageWidth = screenWidth;
        imageHeight = screenHeight;
    }

    /**
     * These initializers run before the constructor body, so the values assigned there stand.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;
    private int cornerRadius = 0;

    @Override
    public void onViewHolderCreated(BaseViewHolder viewHolder) {
        super.onViewHolderCreated(viewHolder);
        CustomRoundAngleImageView img = viewHolder.getViewById(R.id.item_course_img_1);
        // The same cornerRadius is passed for all four radius arguments.
        img.setRadius(cornerRadius, cornerRadius, cornerRadius, cornerRadius);
    }

    @Override
    public void bindItem(BaseViewHolder holder, final BlockPostInfo item) {
        View line = holder.getViewById(R.id.item_cycle_re);
        TextView txtTitle = holder.getViewById(R.id.item_kechen_title);
        ImageView img = holder.getViewById(R.id.item_course_img_1);
        // The image's layout size is forced on every bind, and the request resizes and
        // center-crops to that same size.
        ViewGroup.LayoutParams lp = img.getLayoutParams();
        lp.width = imageWidth;
        lp.height = imageHeight;
        img.setLayoutParams(lp);
        TextView time = holder.getViewById(R.id.fine_time);

        txtTitle.setText(item.getTitle());
        String url = item.getThumb();
        time.setText(item.getCourse().getClassStateDesc());
        ImageLoader.getInstance().load(url).resize(imageWidth, imageHeight).centerCrop().placeholder(R.mipmap.icon_defailt_big).error(R.mipmap.icon_defailt_big).into(img);
        // The click target is the item_cycle_re container, and the anonymous listener captures the
        // final item of this bind.
        line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getCourse().getIsCanOpen() == 1) {
                    CourseInfo courseInfo = item.getCourse();
                    CourseInfoUnBuyActivity.launch(context, courseInfo);
                }else{
                    showCannotOpenDialog(item.getCourse().getCanNotOpenReason());
                }
            }
        });
    }

    /**
     * This method requires the adapter's context to be an Activity because of the cast; the result
     * callback is empty.
     */
    public void showCannotOpenDialog(String cannotOpenReason) {
        com.teltezo.baselibrary.view.DialogHelper.showDialog((Activity) context, 1, "", cannotOpenReason, new com.teltezo.baselibrary.view.DialogHelper.OnDialogResultListener() {
            @Override
            public void onResult(int result) {

            }
        });
    }
}
