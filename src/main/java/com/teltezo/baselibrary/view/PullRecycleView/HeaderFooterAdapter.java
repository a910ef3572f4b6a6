/*
 * Wraps another RecyclerView adapter so that a list of fixed header views comes before its items
 * and a list of footer views comes after them. Positions are split by the header count and the
 * inner item count. Header and footer rows get reserved negative view types and prebuilt holders.
 * Inner rows are shifted by the header count and passed to the inner adapter for typing, creation
 * and binding. An observer on the inner adapter shifts its change notices the same way, so the
 * outer list stays in step. An inner adapter must be set before the RecyclerView asks for counts
 * or types.
 */
package com.teltezo.baselibrary.view.PullRecycleView;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Header view types start at Integer.MIN_VALUE, footer view types at Integer.MIN_VALUE + 10
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private RecyclerView.Adapter innerAdapter;
    private List<View> headerViews;
    private List<View> footerViews;
    /**
     * Records each inner adapter class once, with the view type from registerItemType.
     */
    private Map<Class, Integer> itemTypes;
    /**
     * Inner positions become outer positions by adding the header count; with 2 headers an insert
     * at inner position 3 is announced at 5.
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        public void onChanged() {
            super.onChanged();
            HeaderFooterAdapter.this.notifyDataSetChanged();
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            HeaderFooterAdapter.this.notifyItemRangeInserted(positionStart + HeaderFooterAdapter.this.getHeaderCount(), itemCount);
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            HeaderFooterAdapter.this.notifyItemRangeRemoved(positionStart + HeaderFooterAdapter.this.getHeaderCount(), itemCount);
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            HeaderFooterAdapter.this.notifyItemRangeChanged(positionStart + HeaderFooterAdapter.this.getHeaderCount(), itemCount);
        }

        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            // Both ends shift by the same header count, so a move from inner 0 to inner 4 with 1
            // header is reported as 1 to 5.
            HeaderFooterAdapter.this.notifyItemMoved(fromPosition + HeaderFooterAdapter.this.getHeaderCount(), toPosition + HeaderFooterAdapter.this.getHeaderCount());
        }
    };

    public HeaderFooterAdapter() {
        this.headerViews = new ArrayList();
        this.footerViews = new ArrayList();
        this.itemTypes = new HashMap();
    }

    private void registerItemType(Class adapter) {
        // Types grow by 100 per registered class: the first is MIN_VALUE + 20, the second
        // MIN_VALUE + 120.
        int viewType = this.itemTypes.size() * 100 + Integer.MIN_VALUE + 20;
        this.itemTypes.put(adapter, viewType);
    }

    private void replaceInnerAdapter(RecyclerView.Adapter adapter) {
        // Detaching first stops the old adapter's later changes from reaching this wrapper.
        if (this.innerAdapter != null)
            this.innerAdapter.unregisterAdapterDataObserver(this.dataObserver);

        this.innerAdapter = adapter;
        // The new adapter must be non-null, since its class is read here.
        Class adapterClass = this.innerAdapter.getClass();
        if (!this.itemTypes.containsKey(adapterClass))
            this.registerItemType(adapterClass);

        this.innerAdapter.registerAdapterDataObserver(this.dataObserver);
    }

    // Total count: headers, footers and inner items
    @Override
    public int getItemCount() {
        return this.getHeaderCount() + this.getFooterCount() + this.getInnerItemCount();
    }

    public void setInnerAdapter(RecyclerView.Adapter adapter) {
        // Old items are announced as removed at the header offset before the swap, while their
        // count can still be read from the old adapter.
        if (this.innerAdapter != null && this.innerAdapter.getItemCount() > 0)
            this.notifyItemRangeRemoved(this.getHeaderCount(), this.innerAdapter.getItemCount());

        this.replaceInnerAdapter(adapter);
        // With 2 headers and 5 new items this announces outer positions 2 to 6 as inserted.
        this.notifyItemRangeInserted(this.getHeaderCount(), this.innerAdapter.getItemCount());
    }

    // Binds only inner items; header and footer views are bound already
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!this.isFooterPosition(position) && !this.isHeaderPosition(position))
            this.innerAdapter.onBindViewHolder(holder, position - this.getHeaderCount());

    }

    public void addHeaderView(View view) {
        if (view == null)
            return;

        // A repeated view is ignored and sends no notice.
        if (!this.headerViews.contains(view)) {
            this.headerViews.add(view);
            this.notifyDataSetChanged();
        }
    }

    /**
     * With 2 headers, 5 inner items and 1 footer: positions 0 and 1 give MIN_VALUE and MIN_VALUE +
     * 1, positions 2 to 6 ask the inner adapter about inner 0 to 4, and position 7 gives 7 - 2 - 5
     * + MIN_VALUE + 10 = MIN_VALUE + 10.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        int innerCount = this.innerAdapter.getItemCount();
        if (this.isHeaderPosition(position)) {
            viewType = position + Integer.MIN_VALUE;
        } else if (this.isFooterPosition(position)) {
            viewType = position - this.getHeaderCount() - innerCount + Integer.MIN_VALUE + 10;
        } else {
            viewType = this.innerAdapter.getItemViewType(position - this.getHeaderCount());
        }

        return viewType;
    }

    /**
     * Reverses getItemViewType by range: types below MIN_VALUE + header count index headerViews,
     * types up to MIN_VALUE + 10 + footer count index footerViews, and all others go to the inner
     * adapter; MIN_VALUE + 10 maps to footer index 0.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType < this.getHeaderCount() + Integer.MIN_VALUE) {
            return new FixedViewHolder(this.headerViews.get(viewType - Integer.MIN_VALUE));
        } else {
            return viewType <= this.getFooterCount() + Integer.MIN_VALUE + 10 ? new FixedViewHolder(this.footerViews.get(viewType - (Integer.MIN_VALUE + 10))) : this.innerAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    public void removeHeaderView(View header) {
        if (header == null)
            return;

        if (this.headerViews.contains(header))
            this.headerViews.remove(header);

        // A full refresh is sent even when the view was not present.
        this.notifyDataSetChanged();
    }

    public boolean hasHeaderViews() {
        return this.headerViews != null && !this.headerViews.isEmpty();
    }

    public void addFooterView(View footer) {
        if (footer == null)
            return;

        // Unlike headers, footers are not checked for duplicates.
        this.footerViews.add(footer);
        this.notifyDataSetChanged();
    }

    public boolean hasFooterViews() {
        return this.footerViews != null && !this.footerViews.isEmpty();
    }

    public boolean isHeaderPosition(int position) {
        return this.hasHeaderViews() && position < this.getHeaderCount();
    }

    public boolean isFooterPosition(int position) {
        // Footers start right after the last inner item, at header count plus inner count.
        return this.hasFooterViews() && position >= this.innerAdapter.getItemCount() + this.getHeaderCount();
    }

    public void clearFooters() {
        this.footerViews.clear();
        this.notifyDataSetChanged();
    }

    public int getInnerItemCount() {
        return this.innerAdapter.getItemCount();
    }

    public int getHeaderCount() {
        return this.headerViews.size();
    }

    public int getFooterCount() {
        return this.footerViews.size();
    }

    /**
     * Holds a header or footer view as given; there is nothing to bind for it.
     */
    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        public FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
