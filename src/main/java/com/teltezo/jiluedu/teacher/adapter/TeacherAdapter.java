/*
 * Binds teacher list rows, filling a round photo, the name and the subtitle of each TeacherInfo
 * into the item_teacher layout.
 */
package com.teltezo.jiluedu.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.teltezo.baselibrary.adapter.BaseRecyclerAdapter;
import com.teltezo.baselibrary.base.BaseViewHolder;
import com.teltezo.baselibrary.image.ImageLoader;
import com.teltezo.baselibrary.view.CircleImageView;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.bean.TeacherInfo;

import java.util.List;

public class TeacherAdapter extends BaseRecyclerAdapter<TeacherInfo> {
    public TeacherAdapter(Context context, List<TeacherInfo> datas) {
        super(context, R.layout.item_teacher, datas);
    }

    @Override
    public void bindItem(BaseViewHolder holder, TeacherInfo item) {
        CircleImageView viewById = (CircleImageView) holder.getViewById(R.id.item_teacher_img_photo);
        TextView viewByName = (TextView) holder.getViewById(R.id.item_teacher_txt_name);
        TextView viewById1 = (TextView) holder.getViewById(R.id.item_teacher_txt_desc);

        // An empty or null photo URL skips the load, so the image view shows the placeholder
        // instead.
        if(!TextUtils.isEmpty(item.getPhoto())){
            // A non-empty URL loads as a 60x60 centre crop, with the same default avatar used
            // while loading and on error.
            ImageLoader.getInstance().load(item.getPhoto()).resize(60,60).centerCrop().placeholder(R.mipmap.icon_avator).error(R.mipmap.icon_avator).into(viewById);
        } else {
            viewById.setImageResource(R.mipmap.icon_avator);
        }
        // Name and subtitle are set without any emptiness check, unlike the photo.
        viewByName.setText(item.getName());
        viewById1.setText(item.getSubtitle());
    }
}
