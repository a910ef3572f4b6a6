/*
 * Binds each GradeInfo to the shared condition item layout by showing its grade name. The base
 * adapter handles the list, clicks and view holders, and GradeSelectPopup hands it the gradeItems
 * list, which it refills for each stage.
 */
package com.teltezo.jiluedu.view.conditionSelectView;

import android.content.Context;
import android.widget.TextView;

import com.teltezo.baselibrary.adapter.BaseRecyclerAdapter;
import com.teltezo.baselibrary.base.BaseViewHolder;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.bean.GradeInfo;

import java.util.List;

/**
 * 类功能描述:学年选项适配器
 */

public class GradeAdapter extends BaseRecyclerAdapter<GradeInfo> {


    public GradeAdapter(Context context, List<GradeInfo> mDatas) {
        super(context, R.layout.view_condition_dialog_item, mDatas);
    }

    @Override
    public void bindItem(BaseViewHolder holder, GradeInfo item) {
        TextView pupilText = (TextView) holder.getViewById(R.id.item_condition_dialog_text);
        pupilText.setText(item.getGradeName());
    }
}
