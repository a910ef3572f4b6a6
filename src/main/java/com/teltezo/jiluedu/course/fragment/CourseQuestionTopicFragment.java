/*
 * Shows a paged list of question topics for a course, loaded 10 at a time with
 * CourseApi.getTopics. Building the views starts a refresh right away, which resets the page index
 * to 0. Pull-to-refresh replaces the list, while load-more requests the next page and appends it.
 * pageIndex is shared state across these paths: onLoadMore moves it forward before the request,
 * and the error callback moves it back. Tapping a topic opens its detail screen with the topic and
 * the current purchase flag.
 */
package com.teltezo.jiluedu.course.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltezo.baselibrary.adapter.BaseViewHolderAdapter;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.KLazyFragment;
import com.teltezo.baselibrary.base.ResultCallback;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.api.CourseApi;
import com.teltezo.jiluedu.bean.TopicBean;
import com.teltezo.jiluedu.course.adapter.QuestionTopicAdapter;
import com.teltezo.jiluedu.course.activity.CourseQuestionTopicDetailActivity;

import java.util.List;

/**
 * 教育直播-直播中页面的提问Fragment
 */
public class CourseQuestionTopicFragment extends KLazyFragment
        implements View.OnClickListener , PullRecycleView.PullLoadMoreListener {


    private PullRecycleView questionList;
    private QuestionTopicAdapter adapter;
    //课程ID
    private int courseId;

    /**
     * This is the zero-based page requested next. onRefresh sets it to 0, and onLoadMore advances
     * it by one before each request.
     */
    private int pageIndex=0;
    private int pageSize=10;

    /**
     * Passed to the detail screen on each tap and to the adapter through setIsBuy. It is 0 unless
     * an "isBuy" argument or a setIsBuy call sets it.
     */
    private int isBuy=0;//是否购买


    public CourseQuestionTopicFragment() {
        // Required empty public constructor
    }

    private void initViews(View view) {
        questionList=(PullRecycleView) view.findViewById(R.id.course_question_rv_list);
        questionList.setPullLoadMoreListener(this);
        questionList.setHasItemDecoration(false);
        questionList.setEmptyText(R.mipmap.icon_empty_question,R.string.no_question);

        adapter=new QuestionTopicAdapter(getActivity(),null);
        adapter.setOnItemClickListener(new BaseViewHolderAdapter.OnItemClickListener<TopicBean>() {
            @Override
            public void onItemClick(TopicBean topicBean, View view , int position) {
                Intent intent = new Intent(getActivity(), CourseQuestionTopicDetailActivity.class);
                intent.putExtra("topicBean", topicBean);
                // isBuy is read when the tap happens, not when the listener is created. A later
                // setIsBuy therefore affects topics opened afterwards.
                intent.putExtra("isBuy",isBuy);
                startActivity(intent);

            }
        });

        questionList.setAdapter(adapter);
        // The first page is requested as soon as the views exist, so this runs inside
        // onCreateView, before the fragment is returned.
        questionList.setRefreshing(true);
        onRefresh();
    }

    /**
     * 创建Fragment实例
     */
    public static CourseQuestionTopicFragment newInstance(int courseId) {
        CourseQuestionTopicFragment fragment = new CourseQuestionTopicFragment();
        Bundle args = new Bundle();
        args.putInt("courseId",courseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root= inflater.inflate(R.layout.fragment_course_question, null);
        courseId = getArguments().getInt("courseId",0);

        // newInstance puts only "courseId", so this reads the default of 0 unless the arguments
        // were set some other way.
        isBuy = getArguments().getInt("isBuy",0);
        initViews(root);
        return root;
    }

    /**
     * 刷新是否购买课程状态
     *
     * @param isBuy
     */
    public void setIsBuy(int isBuy) {
        this.isBuy=isBuy;
        // The adapter must already exist, so setIsBuy is only usable after onCreateView has run.
        adapter.setBuyStatus(isBuy);
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){

        }
    }

    /**
     * 加载讨论组列表
     * @param isRefresh 是否刷新进入
     */
    private void loadTopics(final boolean isRefresh){
        CourseApi.getInstance().getTopics(getActivity(),courseId,pageIndex,pageSize,new ResultCallback.EventBusCallback<List<TopicBean>>(){
            @Override
            public void onStart() {
                if (isRefresh){
                    questionList.setRefreshing(true);
                }
            }

            @Override
            public void onError(KBaseException error) {
                super.onError(error);
                // Only a failed load-more steps pageIndex back, so the same page is asked for
                // again next time. A refresh always restarts from 0 anyway.
                if (!isRefresh){
                    pageIndex--;
                }
            }

            @Override
            public void onSuccess(List<TopicBean> data) {
                // A refresh drops the old topics before adding page 0, while a load-more appends
                // the page to those already listed.
                if (isRefresh){
                    questionList.setRefreshing(false);
                    adapter.clearItems();
                }
                adapter.addItems(data);
                if (adapter.getItemCount()!=0){
                    // A short page marks the end of the data. For example, 7 results out of a page
                    // size of 10 turn load-more off, while exactly 10 leave it on. The check is
                    // skipped while the list is still empty.
                    questionList.setNoMoreData(data.size()<10);
                }
                questionList.finishLoadMore();
                // The empty-state image and text show only when no topics are loaded at all, after
                // a refresh or a load-more.
                questionList.setEmpty(adapter.getData().size()==0);
            }

            @Override
            public void onFinish() { // 停止刷新
                // This stops whichever indicator the request started, whether it succeeded or
                // failed.
                if(isRefresh){
                    questionList.setRefreshing(false);
                }else {
                    questionList.finishLoadMore();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        questionList.setRefreshing(true);
        // The index is reset before the request, so a refresh always fetches the first page.
        pageIndex=0;
        loadTopics(true);
    }

    @Override
    public void onLoadMore() {
        // The index advances before the request and steps back if that request fails.
        pageIndex++;
        loadTopics(false);
    }
}
