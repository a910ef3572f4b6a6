/*
 * Shows a course's outline, the list of periods, with a total count above it. The outline can be
 * filled from a course detail the caller already holds, through showOutline. It can also be
 * fetched with CourseApi.getCourseDetail, through loadOutline, which a pull-to-refresh triggers.
 * Both paths add the periods, write the count into a format string and pass the purchase status on
 * to the adapter. The course id comes from the arguments set by newInstance.
 */
package com.teltezo.jiluedu.course.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.KLazyFragment;
import com.teltezo.baselibrary.base.ResultCallback;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.api.CourseApi;
import com.teltezo.jiluedu.bean.CourseDetailBean;
import com.teltezo.jiluedu.course.adapter.CourseOutlineAdapter;

import java.util.List;

/**
 * 教育直播-大纲Fragment
 */
public class CourseOutlineFragment extends KLazyFragment implements PullRecycleView.PullLoadMoreListener{

    private PullRecycleView outlineList;
    private TextView totalText;
    private CourseOutlineAdapter adapter;
    /**
     * Read from the "courseId" argument in onCreateView, and used as the key for every
     * getCourseDetail request.
     */
    private int courseId;//课程ID

    public CourseOutlineFragment() {
        // Required empty public constructor
    }

    private void initViews(View view){
        totalText= (TextView) view.findViewById(R.id.course_detail_outlin_total);
        outlineList = (PullRecycleView) view.findViewById(R.id.course_detail_outlin_rv_list);
        outlineList.setPullLoadMoreListener(this);
        adapter = new CourseOutlineAdapter(getActivity(), null);
        outlineList.setAdapter(adapter);
        // The list starts with no refresh spinner and no request. Data arrives only through
        // showOutline or a pull-to-refresh.
        outlineList.setRefreshing(false);
    }

    /**
     * 创建Fragment实例
     */
    public static CourseOutlineFragment newInstance(int courseId) {
        CourseOutlineFragment fragment = new CourseOutlineFragment();
        Bundle args = new Bundle();
        args.putInt("courseId", courseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_course_outline, null);
        // getArguments() is only non-null when the fragment was created through newInstance. The
        // no-argument constructor alone sets none.
        courseId = getArguments().getInt("courseId");
        initViews(root);
        return root;
    }

    public void showOutline(CourseDetailBean courseDetailBean){
        // Old periods are cleared from the backing list directly, so a repeated call replaces the
        // outline rather than appending to it.
        if (adapter.getData().size()!=0){
            adapter.getData().clear();
        }
        List<com.teltezo.jiluedu.bean.PeriodsBean> dataList=courseDetailBean.getPeriods();
        if (dataList!=null){
            adapter.addItems(dataList);
            String title = getString(R.string.course_outline_num);
            // The count is passed as a String into the course_outline_num format. For example, 12
            // periods give the argument "12". When periods are null, the label keeps whatever text
            // it had before.
            totalText.setText(String.format(title,dataList.size()+""));
        }
        adapter.setPurchaseStatus(courseDetailBean.getIsBuy());
    }

    /**
     * 拉取课程大纲数据
     */
    public void loadOutline(final boolean isRefresh){
        // The callback runs when the request completes, and in both outcomes the refresh spinner
        // is turned off.
        CourseApi.getInstance().getCourseDetail(getContext(),courseId,new ResultCallback.EventBusCallback<CourseDetailBean>(){
            @Override
            public void onError(KBaseException error) {
                super.onError(error);
                outlineList.setRefreshing(false);
            }
            @SuppressLint("StringFormatMatches")
            @Override
            public void onSuccess(CourseDetailBean data) {
                // Only a refresh clears the old items first. A call with isRefresh false adds the
                // fetched periods after those already shown.
                if(isRefresh){
                    adapter.clearItems();
                    outlineList.setRefreshing(false);
                }
                List<com.teltezo.jiluedu.bean.PeriodsBean> dataList=data.getPeriods();
                if (dataList!=null){
                    adapter.addItems(dataList);
                    String title = getString(R.string.course_outline_num);
                    totalText.setText(String.format(title,dataList.size()+""));
                }else{
                    // Unlike showOutline, a null period list here still sets the count label, to
                    // "0".
                    String title = getString(R.string.course_outline_num);
                    totalText.setText(String.format(title,"0"));
                }
                // The purchase status is passed on even when there are no periods, so the adapter
                // always reflects the latest response.
                adapter.setPurchaseStatus(data.getIsBuy());
            }
        });
    }

    @Override
    public void onRefresh() {
        loadOutline(true);
    }

    @Override
    public void onLoadMore() {

    }
}
