/*
 * Shows a paged, pull-to-refresh list of oral English courses that is built only when the fragment
 * is first shown. Pages of 10 items come from EnglishApi into the shared items list, which the
 * adapter also holds. A refresh resets the page to 0 and replaces the list. A load-more advances
 * the page and appends, stepping the page back if the request fails. Tapping a row opens
 * EnglishWebViewLoadActivity with that item's id.
 */
package com.teltezo.jiluedu.personal.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltezo.baselibrary.adapter.BaseRecyclerAdapter;
import com.teltezo.baselibrary.base.BaseViewHolder;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.KLazyFragment;
import com.teltezo.baselibrary.base.ResultCallback;
import com.teltezo.baselibrary.image.ImageLoader;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.api.EnglishApi;
import com.teltezo.jiluedu.util.DateFormatUtils;
import com.teltezo.jiluedu.bean.OralEnglishInfo;
import com.teltezo.jiluedu.english.activity.EnglishWebViewLoadActivity;

import java.util.ArrayList;
import java.util.List;

public class EnglishCurrFragment extends KLazyFragment implements PullRecycleView.PullLoadMoreListener {

    public static Fragment newInstance() {
        Fragment fragment = new EnglishCurrFragment();
        return fragment;
    }

    PullRecycleView pullList;

    OralEnglishAdapter adapter;

    List<OralEnglishInfo> items = new ArrayList<>();

    /**
     * Zero-based page index that loadData reads when it sends a request, so callers set it before
     * calling loadData.
     */
    int page = 0;

    /**
     * Asks for page `page` with a page size of 10. When refresh is true the result replaces the
     * list; when false it is appended.
     */
    public void loadData(final boolean refresh) {

        EnglishApi.getInstance().loadEnglishPage(this, page, 10, new ResultCallback.EventBusCallback<List<OralEnglishInfo>>() {
            @Override
            public void onStart() {
                super.onStart();
                // Only a refresh turns on the spinner, and onFinish turns it off again.
                if(refresh) {
                    pullList.setRefreshing(refresh);
                }
            }

            @Override
            public void onSuccess(List<OralEnglishInfo> newLists) {
                // Only a refresh clears the list, so a load-more keeps the rows already shown.
                if(refresh){
                    items.clear();
                }
                items.addAll(newLists);
                // The adapter was built over this same items list, and the count is read after
                // addAll, so it already includes the new page.
                pullList.setEmpty(adapter.getItemCount() == 0);
                if(adapter.getItemCount() != 0) {
                    // A page shorter than the page size ends paging. For example, 7 items sets
                    // no-more-data to true, while exactly 10 sets it to false, so one more
                    // load-more may come back empty.
                    pullList.setNoMoreData(newLists.size() >= 10 ? false : true);
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(KBaseException e) {
                super.onError(e);
                // Undoes the increment made in onLoadMore. If loading page 2 fails, page goes back
                // to 1, so the next load-more asks for page 2 again. A failed refresh leaves page
                // at 0.
                if(!refresh && page > 0) {
                    page--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends whichever indicator this request used: the refresh spinner, or the
                // load-more footer.
                if(refresh){
                    pullList.setRefreshing(!refresh);
                }else {
                    pullList.finishLoadMore();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 0;
        loadData(true);
    }

    @Override
    public void onLoadMore() {
        // Incremented before loadData because loadData reads the field.
        page ++;
        loadData(false);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {

        // The view and adapter are set up before the first loadData, because its callbacks use
        // pullList and adapter.
        inflateContent(R.layout.fragment_english_curr_list);
        pullList = (PullRecycleView)findView(R.id.english_curr_pull_list);
        pullList.setHasItemDecoration(false);

        adapter = new OralEnglishAdapter(getActivity(),0,items);
        // Pull and load-more gestures now call onRefresh and onLoadMore.
        pullList.setPullLoadMoreListener(this);
        pullList.setAdapter(adapter);

        // The first load runs as a refresh, starting from page 0.
        loadData(true);
    }

    class OralEnglishAdapter extends BaseRecyclerAdapter<OralEnglishInfo>{

        public OralEnglishAdapter(Context context, int type, List<OralEnglishInfo> strings) {
            super(context, R.layout.item_english_curr_list, strings);
        }

        @Override
        public void bindItem(BaseViewHolder holder, final OralEnglishInfo info) {

            View bar = holder.getViewById(R.id.item_oral_english_bar);
            TextView title = (TextView) holder.getViewById(R.id.item_curr_title);
            TextView des = (TextView) holder.getViewById(R.id.curr_des);
            TextView exeftime = (TextView) holder.getViewById(R.id.curr_start_time);
            ImageView image = (ImageView) holder.getViewById(R.id.item_course_img);

            // An empty or null thumbnail shows the default image directly. Otherwise the image is
            // loaded at 110x80 with a center crop, and the same default is used as placeholder and
            // on error.
            if(!TextUtils.isEmpty(info.getThumb())){
                ImageLoader.getInstance().load(info.getThumb()).resize(110, 80).centerCrop().placeholder(R.mipmap.icon_defailt_big)
                        .error(R.mipmap.icon_defailt_big).into(image);
            }else {
                image.setImageResource(R.mipmap.icon_defailt_big);
            }
            title.setText(info.getTitle());
            des.setText(info.getSubtitle());
            // The effective and expiry times are in seconds and are scaled to milliseconds. The
            // 1000L makes the multiplication long, so a value like 1,600,000,000 seconds does not
            // overflow int.
            exeftime.setText(
                    String.format(
                                  getString(R.string.course_exfftime_curr),
                                  DateFormatUtils.formatDate(info.getEffTime() * 1000L),
                                  DateFormatUtils.formatDate(info.getExpTime() * 1000L))
            );

            // The listener is set again on every bind because holders are reused; it captures this
            // row's info.
            bar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EnglishWebViewLoadActivity.start(getContext(),info.getId());
                }
            });
        }
    }
}
