/*
 * Generic RecyclerView adapter over a List<K> whose subclasses choose the ViewHolder type V. On
 * each bind it fetches the item at the position, puts a click listener on the row's root view that
 * forwards to the registered OnItemClickListener, and then calls the subclass's bindItem. When a
 * recycled holder is a RecycleCallbackHolder, its recycle hook runs in place of the default
 * recycling callback.
 */
package com.teltezo.baselibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseViewHolderAdapter<K, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {

    private Context context;

    private List<K> data;

    private OnItemClickListener<K> itemClickListener;

    public BaseViewHolderAdapter(Context context, List<K> data) {
        this.context = context;
        // A null list becomes an empty ArrayList, so getItemCount and getData().get work on a real
        // list.
        if (data == null) {
            data = new ArrayList<K>();
        }
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return this.data == null ? 0 : this.data.size();
    }

    @Override
    public void onViewRecycled(V holder) {
        // RecycleCallbackHolder holders get only their own recycle call and skip
        // super.onViewRecycled; all other holders get the default.
        if (holder instanceof RecycleCallbackHolder) {
            ((RecycleCallbackHolder) holder).recycle();
        } else {
            super.onViewRecycled(holder);
        }
    }

    /**
     * The position must be inside getData(); get throws for an index at or past the size. The
     * listener is attached before bindItem, so bindItem can replace it on the same view.
     */
    @Override
    public void onBindViewHolder(V holder, int position) {
        // 获得数据源项
        final K item = getData().get(position);

        // 设置监听
        setItemClick(item, holder.itemView, position);

        // 绑定holder
        bindItem(holder, item, position);
    }

    /**
     * 绑定数据到holder上
     * 
     * @param holder
     * @param item
     * @param position
     */
    abstract public void bindItem(V holder, K item, int position);

    /**
     * 设置视图监听
     * 
     * @param item
     * @param v
     * @param position
     */
    protected void setItemClick(final K item, View v, final int position) {
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checking the field at click time means clicks made before any listener is set do
                // nothing.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item, v, position);
                }
            }
        });
    }

    /**
     * 获取数据源
     * 
     * @return
     */
    public List<K> getData() {
        return data;
    }

    public void setOnItemClickListener(OnItemClickListener<K> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives the bound item, the clicked view and the position as of the row's last bind.
     */
    public interface OnItemClickListener<K> {
        void onItemClick(K item, View view, int index);
    }
};
