// Stand-in for the adapter-delegates library's manager (com.adapter.delegate, a local library no
// registry serves; the app names it only by its obfuscated name com.a.a.c); written from the app's
// callers. Picks, per item, the first added delegate whose isForViewType takes it.
package com.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class AdapterDelegatesManager<T> {
    private final List<AdapterDelegate<T>> delegates = new ArrayList<>();

    public AdapterDelegatesManager<T> addDelegate(AdapterDelegate<T> delegate) {
        delegates.add(delegate);
        return this;
    }

    public int getItemViewType(T items, int position) {
        for (AdapterDelegate<T> delegate : delegates) {
            if (delegate.isForViewType(items, position)) {
                return delegate.getItemViewType();
            }
        }
        throw new IllegalArgumentException("No AdapterDelegate added for item at position " + position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegateFor(viewType).onCreateViewHolder(parent);
    }

    public void onBindViewHolder(T items, int position, RecyclerView.ViewHolder holder) {
        delegateFor(holder.getItemViewType()).onBindViewHolder(items, position, holder);
    }

    private AdapterDelegate<T> delegateFor(int viewType) {
        for (AdapterDelegate<T> delegate : delegates) {
            if (delegate.getItemViewType() == viewType) {
                return delegate;
            }
        }
        throw new IllegalArgumentException("No AdapterDelegate added for view type " + viewType);
    }
}
