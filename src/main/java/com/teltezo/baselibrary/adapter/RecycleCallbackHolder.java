/*
 * A ViewHolder whose recycle hook, empty here, is called by BaseViewHolderAdapter when the holder
 * is recycled.
 */
package com.teltezo.baselibrary.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 可在recycle时响应
 */
public class RecycleCallbackHolder extends RecyclerView.ViewHolder {

    protected RecycleCallbackHolder(View itemView) {
        super(itemView);
    }

    /**
     * item回收时的响应。如：清空绑定事件。
     */
    public void recycle() {

    }
}
