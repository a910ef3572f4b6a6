/*
 * Shows one course's comments in a pull-to-refresh list that loads them page by page. A refresh
 * resets the shared page counter to 0 and replaces the adapter contents, and load-more increments
 * the counter and appends the next page. A failed load-more rolls the counter back, and a response
 * with fewer than 10 items marks the end of the list. bindHeader attaches a statistics header only
 * when the course detail carries stat items.
 */
package com.teltezo.jiluedu.course.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.KLazyFragment;
import com.teltezo.baselibrary.base.ResultCallback;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.api.CourseApi;
import com.teltezo.jiluedu.bean.CommentsBean;
import com.teltezo.jiluedu.bean.CourseDetailBean;
import com.teltezo.jiluedu.course.adapter.CommentAdapter;
import com.teltezo.jiluedu.course.view.CommentListHeaderView;

import java.util.List;

public class CourseCommentFragment extends KLazyFragment implements PullRecycleView.PullLoadMoreListener {
    private PullRecycleView commentList;
    private CommentAdapter commentAdapter;
    private CommentListHeaderView headerView;
    private int courseId;
    /**
     * Zero-based page index sent to getComments; it is changed before each request and corrected
     * in onError, so it always names the last page asked for.
     */
    private int page = 0;

    /**
     * The header view is created here but stays detached until bindHeader decides to add it; the
     * adapter starts with null data and the first page is requested at once through onRefresh.
     */
    private void initView(View view){
        headerView=new CommentListHeaderView(getContext());
        commentList= (PullRecycleView) view.findViewById(R.id.course_comment_rv_list);
        commentList.setPullLoadMoreListener(this);
        commentList.setEmptyText(R.mipmap.icon_empty_comment,R.string.no_comment);
        commentAdapter=new CommentAdapter(getContext(),null);
        commentList.setAdapter(commentAdapter);
        commentList.setRefreshing(true);
        onRefresh();
    }
    public static CourseCommentFragment newInstance(int courseId){
        CourseCommentFragment fragment=new CourseCommentFragment();
        Bundle arg=new Bundle();
        arg.putInt("courseId",courseId);
        fragment.setArguments(arg);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_comment,null);
        // Must be read before initView, because initView calls onRefresh, which sends courseId
        // with the first request; a missing argument becomes 0.
        courseId =getArguments().getInt("courseId",0);
        initView(view);
        return view;
    }

    public void bindHeader(CourseDetailBean courseDetailBean){
        // The header is attached only for a non-null, non-empty stat list; otherwise it is removed
        // so an earlier header does not linger.
        if(courseDetailBean.getCitemStatList()!=null&&courseDetailBean.getCitemStatList().size()!=0) {
            headerView.setCourseDetailBean(courseDetailBean);
            commentList.addHeaderView(headerView);
        }else{
            commentList.removeHeaderView(headerView);
        }
    }

    @Override
    public void onRefresh() {
        commentList.setRefreshing(true);
        // Resetting to 0 makes every refresh request the first page, whatever page load-more had
        // reached.
        page=0;
        loadComments(true);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request so loadComments sends the next page; for example, after
        // pages 0 and 1 this requests page 2.
        page++;
        loadComments(false);
    }

    private void loadComments(final boolean refresh){
        CourseApi.getInstance().getComments(getContext(), courseId, page, new ResultCallback.EventBusCallback<List<CommentsBean>>() {
            @Override
            public void onStart() {
                if(refresh){
                    commentList.setRefreshing(true);
                }
            }

            @Override
            public void onError(KBaseException e) {
                super.onError(e);
                // Only a failed load-more is rolled back, so the next load-more retries the same
                // page (page 2 fails, page drops to 1, the retry asks for 2 again); refresh leaves
                // page at 0, and the page>0 guard keeps it from going negative.
                if(!refresh&&page>0){
                    page--;
                }
            }

            @Override
            public void onSuccess(List<CommentsBean> commentsBeenList) {
                //刷新数据
                if(refresh){
                    commentList.setRefreshing(false);
                    // Clearing before addItems makes a refresh replace the list instead of
                    // appending the first page to old data.
                    commentAdapter.clearItems();
                }
                commentAdapter.addItems(commentsBeenList);
                if(commentAdapter.getItemCount()!=0){
                    // The page size is treated as 10: a page of 7 marks no more data, while a full
                    // page of 10 keeps load-more enabled.
                    commentList.setNoMoreData(commentsBeenList.size()<10);
                }
                commentList.finishLoadMore();
                // The empty state is judged on the whole adapter, so a last page with zero items
                // after earlier pages does not show the empty placeholder.
                commentList.setEmpty(commentAdapter.getData().size()==0);
            }

            @Override
            public void onFinish() {
                // onFinish stops whichever indicator matches the request type, which also covers
                // failed requests where onSuccess never runs.
                if(refresh){
                    commentList.setRefreshing(false);
                }else{
                    commentList.finishLoadMore();
                }

            }
        });
    }
}
