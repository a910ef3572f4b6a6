/*
 * Lays out a filter bar with three tappable sections, for stage and grade, subject, and course
 * category, each opening a dropdown panel below the bar. On inflation it starts four loads through
 * StudyApi, whose success callbacks refill the shared lists in place. Each panel is built from
 * whatever those lists hold when it opens. Opening a panel dismisses the one opened last, and
 * tapping the same section again closes its own panel. Choices reach the outer
 * OnConditionSelectListener as ids and are echoed into the section's label, while the set* methods
 * map ids back to names from the loaded lists.
 */
package com.teltezo.jiluedu.view.conditionSelectView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teltezo.baselibrary.base.ResultCallback;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.api.StudyApi;
import com.teltezo.jiluedu.bean.GradeInfo;
import com.teltezo.jiluedu.bean.StageInfo;
import com.teltezo.jiluedu.bean.SubjectInfo;
import com.teltezo.jiluedu.bean.TagInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 类功能描述:筛选条件自定义复合控件面板
 */

public class ConditionSelectView extends LinearLayout implements View.OnClickListener {

    /** 选中课程筛选条件监听器 */
    public interface OnConditionSelectListener{

        /**
         * 选中课程类别
         * @param itemIndex   课程id
         * */
        void onTagSelected(int itemIndex);

        /**
         * 选中学科
         * @param itemIndex  学科id
         * */
        void onSubjectSelected(int itemIndex);

        /**
         * 选中学段及学年
         * @param itemIndex  学段id
         * @param id  学年id
         * */
        void onStageSelected(int itemIndex, int id);
    }

    /** 当前已开启筛选面板 */
    private PopupWindow currentPopup;
    /** 课程类别筛选面板 */
    private TagSelectPopup tagPopup;
    /** 学科筛选面板 */
    private SubjectSelectPopup subjectPopup;
    /** 学段学年筛选面板 */
    private GradeSelectPopup gradePopup;
    /** 课程类别区块 */
    private View categoryButton;
    /** 学科区块 */
    private View subjectButton;
    /** 学段区块 */
    private View gradeButton;
    /** 课程类别文本 */
    private TextView categoryText;
    /** 学科文本*/
    private TextView subjectText;
    /** 学段学年文本 */
    private TextView gradeText;
    /** 课程筛选条件监听器 */
    private OnConditionSelectListener listener;
    /**
     * Kept for the string lookup that labels the "all" choice in setStage, setSubject and setTag.
     */
    private Context context;
    /** 课程类别列表 */
    private List<TagInfo> tagList = new ArrayList<>();
    /** 学科列表 */
    private List<SubjectInfo> subjectList = new ArrayList<>();
    /** 学段列表 */
    private List<StageInfo> stageList = new ArrayList<>();
    /** 学年列表 */
    private List<GradeInfo> gradeList = new ArrayList<>();

    public ConditionSelectView(Context context) {
        super(context);
        init(context);
    }

    public ConditionSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConditionSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化控件view
     * @param context 上下文对象
     * */
    private void init(Context context) {
        this.context = context;
        // Inflating with this as root attaches the layout's views to this bar, so the returned
        // view is the bar itself and the lookups below search its children.
        View mView = inflate(context, R.layout.view_condition_select, this);

        gradeButton = mView.findViewById(R.id.condition_select_btn_grade);
        subjectButton = mView.findViewById(R.id.condition_select_btn_subject);
        categoryButton = mView.findViewById(R.id.condition_select_btn_category);

        gradeText = (TextView) mView.findViewById(R.id.all_grade);
        subjectText = (TextView) mView.findViewById(R.id.all_subject);
        categoryText = (TextView) mView.findViewById(R.id.all_category);

        gradeButton.setOnClickListener(this);
        subjectButton.setOnClickListener(this);
        categoryButton.setOnClickListener(this);
        //加载筛选数据
        getGradeList();
        getStageList();
        getSubjectList();
        getTagList();
    }

