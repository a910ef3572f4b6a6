/*
 * Shows a dropdown panel with two single-column lists: stages, headed by an added "all" entry, and
 * the grades for the highlighted stage. Tapping a stage marks it selected, reports it and
 * re-slices the grade list by the stage's position. Tapping a grade reports it with the current
 * stage and closes the panel. A single tap that reaches a list itself rather than an item also
 * closes the panel through a gesture detector.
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
import com.teltezo.jiluedu.bean.GradeInfo;
import com.teltezo.jiluedu.bean.StageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 类功能描述:学段学年筛选面板
 */

public class GradeSelectPopup extends PopupWindow implements View.OnTouchListener {


    /** 学段学年选中监听器 */
    public interface OnStageGradeSelectListener{
        /**
         * 选中学段
         * @param stageInfo  学段对象
         * */
        void onStageSelected(StageInfo stageInfo);

        /**
         * 选中学年
         * */
        void onGradeSelected(StageInfo stageInfo, GradeInfo gradeInfo);
    }

    /**
     * onDown returns false so the list still gets the press and can scroll; only a completed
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
    /** 学段筛选列表 */
    private RecyclerView stageRecycler;
    /** 学年筛选列表 */
    private RecyclerView gradeRecycler;
    /** 学段筛选列表适配器 */
    private StageAdapter stageAdapter;
    /** 学年筛选列表适配器 */
    private GradeAdapter gradeAdapter;
    private Context context;
    private View contentView;
    /** 学段筛选监听器 */
    private OnStageGradeSelectListener listener;
    /** 学段数据列表 */
    private List<StageInfo> stages = new ArrayList<>();
    /** 学年数据列表 */
    private List<GradeInfo> grades = new ArrayList<>();
    /** 当前显示学年选项 */
    private List<GradeInfo> gradeItems = new ArrayList<>();
    /** 当前选中学段目录坐标*/
    private int stageIndex;

    public GradeSelectPopup(Context context, List<StageInfo> stages, List<GradeInfo> grades) {
        super(context);
        this.context = context;
        gestureDetector = new GestureDetector(context, gestureListener);
        //初始化并设置学段选项
        StageInfo stage = new StageInfo();
        stage.setId(0);
        stage.setStageName(context.getString(R.string.all_some));

        // "all" goes first, so list position 0 is the all-stages choice and the given stages each
        // move down one position.
        this.stages.add(stage);
        this.stages.addAll(stages);

        // Copies the contents, so later refills of the caller's list don't reach this panel.
        this.grades.addAll(grades);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.view_grade_stage_condition_dialog,null);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable, so taps outside pass through to the screen below, which lets the bar's
        // sections toggle panels while one is open.
        setFocusable(false);
        // A partly transparent black backdrop behind the lists.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setTouchable(true);
        initLists();
        // Starts on position 0, the "all" stage, whose slice is the first six grades.
        stageIndex = 0;
        updateGradeItems();
    }

    private void initLists() {
        stageRecycler = (RecyclerView) contentView.findViewById(R.id.view_stage_condition_list);
        gradeRecycler = (RecyclerView) contentView.findViewById(R.id.view_grade_condition_list);
        stageRecycler.setOnTouchListener(this);
        gradeRecycler.setOnTouchListener(this);

        GridLayoutManager stageLayout = new GridLayoutManager(context, 1);
        stageRecycler.setLayoutManager(stageLayout);

        GridLayoutManager gradeLayout = new GridLayoutManager(context, 1);
        gradeRecycler.setLayoutManager(gradeLayout);

        stageAdapter = new StageAdapter(context, stages);
        stageAdapter.setOnItemClickListener(new BaseViewHolderAdapter.OnItemClickListener<StageInfo>() {
            @Override
            public void onItemClick(StageInfo item, View view, int position) {
                // Clears the old flag before setting the new one so at most one stage is marked;
                // stageIndex carries the old position between taps.
                stages.get(stageIndex).setSelected(false);
                stages.get(position).setSelected(true);
                stageIndex = position;
                // Reported before the grade slice changes, and the panel stays open so a grade can
                // still be chosen.
                listener.onStageSelected(item);
                updateGradeItems();
            }
        });
        gradeAdapter = new GradeAdapter(context, gradeItems);
        gradeAdapter.setOnItemClickListener(new BaseViewHolderAdapter.OnItemClickListener<GradeInfo>() {
            @Override
            public void onItemClick(GradeInfo item, View view, int position) {
                if(listener != null){
                    // Pairs the currently highlighted stage with the tapped grade, then closes the
                    // panel whether or not a listener is set.
                    listener.onGradeSelected(stages.get(stageIndex),item);
                }
                dismiss();
            }
        });

        stageRecycler.setAdapter(stageAdapter);
        gradeRecycler.setAdapter(gradeAdapter);
    }

    /** 跟新学年数据列表 */
    private void updateGradeItems() {
        gradeItems.clear();
        // Slices the full grade list by fixed positions: stage position 0 shows grades 0 to 5,
        // position 1 shows 6 to 8, and position 2 shows from 9 up to, but not including, the last
        // entry (with 12 grades, indices 9 and 10). Any other position, or a list too short for
        // its slice, leaves the grade list empty.
        if(stageIndex <= 0 && grades.size() >= 6){
            gradeItems.addAll(grades.subList(0, 6));
        }else if(stageIndex == 1 && grades.size() >= 9){
            gradeItems.addAll(grades.subList(6, 9));
        }else if(stageIndex == 2 && grades.size() > 9){
            gradeItems.addAll(grades.subList(9, grades.size() - 1));
        }
        // Both adapters refresh: the grade list for the new slice, and the stage list for the
        // changed selected flags.
        gradeAdapter.notifyDataSetChanged();
        stageAdapter.notifyDataSetChanged();
    }

    /** 设置学段学年筛选监听器 */
    public void setOnStageGradeSelectListener(OnStageGradeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returns the detector's verdict, so only the closing tap is consumed and other touches
        // reach the list.
        return gestureDetector.onTouchEvent(motionEvent);
    }
}
