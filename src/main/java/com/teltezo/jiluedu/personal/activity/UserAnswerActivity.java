/*
 * Lists topics fetched page by page from StudyApi.loadTopics. Each row shows the question time,
 * the content and the course title, and a tap opens the topic's detail screen. A refresh sets
 * pageIndex to 0 and replaces the topics list, a load-more advances the index and appends, and a
 * failed load-more rolls it back. The inner AnswerAdapter binds rows straight from that same list.
 */
package com.teltezo.jiluedu.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.teltezo.baselibrary.adapter.BaseRecyclerAdapter;
import com.teltezo.baselibrary.base.BaseViewHolder;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.ResultCallback;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.api.StudyApi;
import com.teltezo.jiluedu.base.BaseActivity;
import com.teltezo.jiluedu.bean.TopicBean;
import com.teltezo.jiluedu.course.activity.CourseQuestionTopicDetailActivity;
import com.teltezo.jiluedu.util.DateFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class UserAnswerActivity extends BaseActivity implements PullRecycleView.PullLoadMoreListener {

    private PullRecycleView answerList;
    private List<TopicBean> topics = new ArrayList<>();
    AnswerAdapter answerAdapter;

    /**
     * Zero-based page of the latest topics request.
     */
    int pageIndex = 0;

    @Override
    public void onRefresh() {
        pageIndex = 0;
        loadTopics(true);

    }

    @Override
    public void onLoadMore() {
        pageIndex += 1;
        loadTopics(false);

    }

    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, UserAnswerActivity.class);
        mContext.startActivity(intent);
    }

    public void loadTopics(final boolean refresh) {
        // No onStart override turns the spinner on, so the first load from initViews runs without
        // it; onFinish still clears it after a refresh.
        StudyApi.getInstance().loadTopics(this, pageIndex,
                new ResultCallback.EventBusCallback<List<TopicBean>>() {
                    @Override
                    public void onSuccess(List<TopicBean> topicBeen) {
                        super.onSuccess(topicBeen);
                        // A refresh replaces the list and a load-more appends to it. Fewer than 10
                        // topics means no more pages: 4 topics on page 0 stops further load-more.
                        if (refresh) {
                            topics.clear();
                        }
                        topics.addAll(topicBeen);
                        answerList.setEmpty(answerAdapter.getItemCount() == 0);
                        if (answerAdapter.getItemCount() != 0) {
                            answerList.setNoMoreData(topicBeen.size() < 10);
                        }
                        answerAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(KBaseException e) {
                        super.onError(e);
                        // Returns to the previous page so the next pull-up asks for the failed
                        // page again. For example, a failure on page 3 leaves pageIndex at 2.
                        if (!refresh && pageIndex > 0) {
                            pageIndex--;
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                        if (refresh) {
                            answerList.setRefreshing(!refresh);
                        } else {
                            answerList.finishLoadMore();
                        }

                    }
                }
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_answer);
        initTitleBar();
        initViews();
    }

    public void initViews() {
        answerList = (PullRecycleView) findViewById(R.id.answer_pull_view);
        answerList.setHasItemDecoration(false);
        answerAdapter = new AnswerAdapter(this, 0, topics);
        answerList.setPullLoadMoreListener(this);
        answerList.setAdapter(answerAdapter);
        loadTopics(true);
    }

    class AnswerAdapter extends BaseRecyclerAdapter<TopicBean> {

        public AnswerAdapter(Context context, int pageType, List<TopicBean> datas) {
            // Rows use user_all_answer_item and read from the list the activity fills.
            super(context, R.layout.user_all_answer_item, datas);
        }

        @Override
        public void bindItem(BaseViewHolder helper, final TopicBean topic) {
            TextView time = helper.getViewById(R.id.answer_time);
            View bar = helper.getViewById(R.id.answer_bar);
            TextView content = helper.getViewById(R.id.answer_content);
            TextView tip = helper.getViewById(R.id.answer_tip);
            time.setText(DateFormatUtils.formatDateTime(topic.getQuestionTime()));
            content.setText(topic.getContent());
            // from_other_class is a format string that receives the course title.
            tip.setText(String.format(getString(R.string.from_other_class), topic.getCourseTitle()));
            bar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The topic itself goes along as an extra, so TopicBean must be Serializable
                    // or Parcelable for this putExtra overload to compile. isBuy is always sent as
                    // 1.
                    Intent intent = new Intent(context, CourseQuestionTopicDetailActivity.class);
                    intent.putExtra("topicBean", topic);
                    intent.putExtra("isBuy", 1);
                    context.startActivity(intent);
                }
            });
        }
    }
}
