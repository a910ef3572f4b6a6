/*
 * A dropdown that lists the given course categories in a two-column grid, with an "all" entry of
 * id 0 first and, when the count is odd, a blank entry of id -1 last so every row is full. Tapping
 * any entry dismisses the popup; only entries with id 0 or more are reported to
 * OnTagSelectListener with their grid position. A single tap that reaches the RecyclerView's own
 * touch listener also dismisses it.
 */
package com.teltezo.jiluedu.view.conditionSelectView;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teltezo.baselibrary.adapter.BaseRecyclerAdapter;
import com.teltezo.baselibrary.adapter.BaseViewHolderAdapter;
import com.teltezo.baselibrary.base.BaseViewHolder;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.bean.TagInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 类功能描述:课程类别选择
 */

public class TagSelectPopup extends PopupWindow implements View.OnTouchListener, BaseViewHolderAdapter.OnItemClickListener<TagInfo> {

    private RecyclerView recycler;
    private TagAdapter adapter;
    /**
     * The popup's own list: the caller's tags are copied in after the "all" entry, and the
     * caller's list is not changed.
     */
    private List<TagInfo> tags = new ArrayList<>();
    private Context context;
    private View contentView;
    /** 点击列表空白处关闭面板 */
    private GestureDetector gestureDetector;
    /** 类别选中监听器 */
    private OnTagSelectListener listener;

    public TagSelectPopup(Context context, List<TagInfo> tags) {
        super(context);
        this.context = context;

        // id为0的"全部"项始终在第一个
        TagInfo tag = new TagInfo();
        // Id 0 passes the id >= 0 check in onItemClick, so "all" is reported like any tag.
        tag.setId(0);
        tag.setTagName(this.context.getString(R.string.all_some));

        this.tags.add(tag);
        this.tags.addAll(tags);
        // Example: two caller tags plus "all" make 3 entries, so a blank fourth is added; three
        // tags make 4 and none is added.
        if (this.tags.size() % 2 != 0) {
            // 补齐两列的空白项, id为-1时点击不触发选中
            TagInfo blank = new TagInfo();
            blank.setId(-1);
            this.tags.add(blank);
        }

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                dismiss();
                return true;
            }
        });

        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.view_subject_select_dialog, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        // Translucent black behind the grid, with alpha 0xb0 out of 0xff.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setTouchable(true);
        initRecycler();
    }

    private void initRecycler() {
        recycler = (RecyclerView) contentView.findViewById(R.id.view_subject_select_dialog_list);
        recycler.setOnTouchListener(this);

        // Two columns, matching the even entry count built in the constructor.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        recycler.setLayoutManager(gridLayoutManager);

        adapter = new TagAdapter(context, tags);
        adapter.setOnItemClickListener(this);

        recycler.setAdapter(adapter);
    }

    @Override
    public void onItemClick(TagInfo item, View view, int position) {
        // The id check drops the blank entry; dismiss() below still runs, so tapping a blank just
        // closes the popup.
        if (listener != null && item.getId() >= 0) {
            // position counts the "all" entry: "all" arrives at 0 and the caller's tag i at i + 1.
            listener.onTagSelected(position, item);
        }
        dismiss();
    }

    /** 设置类别选中监听器 */
    public void setOnTagSelectListener(OnTagSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only a completed single tap makes the detector return true; other events return false,
        // so the RecyclerView still handles its own scrolling.
        return gestureDetector.onTouchEvent(motionEvent);
    }

    /** 监听类别选择接口*/
    public interface OnTagSelectListener {
        /**
         * 选中类别监听方法
         * @param pos  选中目录坐标
         * @param tagInfo  选中类别
         * */
        void onTagSelected(int pos, TagInfo tagInfo);
    }

    /** 类别选择项适配器 */
    static class TagAdapter extends BaseRecyclerAdapter<TagInfo> {

        TagAdapter(Context context, List<TagInfo> mDatas) {
            super(context, R.layout.view_condition_dialog_item, mDatas);
        }

        @Override
        public void bindItem(BaseViewHolder holder, TagInfo item) {
            TextView text = (TextView) holder.getViewById(R.id.item_condition_dialog_text);
            // The blank entry has no name, so its cell shows empty text.
            text.setText(item.getTagName());
        }
    }
}
