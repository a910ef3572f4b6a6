/*
 * Binds the teacher row of the home list: a title, a horizontal list of the first block's posts
 * shown by TeacherShowAdapter, and a "more" link. The link posts a MoreEvent with the TEACHER type
 * and the block's parsed more condition on the default EventBus.
 */
package com.teltezo.jiluedu.main.home;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltezo.baselibrary.adapter.ListItemDelegate;
import com.teltezo.baselibrary.base.BaseViewHolder;
import com.teltezo.baselibrary.image.JsonUtils;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.bean.HomeItemInfo;
import com.teltezo.jiluedu.bean.HomeItemType;
import com.teltezo.jiluedu.bean.MoreConditionInfo;
import com.teltezo.jiluedu.bean.MoreEvent;
import com.teltezo.jiluedu.teacher.adapter.TeacherShowAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TeacherItemAdapter extends ListItemDelegate<HomeItemInfo> {

    private Context context;

    public TeacherItemAdapter(Context context, int viewType) {
        super(context, viewType, R.layout.home_item_teacher);
        this.context = context;
    }

    @Override
    public void convert(HomeItemInfo data, int position, BaseViewHolder holder) {
        ImageView img = ((ImageView) holder.getViewById(R.id.item_list_cycle_thumb));
        TextView titleTxt = ((TextView) holder.getViewById(R.id.item_list_cycle_title));
        TextView moreTxt = ((TextView) holder.getViewById(R.id.item_list_cycle_more));
        RecyclerView listV = (RecyclerView) holder.getViewById(R.id.item_media_list_cycle);
        // Only the first block is read, so an empty block list throws.
        titleTxt.setText(data.getBlockInfoList().get(0).getProperties().getTitle());
        LinearLayoutManager mLinerLayoutManager = new LinearLayoutManager(context);
        mLinerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        listV.setLayoutManager(mLinerLayoutManager);

        // The posts are copied into a List<Object> to match the list type that TeacherShowAdapter
        // is given here.
        List<Object> teacherList = new ArrayList<>();
        teacherList.addAll(data.getBlockInfoList().get(0).getPosts());
        // Parsed on each bind and captured as final, so the listener posts the condition of the
        // item most recently bound to this holder.
        final  MoreConditionInfo moreconditionInfo=JsonUtils.fromJsonString(MoreConditionInfo.class,data.getBlockInfoList().get(0).getProperties().getMore());
        TeacherShowAdapter lecturerShowAdapter = new TeacherShowAdapter(context, 0, teacherList);
        moreTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new MoreEvent(HomeItemType.TEACHER,moreconditionInfo));
            }
        });
        listV.setAdapter(lecturerShowAdapter);
    }


    @Override
    public boolean isForItem(HomeItemInfo homeItemInfo) {

        // Matches only the TEACHER type.
        return homeItemInfo.getType() == HomeItemType.TEACHER;
    }
}
