/*
 * Adapts a list of T to a RecyclerView that uses one item layout. RecyclerView calls
 * onCreateViewHolder, which goes through createItemViewHolder to inflate layoutResId into a
 * BaseViewHolder and then runs the onViewHolderCreated hook. onBindViewHolder casts the holder and
 * hands it to bindViewHolder, which records the index, attaches the click listener and passes the
 * item to the subclass's bindItem. The list given to the constructor is kept as the data source,
 * so getData, addItem, addItems and clearItems all act on the list the caller holds.
 */
package com.teltezo.baselibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltezo.baselibrary.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {
    /**
     * One listener serves every row; each click reads it at click time, so a listener set after
     * rows were bound still receives clicks.
     */
    private BaseViewHolderAdapter.OnItemClickListener<T> itemClickListener;
    protected Context context;
    protected List<T> data;
    protected LayoutInflater inflater;
    protected int layoutResId;

    /**
     * A null list is replaced with an empty ArrayList, so data is non-null from construction on.
     */
    public BaseRecyclerAdapter(Context context, int itemLayoutResId, List<T> itemList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutResId = itemLayoutResId;
        if (itemList == null) {
            itemList = new ArrayList<T>();
        }
        this.data = itemList;
    }
    
    @Override
    public int getItemCount() {
        return this.data == null ? 0 : this.data.size();
    }   

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = BaseViewHolder.inflateHolder(this.context, parent, this.layoutResId);
        onViewHolderCreated(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    public void onViewHolderCreated(BaseViewHolder holder) {
    }

    /**
     * 重写绑定，避免重写bindItem时还要手动调用setItemIndex
     * @param holder 绑定到的holder
     * @param position 数据索引
     */
    public void bindViewHolder(BaseViewHolder holder, int position) {
        // The index is stored before the range check, so even a row past the end of the list
        // carries its position.
        holder.setItemIndex(position);
        
        T item = null;
        // When position is at or past the list size, item stays null, no click listener is
        // attached, and bindItem receives null, so subclasses must accept a null item.
        if (this.data.size() > position) {
            item = this.data.get(position);
            this.setItemClick(item, holder.itemView, position);
        }

        bindItem(holder, item);
    }
    
    public abstract void bindItem(BaseViewHolder holder, T item);

    /**
     * A null item is ignored; a non-null item is appended at the end and every row is redrawn
     * through notifyDataSetChanged.
     */
    public void addItem(T item) {
        if ((this.data != null) && (item != null)) {
            this.data.add(item);

            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(BaseViewHolderAdapter.OnItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    
    /**
     * The listener captures the item and position as they were at bind time and forwards them with
     * the clicked view.
     */
    protected void setItemClick(final T item, View tv, final int position) {
        View.OnClickListener ocl = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item, view, position);
                }
            }
        };
        tv.setOnClickListener(ocl);
    }

    public void addItems(List<T> items) {
        if ((this.data != null) && (items != null)) {
            this.data.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the default view type for every position, so all rows share one type and
     * createItemViewHolder ignores viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Empties the list in place without a notify call, so the rows on screen change only when a
     * notify follows.
     */
    public void clearItems() {
        if (this.data != null)
            this.data.clear();
    }

    public List<T> getData() {
        return this.data;
    }
}
