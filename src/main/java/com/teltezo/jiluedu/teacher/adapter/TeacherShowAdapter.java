/*
 * Binds a list of mixed objects in which only BlockPostInfo items are displayed, showing a title,
 * a subtitle and a thumbnail sized from the screen width. Tapping a row opens that post's teacher
 * in TeacherDetalisActivity. The constructor computes the thumbnail size once, and bindItem reuses
 * it for every image request.
 */
package com.teltezo.jiluedu.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltezo.baselibrary.adapter.BaseRecyclerAdapter;
import com.teltezo.baselibrary.base.BaseViewHolder;
import com.teltezo.baselibrary.image.ImageLoader;
import com.teltezo.baselibrary.image.DisplayUtils;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.bean.BlockPostInfo;
import com.teltezo.jiluedu.teacher.activity.TeacherDetalisActivity;

import java.util.List;

public class TeacherShowAdapter extends BaseRecyclerAdapter<Object> {
    private int itemWidth;//item宽
    private int itemHeight;//item高

    public TeacherShowAdapter(Context context, int height, List<Object> objectList) {
        super(context, R.layout.item_teacher_show, objectList);
        int screenWidth = DisplayUtils.getScreenWidth(context);
        // Item width is two fifths of the screen minus 15dp, and the height is five sixths of that
        // width. On a 1080px screen where 15dp is 45px, width is 432 - 45 = 387 and height is
        // 5*387/6 = 322 after integer division.
        itemWidth = (screenWidth * 2 / 5) - DisplayUtils.dp2px(context,15);
        itemHeight = 5 * itemWidth / 6;
    }

    @Override
    public void bindItem(BaseViewHolder holder, Object item) {


        View viewById2 = holder.getViewById(R.id.item_cycle_re);
        TextView viewById = (TextView) holder.getViewById(R.id.item_persion_name);
        ImageView viewById1 = (ImageView) holder.getViewById(R.id.item_person_img);
        TextView viewById5 = (TextView) holder.getViewById(R.id.item_person_des);


        // Objects of any other type get no binding at all.
        if (item instanceof BlockPostInfo) {

            BlockPostInfo colorItem = (BlockPostInfo) item;
            viewById.setText(colorItem.getTitle());
            viewById5.setText(colorItem.getSubtitle());

            String thumb = colorItem.getThumb();
            // An empty or null thumb URL sets the default head image directly instead of
            // requesting a load.
            if (!TextUtils.isEmpty(thumb)) {
                ImageLoader.getInstance().load(thumb)
                        .resize(itemWidth, itemHeight)
                        .centerCrop()
                        .placeholder(R.mipmap.icon_sq_img_head)
                        .error(R.mipmap.icon_sq_img_head)
                        .into(viewById1);
            } else {
                viewById1.setImageResource(R.mipmap.icon_sq_img_head);
            }

            viewById2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole row container opens the teacher detail for the teacher attached to
                    // this post.
                    TeacherDetalisActivity.start(context,((BlockPostInfo)item).getTeacher());
                }
            });
        }
    }

}
