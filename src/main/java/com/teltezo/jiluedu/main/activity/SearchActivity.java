/*
 * Runs a course search screen that switches between a tag view (hot and history tags) and a result
 * list. Submitting a query with the button or the keyboard's search action calls doSearch, which
 * stores it in history, switches to results and loads page 0. Pull-to-refresh and load-more then
 * page through the same keyword with loadCourses. Back from results returns to the tag view and
 * clears the query; back from the tag view closes the screen. courses is the list the adapter
 * reads, and each change to it is followed by notifyDataSetChanged.
 */
package com.teltezo.jiluedu.main.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.teltezo.baselibrary.base.ResultCallback;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.api.CourseApi;
import com.teltezo.jiluedu.util.SearchHistory;
import com.teltezo.jiluedu.base.BaseActivity;
import com.teltezo.jiluedu.bean.CourseInfo;
import com.teltezo.jiluedu.personal.adapter.CourseListAdapter;
import com.teltezo.jiluedu.view.SearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, PullRecycleView.PullLoadMoreListener {

    private View backBar; //返回
    private TagContainerLayout hotTags; //热门搜索
    private TagContainerLayout historyTags; //历史搜索

    private View historyBar; //历史搜索记录
    private View playSearch; //搜索按钮
    private View tabBar; //隐藏的标签栏
    //搜索结果展示区域 //通过hide改变
    private View hotBar; //热门搜索
    private PullRecycleView resultList; //搜索结果课程列表
    SearchHistory searchHistory;
    CourseListAdapter courseAdapter;
    /**
     * Shared with courseAdapter: a refresh clears it and a load-more appends to it.
     */
    private List<CourseInfo> courses = new ArrayList<>();
    InputMethodManager inputMethod;
    SearchView searchView;
    /**
     * Reset to 0 on refresh and incremented after each successful load-more.
     */
    private int pageIndex; //当前页从0开始
    /**
     * Set by doSearch and reused by every page request, so refresh and load-more search the same
     * term until exitSearch clears it.
     */
    private String keyword; //搜索关键字

    @SuppressLint("WrongViewCast")
    private void initViews() {
        hotTags = (TagContainerLayout) findViewById(R.id.tab_hot_title);
        historyTags = (TagContainerLayout) findViewById(R.id.tab_history_title);
        historyBar = findViewById(R.id.search_history_bar);
        playSearch = findViewById(R.id.play_search);
        tabBar = findViewById(R.id.tab_bar);
        //搜索结果
        resultList = (PullRecycleView) findViewById(R.id.search_detial_pull);
        // The adapter gets the courses list itself, so later additions appear after
        // notifyDataSetChanged without a new adapter.
        courseAdapter = new CourseListAdapter(this, 0, courses);
        resultList.setPullLoadMoreListener(this);
        resultList.setAdapter(courseAdapter);
        resultList.setEmptyText(R.mipmap.icon_jlyk_no_result, R.string.search_nothing_result);  //显示空视图
        //搜索历史
        searchHistory = new SearchHistory(this);
        backBar = findViewById(R.id.back_bar);
        hotBar = findViewById(R.id.search_hot_bar);
        searchView = (SearchView) findViewById(R.id.edit_search_view);
        inputMethod = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        backBar.setOnClickListener(this);
        playSearch.setOnClickListener(this);
        initTagListeners();
        initSearchInput();
        loadHistory();
    }

    public void loadCourses(final boolean isRefresh) {
        // Page size is 10. A refresh requests pageIndex, and a load-more requests pageIndex + 1;
        // pageIndex advances only when a load-more succeeds. After a refresh at 0, load-more
        // requests 1 and success sets pageIndex to 1, so the next request is for 2. A failed
        // load-more leaves pageIndex at 0, so the retry asks for page 1 again.
        CourseApi.getInstance().getCourses(this, isRefresh ? pageIndex : pageIndex + 1, 10, "", 0, 0, 0, 0, 0, keyword,
                new ResultCallback.EventBusCallback<List<CourseInfo>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (isRefresh) {
                            resultList.setRefreshing(isRefresh);
                        }
                    }

                    @Override
                    public void onSuccess(List<CourseInfo> courseInfoList) {
                        super.onSuccess(courseInfoList);
                        // A refresh replaces the list, while a load-more keeps earlier pages and
                        // advances the page counter.
                        if (isRefresh) {
                            courses.clear();
                        } else {
                            pageIndex++;
                        }
                        courses.addAll(courseInfoList);
                        // The empty view follows the item count after merging. The no-more-data
                        // flag is set only when rows exist: a page of 7 marks the end, while a
                        // full page of 10 allows another load-more.
                        resultList.setEmpty(courseAdapter.getItemCount() == 0);
                        if (courseAdapter.getItemCount() != 0) {
                            resultList.setNoMoreData(courseInfoList.size() < 10);
                        }
                        courseAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The same isRefresh flag decides which indicator to stop: the refresh
                        // spinner or the load-more footer.
                        if (isRefresh) {
                            resultList.setRefreshing(!isRefresh);
                        } else {
                            resultList.finishLoadMore();
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // loadCourses(true) requests pageIndex as it stands, so resetting it here makes the pull
        // restart from the first page.
        pageIndex = 0;
        loadCourses(true);
    }

    @Override
    public void onLoadMore() {
        loadCourses(false);
    }

    @Override
    public void onBackPressed() {
        // Back goes through exitSearch, so it first leaves the result list before it closes the
        // screen.
        exitSearch();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_bar:
                //返回
                exitSearch();
                break;
            //搜索
            case R.id.play_search:
                doSearch();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initViews();
        loadHotTags();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    public void initTagListeners() {
        // Tapping a hot or history tag only fills the search box and moves the cursor to the end;
        // running the search still takes the button or the keyboard action.
        hotTags.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                searchView.setVisibility(View.VISIBLE);
                searchView.setText(text);
                //光标移到最后
                searchView.setSelection(text.length());
            }

            @Override
            public void onTagLongClick(int position, String text) {
            }

            @Override
            public void onTagCrossClick(int position) {
            }
        });
        historyTags.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                searchView.setVisibility(View.VISIBLE);
                searchView.setText(text);
                searchView.setSelection(text.length());
            }

            @Override
            public void onTagLongClick(int position, String text) {
            }

            @Override
            public void onTagCrossClick(int position) {
            }
        });

    }

    public void loadHotTags() {
        CourseApi.getInstance().getHotwords(this, new ResultCallback.EventBusCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> strings) {
                super.onSuccess(strings);
                // Each hot word is appended as a tag without clearing first; onCreate makes this
                // call once.
                for (int i = 0; i < strings.size(); i++) {
                    hotTags.addTag(strings.get(i));
                }
            }
        });
    }

    public void loadHistory() {
        // Asks for the 5 most recent entries. With none, the whole history bar is hidden and the
        // existing tags are left as they were.
        List<String> recent = searchHistory.getRecent(5);
        if (recent.size() == 0) {
            historyBar.setVisibility(View.GONE);
            return;
        } else {
            historyBar.setVisibility(View.VISIBLE);
        }
        // Clearing first lets exitSearch call this again without duplicating tags.
        historyTags.removeAllTags();
        for (String s : recent) {
            historyTags.addTag(s);
        }
    }

    public void initSearchInput() {
        searchView.setFocusable(true);
        searchView.setFocusableInTouchMode(true);
        searchView.requestFocus();  //获取焦点
        // SHOW_FORCED opens the keyboard as soon as the screen appears, with focus already on the
        // search box.
        inputMethod.showSoftInput(searchView, InputMethodManager.SHOW_FORCED);
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action runs a search and is consumed; other actions return
                // false so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });
    }

    public void doSearch() {
        // A blank query shows a hint and leaves the view, keyword and history unchanged.
        if (TextUtils.isEmpty(searchView.getText().toString())) {
            showToast(getResources().getString(R.string.search_tip_message));
        } else {
            keyword = searchView.getText().toString();
            // History receives the current Unix time in seconds, as a string, together with the
            // query text.
            searchHistory.save(System.currentTimeMillis() / 1000 + "", searchView.getText().toString());
            tabBar.setVisibility(View.GONE);
            resultList.setVisibility(View.VISIBLE);
            // Resetting pageIndex and loading with isRefresh true replaces any earlier results
            // with page 0 for the new keyword.
            pageIndex = 0;
            loadCourses(true);
            hideKeyboard();

        }
    }

    public void exitSearch() {
        // History is reloaded first, so a query that was just searched appears among the tags when
        // the tag view returns.
        loadHistory();
        // The tab bar's visibility tells the two states apart. Visible means the tag view is
        // showing, so the screen closes; gone means results are showing, so the query is cleared
        // and the tag view restored. finish does not change tabBar, so only one branch runs.
        if (tabBar.getVisibility() == View.VISIBLE) {
            hideKeyboard();
            finish();
        }
        if (tabBar.getVisibility() == View.GONE) {
            searchView.setText("");
            keyword = "";
            tabBar.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
        }
    }

}
