/*
 * Combines a SwipeRefreshLayout and a RecyclerView into one layout with pull-to-refresh, load-more
 * on scroll, a built-in footer and an empty-state view. init inflates the layout and installs a
 * one-column layout manager, a divider, the refresh and scroll listeners. It also creates the
 * HeaderFooterAdapter by adding the footer, so setAdapter places the caller's adapter inside that
 * wrapper. Refresh and load-more requests go to a PullLoadMoreListener. The noMore flag, shared by
 * both listeners and setNoMoreData, stops load-more requests and switches the footer between its
 * loading and no-more parts. After each load the caller must call finishLoadMore, or no further
 * load-more request is sent.
 */
package com.teltezo.baselibrary.view.PullRecycleView;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltezo.baselibrary.R;
import com.teltezo.baselibrary.image.DisplayUtils;

public class PullRecycleView extends RelativeLayout {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private View emptyView;
    private View footerLoadView;
    /**
     * The default divider; every call to setCustomItemDecoration removes it.
     */
    private RecyclerView.ItemDecoration dividerDecoration;
    /**
     * Last non-null decoration passed to setCustomItemDecoration; passing null keeps it, so
     * setEmpty(false) can put it back.
     */
    private RecyclerView.ItemDecoration customItemDecoration;

    PullLoadMoreListener loadMoreListener;
    /**
     * Cleared on refresh and set by setNoMoreData; while true, a load-more trigger only resets the
     * loading flag.
     */
    boolean noMore = false;
    /**
     * When false, setEmpty returns before touching decorations, whether showing or hiding the
     * empty view.
     */
    boolean hasItemDecoration = true;
    int selectedPosition = -1;
    private FabVisibilityListener fabVisibilityListener;

    /**
     * Created in init through addFooterView, so it is non-null after construction; setEmpty calls
     * it without a null check.
     */
    private HeaderFooterAdapter headerFooterAdapter;
    private View footerNoneView;
    private LoadMoreScrollListener scrollListener;

    /**
     * Like the other constructors, this one runs init(), which inflates the layout and sets up
     * recyclerView and swipeRefreshLayout.
     */
    public PullRecycleView(Context context) {
        super(context);
        this.init(context);
    }

