/*
 * Binds each SubjectInfo to the shared condition item layout by showing its subject name.
 * SubjectSelectPopup gives it a two-column list that may end with a blank padding entry whose name
 * is never set.
 */
package com.teltezo.jiluedu.view.conditionSelectView;

import android.content.Context;
import android.widget.TextView;

import com.teltezo.baselibrary.adapter.BaseRecyclerAdapter;
import com.teltezo.baselibrary.base.BaseViewHolder;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.bean.SubjectInfo;

import java.util.List;

/**
 * 类功能描述:学科选择项适配器
 */

public class SubjectAdapter extends BaseRecyclerAdapter<SubjectInfo> {

    public SubjectAdapter(Context context, List<SubjectInfo> mDatas) {
        super(context, R.layout.view_condition_dialog_item, mDatas);
    }

    @Override
    public void bindItem(BaseViewHolder holder, SubjectInfo item) {
        TextView pupilText = (TextView) holder.getViewById(R.id.item_condition_dialog_text);
        pupilText.setText(item.getSubjectName());
    }

}
