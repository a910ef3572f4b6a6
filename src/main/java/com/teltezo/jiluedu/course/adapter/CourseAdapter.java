/*
 * Lays out a two-column grid of courses in a list that has one view per row. Each adapter row
 * shows data entries 2r and 2r+1 of a mixed list holding BlockPostInfo and CourseInfo objects.
 * getItemCount reports rows rather than entries, and bindItem reads both entries by index from
 * data. Image sizes are computed once in the constructor from the screen width and reused on every
 * bind. Tapping a cell opens CourseInfoUnBuyActivity when the course can be opened; otherwise
 * showCannotOpenDialog displays the reason the course gives.
 */
package com.teltezo.jiluedu.course.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.RequestCreator;
import com.teltezo.baselibrary.adapter.BaseRecyclerAdapter;
import com.teltezo.baselibrary.base.BaseViewHolder;
import com.teltezo.baselibrary.image.DisplayUtils;
import com.teltezo.baselibrary.image.ImageLoader;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.bean.BlockPostInfo;
import com.teltezo.jiluedu.bean.CourseInfo;
import com.teltezo.jiluedu.course.activity.CourseInfoUnBuyActivity;
import com.teltezo.jiluedu.view.CustomRoundAngleImageView;

import java.util.List;

public class CourseAdapter extends BaseRecyclerAdapter<Object> {


    public CourseAdapter(Context context, List<Object> data) {
        super(context, R.layout.item_course, data);
        // Each cell is half of the screen width minus 35dp of margins. For example, a 1080 px
        // screen with 35dp at 105 px gives (1080 - 105) / 2 = 487.5, which is truncated to 487.
        // The height is then (int)(487 * 11 / 16) in float arithmetic, which is 334.
        itemWidth = (int) ((DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(context, 35)) / Float.valueOf("2"));
        // 图片高度为宽度的 11/16
        itemHeight=(int)(itemWidth*11/16);
        // This 5dp radius is applied to the image corners in onViewHolderCreated.
        cornerRadius = DisplayUtils.dpToPx(context, 5);
    }

    /**
     * These initializers run right after the super constructor returns and before the rest of the
     * constructor body, so the values assigned in the constructor are not overwritten.
     */
    private float itemWidth = 0;
    private int itemHeight = 0;
    private int cornerRadius = 0;

    @Override
    public int getItemCount() {
        // Returns the number of rows, that is, entries divided by two and rounded up: 5 entries
        // give 2 + 1 = 3 rows, 4 entries give 2, and an empty list gives 0.
        int rows;
        if (this.data.size() > 0) {
            rows = this.data.size() / 2;
            if (this.data.size() % 2 > 0) {
                ++rows;
            }
        } else {
            rows = 0;
        }
        return rows;
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder viewHolder) {
        // Radius setup runs once per created holder rather than on every bind, since it depends
        // only on cornerRadius.
        super.onViewHolderCreated(viewHolder);
        LinearLayout llLeft = viewHolder.getViewById(R.id.item_course_ll_1);
        CustomRoundAngleImageView imgLeft = viewHolder.getViewById(R.id.item_course_img_1);
        imgLeft.setRadius(cornerRadius, cornerRadius, 0, 0);

        LinearLayout llRight = viewHolder.getViewById(R.id.item_course_ll_2);
        CustomRoundAngleImageView imgRight = viewHolder.getViewById(R.id.item_course_img_2);
        imgRight.setRadius(cornerRadius, cornerRadius, 0, 0);
    }

