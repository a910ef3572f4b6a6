/*
 * Shows a dropdown panel listing "all" plus the given subjects in a two-column grid, padded to an
 * even count with a blank entry. The panel acts as its adapter's item click listener: a real
 * subject is reported with its position, and any item tap closes the panel. A single tap that
 * reaches the list rather than an item also closes it through a gesture detector.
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

import com.teltezo.baselibrary.adapter.BaseViewHolderAdapter;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.bean.SubjectInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 类功能描述:学科选择
 */

public class SubjectSelectPopup extends PopupWindow implements View.OnTouchListener, BaseViewHolderAdapter.OnItemClickListener<SubjectInfo> {

    private RecyclerView recycler;
    private SubjectAdapter adapter;
    private List<SubjectInfo> subjects = new ArrayList<>();
    /**
     * onDown returns false so the grid still gets the press and can scroll; only a completed
     * single tap is consumed, and that tap closes the panel.
     */
    private final GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent motionEvent) {

            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            dismiss();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }
    };
    GestureDetector gestureDetector;
    private Context context;
    private View contentView;
    /** 学科选中监听器 */
    private OnSubjectSelectListener listener;

    public SubjectSelectPopup(Context context, List<SubjectInfo> subjects) {
        super(context);
        this.context = context;
        gestureDetector = new GestureDetector(context, gestureListener);

        SubjectInfo subject = new SubjectInfo();
        subject.setId(0);
        subject.setSubjectName(this.context.getString(R.string.all_some));

        // "all" goes first with id 0, so grid position 0 is the all-subjects choice.
        this.subjects.add(subject);
        this.subjects.addAll(subjects);
        // For example, four subjects plus "all" make five entries, so one blank is added to fill
        // the last row's second cell.
        if (this.subjects.size() % 2 != 0) {
            // 补齐两列的空白项, id为-1时点击不触发选中
            SubjectInfo blank = new SubjectInfo();
            blank.setId(-1);
            this.subjects.add(blank);
        }

        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.view_subject_select_dialog, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable, so taps outside pass through to the screen below, where the bar's
        // sections can toggle panels.
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setTouchable(true);
        initRecycler();
    }

    private void initRecycler() {
        recycler = (RecyclerView) contentView.findViewById(R.id.view_subject_select_dialog_list);
        recycler.setOnTouchListener(this);

        // Two spans per row, which the even-count padding fills out.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        recycler.setLayoutManager(gridLayoutManager);

        adapter = new SubjectAdapter(context, subjects);
        adapter.setOnItemClickListener(this);

        recycler.setAdapter(adapter);

    }

    @Override
    public void onItemClick(SubjectInfo item, View view, int position) {
        // Skips only the blank padding entry (id -1); the "all" entry (id 0) is still reported,
        // and a blank tap still closes the panel.
        if (listener != null && item.getId() >= 0) {
            listener.onSubjectSelected(position, item);
        }
        dismiss();
    }

    /** 设置学科选中监听器 */
    public void setOnSubjectSelectListener(OnSubjectSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returns the detector's verdict, so only the closing tap is consumed.
        return gestureDetector.onTouchEvent(motionEvent);
    }

    /** 监听学科选择接口*/
    public interface OnSubjectSelectListener {
        /**
         * 选中学科监听方法
         * @param pos  选中目录坐标
         * @param subjectInfo  选中学科
         * */
        void onSubjectSelected(int pos, SubjectInfo subjectInfo);
    }
}
