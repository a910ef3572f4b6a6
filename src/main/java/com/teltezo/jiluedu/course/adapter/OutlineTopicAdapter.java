/*
 * Shows each outline topic of one period as a line such as 1-3 followed by its content, where 1 is
 * the parent's zero-based row position plus one and 3 is the topic's own index.
 */
package com.teltezo.jiluedu.course.adapter;

import android.content.Context;
import android.widget.TextView;

import com.teltezo.baselibrary.adapter.BaseRecyclerAdapter;
import com.teltezo.baselibrary.base.BaseViewHolder;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.bean.OutlinesBean;

import java.util.List;

/**
 * [课程目录的主题adapter]
 */

public class OutlineTopicAdapter extends BaseRecyclerAdapter<OutlinesBean>{
    private int periodNumber;
    /**
     * periodNumber is zero-based, as the parent passes its row index.
     */
    public OutlineTopicAdapter(Context context, List<OutlinesBean> data,int periodNumber) {
        super(context, R.layout.item_course_topic, data);
        this.periodNumber = periodNumber;
    }

    @Override
    public void bindItem(BaseViewHolder holder, OutlinesBean t) {
        TextView txt = holder.getViewById(R.id.item_course_topic_txt);
        txt.setText(String.format("%d-%d %s",periodNumber + 1,t.getIndex(),t.getContent()));
    }
}