    @Override
    public void bindItem(BaseViewHolder holder, final Object item) {
        // The row index maps to the index of the left entry in data, so row 2 shows entries 4 and
        // 5.
        int pos = holder.getItemIndex() * 2;
        // 左边的全部
        LinearLayout llLeft = holder.getViewById(R.id.item_course_ll_1);
        ImageView imgLeft = holder.getViewById(R.id.item_course_img_1);
        TextView txtLeftData = holder.getViewById(R.id.item_course_date_1);
        TextView txtLeftDes = holder.getViewById(R.id.item_course_des_1);
        TextView txtLeftMoney = holder.getViewById(R.id.item_course_money_1);
        TextView txtLeftAllClass = holder.getViewById(R.id.item_course_time_1);
        final Object leftItem = data.get(pos);
        // A BlockPostInfo takes its title and thumbnail from the post itself, but its state text,
        // price and class count from the nested course. A CourseInfo supplies all of them
        // directly.
        if (leftItem instanceof BlockPostInfo){
            BlockPostInfo blockPostInfo = (BlockPostInfo) leftItem;

            txtLeftDes.setText(blockPostInfo.getTitle());

            int state = blockPostInfo.getCourse().getClassState();
            txtLeftData.setText(blockPostInfo.getCourse().getClassStateDesc());
            String money = blockPostInfo.getCourse().getPrice();
            // The price and the total class count are placed into the course_money_curr and
            // course_all_curr format strings from resources.
            txtLeftMoney.setText(String.format(context.getString(R.string.course_money_curr), "" + money));
            txtLeftAllClass.setText(String.format(context.getString(R.string.course_all_curr), "" + blockPostInfo.getCourse().getTotalClassCount()));

            // The image is forced to the precomputed cell size on every bind, and the request
            // resizes and center-crops to that same size so the bitmap matches the view. The
            // default image shows while loading and on failure.
            ViewGroup.LayoutParams imgLPLeft = imgLeft.getLayoutParams();
            imgLPLeft.width = (int) itemWidth;
            imgLPLeft.height = itemHeight;
            imgLeft.setLayoutParams(imgLPLeft);
            String imgURLLeft = blockPostInfo.getThumb();
            // For block posts, an empty thumbnail URL skips the request entirely, whereas
            // CourseInfo thumbnails are always requested.
            if (!TextUtils.isEmpty(imgURLLeft)) {
                ImageLoader.getInstance().load(imgURLLeft).resize((int) itemWidth,itemHeight).centerCrop().placeholder(R.mipmap.icon_defailt_big).error(R.mipmap.icon_defailt_big).into(imgLeft);
            }
        } else if (leftItem instanceof CourseInfo){
            CourseInfo info = (CourseInfo) leftItem;

            int state = info.getClassState();
            txtLeftData.setText(info.getClassStateDesc());
            String money = info.getPrice();
            txtLeftMoney.setText(String.format(context.getString(R.string.course_money_curr), "" + money));
            txtLeftAllClass.setText(String.format(context.getString(R.string.course_all_curr), "" + info.getTotalClassCount()));
            txtLeftDes.setText(info.getTitle());

            ViewGroup.LayoutParams imgLPLeft = imgLeft.getLayoutParams();
            imgLPLeft.width = (int) itemWidth;
            imgLPLeft.height = itemHeight;
            imgLeft.setLayoutParams(imgLPLeft);
            // Here ImageLoader's load returns a Picasso RequestCreator, the same builder used
            // inline for the other cells.
            RequestCreator creater = ImageLoader.getInstance().load(info.getThumb());
                    creater.resize((int) itemWidth,itemHeight).centerCrop().placeholder(R.mipmap.icon_defailt_big).error(R.mipmap.icon_defailt_big).into(imgLeft);
        }
        // The listener captures this bind's left entry, so re-binding a recycled row replaces it
        // with a listener for the new entry.
        llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftItem instanceof BlockPostInfo) {
                    // Only an open flag of exactly 1 launches the detail screen with the nested
                    // course; any other value shows the course's reason in a dialog.
                    if (((BlockPostInfo) leftItem).getCourse().getIsCanOpen() == 1) {
                        CourseInfo courseInfo = ((BlockPostInfo) leftItem).getCourse();
                        CourseInfoUnBuyActivity.launch(context, courseInfo);
                    } else {
                        showCannotOpenDialog(((BlockPostInfo) leftItem).getCourse().getCanNotOpenReason());
                    }
                }else if(leftItem instanceof CourseInfo){
                    if (((CourseInfo) leftItem).getIsCanOpen() == 1) {
                        CourseInfo courseInfo = (CourseInfo)leftItem;
                        CourseInfoUnBuyActivity.launch(context, courseInfo);
                    } else {
                        showCannotOpenDialog(((CourseInfo) leftItem).getCanNotOpenReason());
                    }
                }
            }
        });

        // 右边的全部
        LinearLayout llRight = holder.getViewById(R.id.item_course_ll_2);
        ImageView imgRight = holder.getViewById(R.id.item_course_img_2);
        TextView txtRightData = holder.getViewById(R.id.item_course_date_2);
        TextView txtRightDes = holder.getViewById(R.id.item_course_des_2);
        TextView txtRightMoney = holder.getViewById(R.id.item_course_money_2);
        TextView txtRightAllClass = holder.getViewById(R.id.item_course_time_2);
        int rightIndex = pos + 1;
        // With an odd count, the last row has no right entry. For 5 entries, row 2 has rightIndex
        // 5, which is out of range, so rightItem is null.
        final Object rightItem = rightIndex >= data.size() ? null : data.get(rightIndex);
        if (rightItem == null) {
            // INVISIBLE rather than GONE keeps the empty cell's space in the row layout.
            llRight.setVisibility(View.INVISIBLE);
        } else {
            // The cell is reset to VISIBLE because a recycled holder may last have been a final
            // row with its right cell hidden.
            llRight.setVisibility(View.VISIBLE);
            if (rightItem instanceof BlockPostInfo){
                BlockPostInfo blockPostInfo = (BlockPostInfo) rightItem;
                txtRightDes.setText(blockPostInfo.getTitle());
                int state = blockPostInfo.getCourse().getClassState();
                txtRightData.setText(blockPostInfo.getCourse().getClassStateDesc());

                String money = blockPostInfo.getCourse().getPrice();
                txtRightMoney.setText(String.format(context.getString(R.string.course_money_curr), "" + money));
                txtRightAllClass.setText(String.format(context.getString(R.string.course_all_curr), "" + blockPostInfo.getCourse().getTotalClassCount()));
                ViewGroup.LayoutParams imgLPRight = imgRight.getLayoutParams();
                imgLPRight.width = (int) itemWidth;
                imgLPRight.height = itemHeight;
                imgRight.setLayoutParams(imgLPRight);
                String imgURLRight = blockPostInfo.getThumb();
                if (!TextUtils.isEmpty(imgURLRight)) {
                    ImageLoader.getInstance().load(imgURLRight).resize((int) itemWidth,itemHeight).centerCrop().placeholder(R.mipmap.icon_defailt_big).error(R.mipmap.icon_defailt_big).into(imgRight);
                }
            }else if (rightItem instanceof CourseInfo){
                CourseInfo info = (CourseInfo) rightItem;
                txtRightDes.setText(info.getTitle());
                int state = info.getClassState();
                txtRightData.setText(info.getClassStateDesc());

                String money = info.getPrice();
                txtRightMoney.setText(String.format(context.getString(R.string.course_money_curr), "" + money));
                txtRightAllClass.setText(String.format(context.getString(R.string.course_all_curr), "" + info.getTotalClassCount()));
                ViewGroup.LayoutParams imgLPRight = imgRight.getLayoutParams();
                imgLPRight.width = (int) itemWidth;
                imgLPRight.height = itemHeight;
                imgRight.setLayoutParams(imgLPRight);
                ImageLoader.getInstance().load(info.getThumb()).resize((int) itemWidth,itemHeight).centerCrop().placeholder(R.mipmap.icon_defailt_big).error(R.mipmap.icon_defailt_big).into(imgRight);
            }
            // This listener is set only when a right entry exists, and it follows the same
            // open-or-explain rule as the left cell.
            llRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rightItem  instanceof BlockPostInfo) {
                        if (((BlockPostInfo) rightItem).getCourse().getIsCanOpen() == 1) {
                            CourseInfo courseInfo = ((BlockPostInfo) rightItem).getCourse();
                            CourseInfoUnBuyActivity.launch(context, courseInfo);
                        } else {
                            showCannotOpenDialog(((BlockPostInfo) rightItem).getCourse().getCanNotOpenReason());
                        }
                    }else if (rightItem instanceof CourseInfo){
                        if ( ((CourseInfo) rightItem).getIsCanOpen() == 1) {
                            CourseInfo courseInfo = (CourseInfo) rightItem;
                            CourseInfoUnBuyActivity.launch(context,courseInfo);
                        }else{
                            showCannotOpenDialog(((CourseInfo) rightItem).getCanNotOpenReason());
                        }
                    }
                }
            });
        }
    }

    /**
     * The adapter's context is cast to Activity, so the adapter must be built with an Activity
     * context. The dialog's result callback does nothing.
     */
    public void showCannotOpenDialog(String cannotOpenReason){
        com.teltezo.baselibrary.view.DialogHelper.showDialog((Activity)context,1,"",cannotOpenReason,new com.teltezo.baselibrary.view.DialogHelper.OnDialogResultListener() {
            @Override
            public void onResult(int result) {

            }
        });
    }
}