    /** 弹出学段学年筛选面板 */
    private void toggleGradePopup() {
        // Tapping the section while its own panel shows closes it and drops the reference, so the
        // next tap builds a fresh panel.
        if(gradePopup != null && gradePopup.isShowing()){
            gradePopup.dismiss();
            gradePopup = null;
        }else{
            // Closes another section's panel first so two dropdowns never overlap; currentPopup is
            // never cleared, which is why isShowing is checked.
            if(currentPopup != null  && currentPopup.isShowing()){
                currentPopup.dismiss();
            }
            // A new panel is built on each opening from the current stage and grade lists, so data
            // loaded since the last opening is picked up.
            gradePopup = new GradeSelectPopup(getContext(), stageList, gradeList);
            gradePopup.setOnStageGradeSelectListener(new GradeSelectPopup.OnStageGradeSelectListener() {
                @Override
                public void onStageSelected(StageInfo stageInfo) {
                    if(listener != null){
                        // A stage pick reports grade id 0 alongside the stage id; the "all" stage
                        // that GradeSelectPopup adds also has id 0.
                        listener.onStageSelected(stageInfo.getId(), 0);
                        gradeText.setText(stageInfo.getStageName());
                    }
                }

                @Override
                public void onGradeSelected(StageInfo stageInfo, GradeInfo gradeInfo) {
                    if (listener != null) {
                        // Reports the stage highlighted in the panel together with the id of the
                        // chosen grade.
                        listener.onStageSelected(stageInfo.getId(), gradeInfo.getId());
                    }
                }
            });
            // Anchored under the whole bar rather than under the tapped section, so each panel
            // hangs from the bar's bottom edge.
            gradePopup.showAsDropDown(this);
            currentPopup = gradePopup;
        }
    }

    /** 弹出学科筛选面板 */
    private void toggleSubjectPopup() {
        if(subjectPopup != null && subjectPopup.isShowing()){
            subjectPopup.dismiss();
            subjectPopup = null;
        }else{
            if(currentPopup != null && currentPopup.isShowing()){
                currentPopup.dismiss();
            }
            subjectPopup = new SubjectSelectPopup(getContext(), subjectList);
            subjectPopup.setOnSubjectSelectListener(new SubjectSelectPopup.OnSubjectSelectListener() {
                @Override
                public void onSubjectSelected(int position, SubjectInfo subjectInfo) {
                    if(listener != null){
                        // The label update sits inside the listener check, so with no listener a
                        // pick changes nothing visible.
                        listener.onSubjectSelected(subjectInfo.getId());
                        subjectText.setText(subjectInfo.getSubjectName());
                    }
                }
            });
            subjectPopup.showAsDropDown(this);
            currentPopup = subjectPopup;
        }
    }

    /** 弹出课程类别筛选面板 */
    private void toggleTagPopup() {
        if(tagPopup != null && tagPopup.isShowing()){
            tagPopup.dismiss();
            tagPopup = null;
        }else{
            if(currentPopup != null  && currentPopup.isShowing()){
                currentPopup.dismiss();
            }
            // Built from the current tag list on each opening, like the other panels.
            tagPopup = new TagSelectPopup(getContext(), tagList);
            tagPopup.setOnTagSelectListener(new TagSelectPopup.OnTagSelectListener() {
                @Override
                public void onTagSelected(int position, TagInfo tagInfo) {
                    if(listener != null){
                        listener.onTagSelected(tagInfo.getId());
                        categoryText.setText(tagInfo.getTagName());
                    }

                }
            });
            tagPopup.showAsDropDown(this);
            currentPopup = tagPopup;
        }
    }

    /** 获取筛选年级列表 */
    private void getGradeList() {
        StudyApi.getInstance().loadGrades(getContext(), new ResultCallback.EventBusCallback<List<GradeInfo>>() {
            @Override
            public void onSuccess(List<GradeInfo> gradeInfoList) {
                // Clearing and refilling keeps the same list object that later panels and
                // setStage-style lookups read. The grade and subject panels copy their lists when
                // built, so a panel already open keeps its old contents.
                gradeList.clear();
                gradeList.addAll(gradeInfoList);
            }
        });
    }

