/*
 * Shows service questions from CmsApi.loadQuestions in a pull-to-refresh list, and a tap opens the
 * question's H5 page in WebViewActivity. Refresh and load-more both make the same request with no
 * paging. Each success replaces the rows in questions, the list shared with the adapter. Row
 * numbers come from the item's position in the list.
 */
package com.teltezo.jiluedu.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltezo.baselibrary.adapter.BaseRecyclerAdapter;
import com.teltezo.baselibrary.base.BaseViewHolder;
import com.teltezo.baselibrary.base.ResultCallback;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.api.CmsApi;
import com.teltezo.jiluedu.base.BaseActivity;
import com.teltezo.jiluedu.bean.QuestionInfo;
import com.teltezo.jiluedu.main.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class UserServiceActivity extends BaseActivity implements PullRecycleView.PullLoadMoreListener{

    PullRecycleView recyclerView;
    QuestionAdapter adapter;
    /**
     * Given to QuestionAdapter in initViews and changed only in place, so getItemCount reflects it
     * right after each update.
     */
    List<QuestionInfo> questions = new ArrayList<>();

    public static void start(Context context){
        Intent starter =new Intent(context, UserServiceActivity.class);
        context.startActivity(starter);
    }

    /**
     * With refresh true, the spinner runs. With false, the load-more footer is closed. No page
     * number is sent with either call, so each reply holds the whole list and replaces the rows.
     */
    public void loadQuestions(final boolean refresh) {
        CmsApi.getInstance().loadQuestions(this, new ResultCallback.EventBusCallback<List<QuestionInfo>>() {
            @Override
            public void onStart() {
                super.onStart();

                if (refresh) {
                    recyclerView.setRefreshing(refresh);
                }
            }

            @Override
            public void onSuccess(List<QuestionInfo> events) {
                super.onSuccess(events);

                // Cleared on every success, load-more included, so a load-more redraws the rows
                // instead of adding to them.
                questions.clear();

                questions.addAll(events);
                recyclerView.setEmpty(adapter.getItemCount() == 0);
                if (adapter.getItemCount() != 0) {
                    // A reply under 10 items stops further load-more: with 8 questions the footer
                    // is closed for good. With 12 it stays open, and the next load-more repeats
                    // the same request.
                    recyclerView.setNoMoreData(events.size() < 10);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                super.onFinish();

                if (refresh) {
                    recyclerView.setRefreshing(!refresh);
                } else {
                    recyclerView.finishLoadMore();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Both pull directions call loadQuestions; only the flag differs, choosing which indicator
        // is shown and closed.
        loadQuestions(true);
    }

    @Override
    public void onLoadMore() {
        loadQuestions(false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_service);
        initTitleBar();
        setTitleText(getString(R.string.person_my_service));
        initViews();
    }

    public void initViews(){
        recyclerView = (PullRecycleView) findViewById(R.id.service_question_pull);
        adapter = new QuestionAdapter(this, 0 ,  questions);
        recyclerView.setHasItemDecoration(false);
        recyclerView.setPullLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        // The first load takes the refresh path, so the spinner shows.
        loadQuestions(true);
    }
    class QuestionAdapter extends BaseRecyclerAdapter<QuestionInfo>{

        public QuestionAdapter(Context context,int type, List<QuestionInfo> data) {
            super(context, R.layout.item_service_question_list, data);
        }

        @Override
        public void bindItem(BaseViewHolder holder, final QuestionInfo item) {
            View questionBar = holder.getViewById(R.id.question_bar);
            View questionDesBar  = holder.getViewById(R.id.question_des_bar);

            // Hidden on every bind because holders are reused and nothing here shows it again.
            questionDesBar.setVisibility(View.GONE);
            TextView title = (TextView) holder.getViewById(R.id.question_title);
            TextView dsc = (TextView)holder.getViewById(R.id.question_dsc);
            ImageView img = (ImageView) holder.getViewById(R.id.question_img);
            // Numbered from 1: the item at index 0 reads 1、 followed by its question.
            title.setText((holder.getItemIndex() + 1) + "、" + item.getQuestion());

            questionBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The question text doubles as the page title, and the numeric id is turned
                    // into a string with +"" for the call.
                    WebViewActivity.startWithPostId(getSelf(),item.getQuestion(), item.getH5Url(), item.getId()+"");
                }
            });

        }
    }
}