    public PullRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public PullRecycleView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        this.init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.teltezo_pull_recycler_view, this);
        this.swipeRefreshLayout = ((SwipeRefreshLayout)this.findViewById(R.id.pull_recycle_swipe));
        this.recyclerView = ((RecyclerView)this.findViewById(R.id.pull_recycle_list));
        // One span with orientation 1, which is StaggeredGridLayoutManager.VERTICAL, gives a
        // single vertical column.
        this.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, 1));
        // A 1 dp horizontal line in the division_line colour with no side margins.
        this.dividerDecoration = new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this.getContext())
                .color(this.getContext().getResources().getColor(R.color.division_line))
                .margin(0, 0).size(DisplayUtils.dpToPx(this.getContext(), 1.0F)).build();
        this.recyclerView.addItemDecoration(this.dividerDecoration);
        // Refresh reaches only a set listener, and it clears noMore so load-more can run again on
        // the refreshed data.
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            final public void onRefresh() {
                if (PullRecycleView.this.loadMoreListener != null) {
                    PullRecycleView.this.noMore = false;
                    PullRecycleView.this.loadMoreListener.onRefresh();
                }

            }
        });

        // The threshold of 4 means loading starts when the last visible row is within 4 of the
        // layout's item count.
        this.scrollListener = new LoadMoreScrollListener(4) {
            @Override
            public void onLoadMore() {
                // Without a listener, or once noMore is set, the loading flag is reset at once so
                // a later scroll can test again.
                if (PullRecycleView.this.loadMoreListener != null && !PullRecycleView.this.noMore)
                    PullRecycleView.this.loadMoreListener.onLoadMore();
                else
                    this.resetLoading();
            }
        };

        this.recyclerView.addOnScrollListener(this.scrollListener);
        // The empty view is inflated without being attached; setEmpty adds it as a header.
        this.emptyView = LayoutInflater.from(context).inflate(R.layout.teltezo_pull_recycler_view_empty, this, false);
        View footerView = LayoutInflater.from(context).inflate(R.layout.teltezo_pull_recycler_view_footer, this, false);
        // No adapter exists yet, so adding this footer is what creates the wrapper adapter.
        this.addFooterView(footerView);
        // Both parts live inside the one footer view; setNoMoreData, hideFooter and setEmpty
        // toggle their visibility.
        this.footerNoneView = footerView.findViewById(R.id.pull_recycle_footer_none);
        this.footerLoadView = footerView.findViewById(R.id.pull_recycle_footer_load);
    }

    /**
     * Only a GridLayoutManager gets full-width header and footer rows. This runs from setAdapter,
     * so a grid manager set after setAdapter is not covered.
     */
    private void applySpanSizeLookup() {
        if (this.recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) this.recyclerView.getLayoutManager();
            layoutManager.setSpanSizeLookup(new PullRecycleView.HeaderFooterSpanSizeLookup(layoutManager));
        }

    }

    public void clearFooters() {
        if (this.headerFooterAdapter == null)
            this.headerFooterAdapter = new HeaderFooterAdapter();

        this.headerFooterAdapter.clearFooters();
    }

    public void scrollToPosition(int position) {
        // Scrolls with animation rather than jumping.
        this.recyclerView.smoothScrollToPosition(position);
    }

    public void setCustomItemDecoration(RecyclerView.ItemDecoration decoration) {
        // The default divider is removed each time, so passing null leaves the list with no
        // decoration.
        this.recyclerView.removeItemDecoration(this.dividerDecoration);
        if (this.customItemDecoration != null)
            this.recyclerView.removeItemDecoration(this.customItemDecoration);

        if (decoration != null) {
            this.customItemDecoration = decoration;
            this.recyclerView.addItemDecoration(this.customItemDecoration);
        }

    }

    public void addFooterView(View view) {
        if (this.headerFooterAdapter == null) {
            this.headerFooterAdapter = new HeaderFooterAdapter();
        }

        this.headerFooterAdapter.addFooterView(view);
    }

    public void setNoMoreData(boolean noMore) {
        this.noMore = noMore;
        if (this.footerNoneView != null && this.footerLoadView != null) {
            if (this.noMore) {
                this.footerNoneView.setVisibility(View.VISIBLE);
                this.footerLoadView.setVisibility(View.GONE);
            } else {
                this.footerNoneView.setVisibility(View.GONE);
                this.footerLoadView.setVisibility(View.VISIBLE);
            }
        }

    }

    public void hideFooter() {
        if (this.footerNoneView != null)
            this.footerNoneView.setVisibility(View.GONE);

        if (this.footerLoadView != null)
            this.footerLoadView.setVisibility(View.GONE);

    }

    public void addHeaderView(View header) {
        if (this.headerFooterAdapter == null)
            this.headerFooterAdapter = new HeaderFooterAdapter();

        this.headerFooterAdapter.addHeaderView(header);
    }

    public void finishLoadMore() {
        if (this.scrollListener != null)
            this.scrollListener.resetLoading();

    }

    public void removeHeaderView(View header) {
        if (this.headerFooterAdapter == null)
            return;

        this.headerFooterAdapter.removeHeaderView(header);
    }

    public RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    /**
     * After construction the wrapper exists, so the caller's adapter goes inside it and the
     * wrapper is what the RecyclerView shows; the first branch would set the adapter bare.
     */
    public void setAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        if (this.headerFooterAdapter == null) {
            this.setOriginalAdapter(adapter);
        } else {
            this.headerFooterAdapter.setInnerAdapter(adapter);
            this.setOriginalAdapter(this.headerFooterAdapter);
            this.applySpanSizeLookup();
        }
    }

    public void setColumns(int spanCount) {
        // Replaces the layout manager with a vertical staggered grid; it is not a
        // GridLayoutManager, so no span lookup applies.
        this.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount, 1));
    }

    public void setLinearLayout() {
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Showing adds the empty view as a header, and a repeated call adds it only once. It hides
     * both footer parts and removes decorations.
     */
    public void setEmpty(boolean isEmpty) {
        if (this.emptyView != null) {
            if (isEmpty) {
                this.headerFooterAdapter.addHeaderView(this.emptyView);
                if (this.footerNoneView != null)
                    this.footerNoneView.setVisibility(View.GONE);

                if (this.footerLoadView != null)
                    this.footerLoadView.setVisibility(View.GONE);

                if (!this.hasItemDecoration)
                    return;

                this.setCustomItemDecoration(null);
            } else {
                this.headerFooterAdapter.removeHeaderView(this.emptyView);
                if (!this.hasItemDecoration)
                    return;

                // If no custom decoration was ever set, the divider is passed in, so from then on
                // it is also held as customItemDecoration.
                this.setCustomItemDecoration(this.customItemDecoration == null ? this.dividerDecoration : this.customItemDecoration);
            }

        }
    }

    /**
     * Both values are resource ids, for the empty view's image and text.
     */
    public void setEmptyText(int imgRes, int strRes) {
        if (this.emptyView != null) {
            ((ImageView)this.emptyView.findViewById(R.id.pull_recycle_empty_img)).setImageResource(imgRes);
            ((TextView)this.emptyView.findViewById(R.id.pull_recycle_empty_text)).setText(strRes);
        }

    }

    public void setEmptyText(String str) {
        if (this.emptyView != null)
            ((TextView)this.emptyView.findViewById(R.id.pull_recycle_empty_text)).setText(str);

    }

    public void setFabVisibilityListener(FabVisibilityListener fabVisibilityListener) {
        this.fabVisibilityListener = fabVisibilityListener;
    }

    public void setHasItemDecoration(boolean hasItemDecoration) {
        this.hasItemDecoration = hasItemDecoration;
        // Turning it back on adds nothing; decorations return on the next setEmpty(false).
        if (!hasItemDecoration)
            this.setCustomItemDecoration(null);

    }

    /**
     * Sets the adapter on the RecyclerView directly, with no header or footer wrapper.
     */
    public void setOriginalAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        this.recyclerView.setAdapter(adapter);
    }

    public void setPullLoadMoreListener(PullLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setRefreshing(boolean refreshing) {
        this.swipeRefreshLayout.setRefreshing(refreshing);
    }


    // Lets header and footer rows span the full width of a grid
    public class HeaderFooterSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        GridLayoutManager layoutManager;

        public HeaderFooterSpanSizeLookup(GridLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
        }

        /**
         * Header and footer positions take every span of the grid; inner items take one.
         */
        @Override
        public int getSpanSize(int position) {
            int count = 1;
            if (headerFooterAdapter != null) {
                if (headerFooterAdapter.hasHeaderViews() && headerFooterAdapter.isHeaderPosition(position) ||
                        headerFooterAdapter.hasFooterViews() && headerFooterAdapter.isFooterPosition(position)) {
                    count = layoutManager.getSpanCount();
                }
            }
            return count;
        }
    }

    /**
     * Receives show or hide from onScrolled after each scroll, while one is set.
     */
    public interface FabVisibilityListener {
        void show();

        void hide();
    }

    /**
     * Any layout manager that is neither linear nor staggered must implement this, or onScrolled
     * throws.
     */
    public interface LastVisiblePositionProvider {
        int getLastVisiblePosition();
    }

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Guards load-more with a loading flag that only resetLoading clears, so one request goes out
     * per reset.
     */
    public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
        private final int threshold;
        private boolean loading = false;

        LoadMoreScrollListener(int threshold) {
            this.threshold = threshold;
        }

        public void onLoadMore() {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int lastVisibleItem = 0;
            int spanCount = 0;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int firstVisibleItem = 0;
            // GridLayoutManager extends LinearLayoutManager, so grids are handled here too.
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                lastVisibleItem = linearManager.findLastVisibleItemPosition();
                firstVisibleItem = linearManager.findFirstVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredManager = (StaggeredGridLayoutManager) layoutManager;
                spanCount = staggeredManager.getSpanCount();
                // The largest last position across spans is used. For the first position only the
                // entry for the last span is used. With one span it is the only entry.
                int[] lastItemPositions = staggeredManager.findLastVisibleItemPositions(new int[spanCount]);
                lastVisibleItem = lastItemPositions[0];
                for (int position : lastItemPositions)
                    lastVisibleItem = Math.max(lastVisibleItem, position);
                int[] firstItemPositions = staggeredManager.findFirstVisibleItemPositions(new int[spanCount]);
                firstVisibleItem = firstItemPositions[spanCount - 1];
            } else {
                if (!(layoutManager instanceof PullRecycleView.LastVisiblePositionProvider)) {
                    throw new RuntimeException("Can not get last visible item position!!");
                }

                PullRecycleView.LastVisiblePositionProvider positionProvider = (PullRecycleView.LastVisiblePositionProvider)layoutManager;
                lastVisibleItem = positionProvider.getLastVisiblePosition();
                firstVisibleItem = positionProvider.getLastVisiblePosition();
            }

            int itemCount = layoutManager.getItemCount();
            // The count includes header and footer rows. With threshold 4 and 20 rows, once
            // position 16 or later is visible while scrolling down (dy > 0) and no load is
            // pending, loading is set and onLoadMore runs.
            if (lastVisibleItem >= itemCount - this.threshold && dy > 0 && !this.loading) {
                this.loading = true;
                this.onLoadMore();
            }

            if (PullRecycleView.this.fabVisibilityListener != null) {
                // This finds the child at the list's top-left corner. If there is none, or its
                // adapter position is 20 or less, the list counts as near the top and the listener
                // hides.
                View top = recyclerView.findChildViewUnder(0.0F, 0.0F);
                if (top == null || recyclerView.getChildAdapterPosition(top) <= 20) {
                    PullRecycleView.this.fabVisibilityListener.hide();
                } else {
                    PullRecycleView.this.fabVisibilityListener.show();
                }
            }

        }

        /**
         * Called by finishLoadMore, and by onLoadMore when nothing will load.
         */
        public void resetLoading() {
            this.loading = false;
        }
    }
}