    /** 获取筛选学段列表 */
    private void getStageList() {
        StudyApi.getInstance().loadStages(getContext(), new ResultCallback.EventBusCallback<List<StageInfo>>() {
            @Override
            public void onSuccess(List<StageInfo> stageInfoList) {
                stageList.clear();
                stageList.addAll(stageInfoList);
            }
        });
    }

    /** 获取筛选学科列表 */
    private void getSubjectList() {
        StudyApi.getInstance().loadSubjects(getContext(), new ResultCallback.EventBusCallback<List<SubjectInfo>>() {
            @Override
            public void onSuccess(List<SubjectInfo> subjectInfoList) {
                subjectList.clear();
                subjectList.addAll(subjectInfoList);
            }
        });
    }

    /** 获取筛选课程类别列表 */
    private void getTagList() {
        StudyApi.getInstance().loadTags(getContext(), new ResultCallback.EventBusCallback<List<TagInfo>>() {
            @Override
            public void onSuccess(List<TagInfo> tagInfoList) {
                tagList.clear();
                tagList.addAll(tagInfoList);
            }
        });
    }

    /** 清除所有已显示的筛选面板*/
    public void dismissPopup() {
        // Closes whichever panel was opened last; the reference is kept.
        if (currentPopup != null) {
            currentPopup.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the clicked section; the three section views are the only ones
        // given this listener in init.
        switch (view.getId()){
            case R.id.condition_select_btn_grade://学段
                toggleGradePopup();
                break;
            case R.id.condition_select_btn_subject://学科
                toggleSubjectPopup();
                break;
            case R.id.condition_select_btn_category://课程类别
                toggleTagPopup();
                break;
        }

    }

    /** 设置课程筛选条件改变监听器 */
    public void setOnConditionSelecedListener(OnConditionSelectListener listener) {
        this.listener = listener;
    }

    /** 设置课程筛选学段 */
    public void setStage(int stageId) {
       // Id 0 is the "all" choice for stage, subject and tag alike, and is shown with the shared
       // all_some string.
       if(stageId == 0){
           gradeText.setText(context.getString(R.string.all_some));
       }else{
           // Linear search over the loaded stages. An unknown id, or one passed before the stage
           // load finishes, leaves the label unchanged, and if ids repeat the last match wins.
           for(StageInfo stageInfo : stageList){
               if(stageInfo.getId() == stageId){
                   gradeText.setText(stageInfo.getStageName());
               }
           }
       }
    }

    /** 设置课程筛选学科 */
    public void setSubject(int subjectId) {
        if(subjectId == 0){
            subjectText.setText(context.getString(R.string.all_some));
        }else{
            // Same lookup as setStage, over the loaded subjects.
            for(SubjectInfo subjectInfo : subjectList){
                if(subjectInfo.getId() == subjectId){
                    subjectText.setText(subjectInfo.getSubjectName());
                }
            }
        }
    }

    /**
     * 设置三项类别的可见性
     * @param grades  学段
     * @param subject  学科
     * @param category 课程类别
     */
    public void setTableVisibiliy(boolean grades, boolean subject, boolean category) {
        // GONE removes a section from the layout instead of leaving a blank gap.
        gradeButton.setVisibility(grades ? VISIBLE : GONE);
        subjectButton.setVisibility(subject ? VISIBLE : GONE);
        categoryButton.setVisibility(category ? VISIBLE : GONE);
    }

    /**
     * 设置课程筛选条件课程类别
     * @param tagId  课程类别id
     * */
    public void setTag(int tagId) {
        if(tagId == 0){
            categoryText.setText(context.getString(R.string.all_some));
        }else{
            // Same lookup as setStage, over the loaded tags.
            for(TagInfo tagInfo : tagList){
                if(tagInfo.getId() == tagId){
                    categoryText.setText(tagInfo.getTagName());
                }
            }
        }

    }
}
