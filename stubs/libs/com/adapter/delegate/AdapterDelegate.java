// Stand-in for the adapter-delegates library's AdapterDelegate (com.adapter.delegate, a local
// library no registry serves); written from the app's callers. One view type of a RecyclerView
// adapter: says which items it takes, makes their holders and binds them.
package com.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class AdapterDelegate<T> {
    protected int viewType;

    public AdapterDelegate(int viewType) {
        this.viewType = viewType;
    }

    public int getItemViewType() {
        return viewType;
    }

    public abstract boolean isForViewType(T items, int position);

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(T items, int position, RecyclerView.ViewHolder holder);
}
