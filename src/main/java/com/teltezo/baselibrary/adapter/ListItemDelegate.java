/*
 * AdapterDelegate for one view type inside a list of T. isForViewType tests the item at the
 * position through isForItem, and onCreateViewHolder inflates the layout into a BaseViewHolder and
 * runs the onViewHolderCreated hook. onBindViewHolder records the index and hands the item, its
 * index and the holder to convert.
 */
package com.teltezo.baselibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.adapter.delegate.AdapterDelegate;
import com.teltezo.baselibrary.base.BaseViewHolder;

import java.util.List;

public abstract class ListItemDelegate<T> extends AdapterDelegate<List<T>> {
    private Context context;
    private int layoutId;
    public ListItemDelegate(Context context, int viewType, int itemLayoutResId) {
        super(viewType);
        this.context = context;
        this.layoutId = itemLayoutResId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        BaseViewHolder viewHolder = BaseViewHolder.inflateHolder(this.context, parent, this.layoutId);
        onViewHolderCreated(viewHolder);
        return viewHolder;
    }

    /**
     * 供binder构造的view完成后，仅创建时调用一次，作为新创建的holder的补充
     * @param holder 传入新创建的holder
     */
    public void onViewHolderCreated(BaseViewHolder holder) {

    }

    public abstract void convert(T item, int index, BaseViewHolder holder);

    @Override
    public void onBindViewHolder(List<T> list, int position, RecyclerView.ViewHolder holder) {
        // The cast relies on this delegate's onCreateViewHolder, which returns a BaseViewHolder.
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        baseViewHolder.setItemIndex(position);

        convert(list.get(position), position, baseViewHolder);
    }

    public abstract boolean isForItem(T item);

    @Override
    public boolean isForViewType(List<T> item, int position) {
        // The parameter named item is the whole list; the choice rests only on the element at
        // position.
        return isForItem(item.get(position));
    }

    public Context getContext() {
        return this.context;
    }
}
