/*
 * Binds the featured-course row of the home list: a title, a horizontal RecyclerView of the first
 * block's posts shown through FineCourseAdapter, and a "more" link. At bind time the block's more
 * property is parsed from JSON into a MoreConditionInfo. When the link is tapped, that condition
 * is posted with the COURSE_FINE type on the default EventBus, and a subscriber handles
 * navigation.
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
import com.teltezo.jiluedu.bean.BlockPostInfo;
import com.teltezo.jiluedu.bean.HomeItemInfo;
import com.teltezo.jiluedu.bean.HomeItemType;
import com.teltezo.jiluedu.bean.MoreConditionInfo;
import com.teltezo.jiluedu.bean.MoreEvent;
import com.teltezo.jiluedu.course.adapter.FineCourseAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class CourseFineItemAdapter extends ListItemDelegate<HomeItemInfo> {
    private Context context;

    public CourseFineItemAdapter(Context context, int viewType) {
        super(context, viewType, R.layout.home_item_list_fine_curr);
        this.context = context;
    }

    @Override
    public void convert(HomeItemInfo data, int position, BaseViewHolder holder) {
        ImageView img = ((ImageView) holder.getViewById(R.id.item_list_cycle_thumb));
        TextView titleTxt = ((TextView) holder.getViewById(R.id.item_list_cycle_title));
        TextView moreTxt = ((TextView) holder.getViewById(R.id.item_list_cycle_more));
        RecyclerView listV = (RecyclerView) holder.getViewById(R.id.item_media_list_cycle);
        // A new horizontal layout manager and a new adapter are set on every bind, replacing those
        // left on the recycled holder.
        LinearLayoutManager mLinerLayoutManager = new LinearLayoutManager(context);
        mLinerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        listV.setLayoutManager(mLinerLayoutManager);

        // Only the first block is read, so an empty block list throws.
        titleTxt.setText(data.getBlockInfoList().get(0).getProperties().getTitle());
        List<BlockPostInfo> blockPostInfoList =data.getBlockInfoList().get(0).getPosts();
        // Parsed on each bind and captured as final, so the listener posts the condition of the
        // item most recently bound to this holder.
        final  MoreConditionInfo moreconditionInfo=JsonUtils.fromJsonString(MoreConditionInfo.class,data.getBlockInfoList().get(0).getProperties().getMore());
        FineCourseAdapter fineCourseAdapter = new FineCourseAdapter(context, 0, blockPostInfoList);
        listV.setAdapter(fineCourseAdapter);
        moreTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new MoreEvent(HomeItemType.COURSE_FINE,moreconditionInfo));
            }

        });
    }

    @Override
    public boolean isForItem(HomeItemInfo homeItemInfo) {
        // Matches only the COURSE_FINE type.
        return homeItemInfo.getType() == HomeItemType.COURSE_FINE;
    }
}
