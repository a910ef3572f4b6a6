/*
 * Wraps one RecyclerView item view and remembers its list position. getViewById keeps each child
 * it finds in a SparseArray, so later lookups of that id skip the view-tree search. A null result
 * is stored but reads back as a miss, so it is searched again. inflateHolder inflates a layout
 * resource without attaching it to the parent and wraps the result.
 */
package com.teltezo.baselibrary.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 封装RecyclerView Item视图
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private View rootView;
    private int position;

    /**
     * 保存子视图
     */
    private SparseArray<View> viewCache;

    public BaseViewHolder(Context context, View itemView, ViewGroup parent) {
        super(itemView);
        this.context = context;
        this.rootView = itemView;
        this.viewCache = new SparseArray<>();
    }

    public static BaseViewHolder inflateHolder(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new BaseViewHolder(context, itemView, parent);
    }

    /**
     * 设置index
     *
     * @param position
     */
    public void setItemIndex(int position) {
        // The position goes both into the item view's tag and into the field, so code holding only
        // the view can read it back with getTag.
        itemView.setTag(position);
        this.position = position;
    }

    /**
     * find出子view
     *
     * @param viewId
     * @param <T>
     * @return
     */
    public <T extends View> T getViewById(int viewId) {
        View childView = viewCache.get(viewId);
        if (childView == null) {
            childView = rootView.findViewById(viewId);
            viewCache.put(viewId, childView);
        }
        // Unchecked cast: if the caller's expected type does not match the actual view, the
        // ClassCastException appears at the call site.
        return (T) childView;
    }

    public int getItemIndex() {
        return this.position;
    }

    public View getRootView() {
        return this.rootView;
    }
}
