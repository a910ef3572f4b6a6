/*
 * Shows course search results for the keyword in the "kw" extra and lets the user search again
 * from the same screen. loadCourses requests one page of ten courses for the current keyword and
 * pageIndex. Pull-to-refresh resets to page 0 and replaces the list, while pull-up asks for the
 * next page and appends to it. The courses list is handed to the adapter, so each callback changes
 * it and then notifies the adapter. The search box starts non-focusable and takes input, with the
 * keyboard, only after it is tapped.
 */
package com.teltezo.jiluedu.personal.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.ResultCallback;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.api.CourseApi;
import com.teltezo.jiluedu.base.BaseActivity;
import com.teltezo.jiluedu.bean.CourseInfo;
import com.teltezo.jiluedu.personal.adapter.CourseListAdapter;
import com.teltezo.jiluedu.util.SearchHistory;
import com.teltezo.jiluedu.view.SearchView;

import java.util.ArrayList;
import java.util.List;

public class SearchDetialActivity extends BaseActivity implements
        View.OnClickListener, PullRecycleView.PullLoadMoreListener {
    private SearchView searchView;
    private View backBar;
    CourseListAdapter resultAdapter;
    private PullRecycleView resultList;
    private SearchHistory searchHistory;
    InputMethodManager inputMethodManager;
    List<CourseInfo> courses = new ArrayList<>();
    /**
     * Zero-based page of the latest request. It changes before each load and is rolled back when a
     * load-more fails.
     */
    int pageIndex = 0;
    private String keyword;

    @Override
    public void onRefresh() {
        pageIndex = 0;
        loadCourses(true);
    }

    @Override
    public void onLoadMore() {
        pageIndex += 1;
        loadCourses(false);
    }

    public void loadCourses(final boolean refresh) {

        // Requests page pageIndex with 10 items, filtered only by keyword; every other filter is
        // passed as an empty string or zero.
        CourseApi.getInstance().getCourses(this, pageIndex, 10, "", 0, 0, 0, 0, 0,
                keyword, new ResultCallback.EventBusCallback<List<CourseInfo>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Only a refresh turns the pull spinner on here.
                        if (refresh) {
                            resultList.setRefreshing(refresh);
                        }
                    }

                    @Override
                    public void onSuccess(List<CourseInfo> courseBeans) {
                        super.onSuccess(courseBeans);
                        // A refresh replaces the list and a load-more appends to it. A short page
                        // marks the end: 7 results stop further load-more, while a full 10 allows
                        // another. That flag is set only when rows exist; otherwise the empty
                        // state is shown.
                        if (refresh) {
                            courses.clear();
                        }
                        courses.addAll(courseBeans);
                        resultList.setEmpty(resultAdapter.getItemCount() == 0);
                        if (resultAdapter.getItemCount() != 0) {
                            resultList.setNoMoreData(courseBeans.size() < 10);
                        }
                        resultAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(KBaseException e) {
                        super.onError(e);
                        // Undoes the increment made in onLoadMore so the same page is requested
                        // again. If page 2 fails, pageIndex returns to 1 and the next pull-up asks
                        // for 2 again.
                        if (!refresh && pageIndex > 0) {
                            pageIndex -= 1;
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Stops whichever indicator matches the kind of load: the spinner for a
                        // refresh, the load-more state otherwise.
                        if (refresh) {
                            resultList.setRefreshing(!refresh);
                        } else {
                            resultList.finishLoadMore();
                        }
                    }
                });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_bar:
                inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                finish();
                break;
            // The box is non-focusable until this tap. Making it focusable here lets it take focus
            // and receive the forced keyboard.
            case R.id.edit_search_view:
                searchView.setFocusable(true);
                searchView.setFocusableInTouchMode(true);
                searchView.requestFocus();
                inputMethodManager.showSoftInput(searchView, InputMethodManager.SHOW_FORCED);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_detial);
        initViews();

    }

    public void initViews() {
        searchView = (SearchView) findViewById(R.id.edit_search_view);
        backBar = findViewById(R.id.back_bar);
        resultList = ((PullRecycleView) findViewById(R.id.search_detial_pull));
        keyword = getIntent().getStringExtra("kw");
        resultAdapter = new CourseListAdapter(this, 0, courses);
        resultList.setPullLoadMoreListener(this);
        resultList.setAdapter(resultAdapter);
        loadCourses(true);
        searchHistory = new SearchHistory(this);
        backBar.setOnClickListener(this);
        searchView.setFocusable(false);
        searchView.setOnClickListener(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. An empty box shows a tip and loads
                // nothing. Otherwise the text is saved to history under the current time in
                // seconds, becomes the keyword, and the list reloads from page 0. Returning true
                // consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 键盘的action
                    if (TextUtils.isEmpty(searchView.getText().toString())) {
                        showToast(getString(R.string.search_tip_message));
                    } else {
                        searchHistory.save("" + System.currentTimeMillis() / 1000, searchView
                                .getText()
                                .toString());
                        keyword = searchView.getText().toString();
                        pageIndex = 0;
                        loadCourses(true);
                    }
                    return true;
                }
                return false;
            }
        });
    }

}
