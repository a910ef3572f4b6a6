/*
 * Binds each StageInfo to the stage item layout by showing its stage name. GradeSelectPopup
 * supplies the stage list with its "all" entry first, and refreshes this adapter after flipping an
 * item's selected flag.
 */
package com.teltezo.jiluedu.view.conditionSelectView;

import android.content.Context;
import android.widget.TextView;

import com.teltezo.baselibrary.adapter.BaseRecyclerAdapter;
import com.teltezo.baselibrary.base.BaseViewHolder;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.bean.StageInfo;

import java.util.List;

/**
 * 类功能描述:学段选项适配器
 */

public class StageAdapter extends BaseRecyclerAdapter<StageInfo> {

    public StageAdapter(Context context, List<StageInfo> mDatas) {
        super(context, R.layout.view_stage_condition_item, mDatas);
    }

    @Override
    public void bindItem(BaseViewHolder holder, StageInfo item) {
        TextView stageText = (TextView) holder.getViewById(R.id.item_condition_dialog_text);
        stageText.setText(item.getStageName());
    }
}
