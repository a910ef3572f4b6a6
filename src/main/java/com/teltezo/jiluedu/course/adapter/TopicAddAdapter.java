/*
 * Shows chosen uploads in a four-column picker with one extra trailing slot that acts as an add
 * button. The trailing slot is the position equal to data.size(); it shows the add icon, hides
 * delete, and a tap on it calls the OnAddClickListener set through setAddClickListener. Other
 * slots show the upload's view_url and can be deleted, which removes the entry from the adapter's
 * data list and redraws every row.
 */
package com.teltezo.jiluedu.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teltezo.baselibrary.adapter.BaseRecyclerAdapter;
import com.teltezo.baselibrary.base.BaseViewHolder;
import com.teltezo.baselibrary.image.DisplayUtils;
import com.teltezo.baselibrary.image.ImageLoader;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.bean.FileUploadRes;

import java.util.List;

public class TopicAddAdapter extends BaseRecyclerAdapter<FileUploadRes> {
    public interface OnAddClickListener{
        void onAddClick();
    }

    private OnAddClickListener addClickListener;
    private int itemWidth, itemHeight;
    int itemSpacing;
    public TopicAddAdapter(Context context, List<FileUploadRes> datas) {
        super(context, R.layout.item_topic_add, datas);
        int spaceWidth = DisplayUtils.dip2px(context,25f);
            itemSpacing = DisplayUtils.dip2px(context,5f);
        // Example at 1080 px and 3 px per dp: 25 dp is 75 px, so width is (1080 - 75) / 4 = 251
        // px; the container is 251 px wide and 251 plus the 5 dp spacing, 266 px, tall.
        itemWidth = (int)((DisplayUtils.getScreenWidth(context) - spaceWidth) * 1.0f / 4);
        itemHeight = itemWidth;
    }

    // 末尾多出一个“添加”按钮
    @Override
    public int getItemCount() {
        // With two uploads this returns 3, and position 2 is the add slot.
        return super.getItemCount() + 1;
    }

    @Override
    public void bindItem(final BaseViewHolder holder, FileUploadRes localMedia) {
        final ImageView imgAdd = holder.getViewById(R.id.topic_add_img);
        ImageView imgDelte = holder.getViewById(R.id.topic_btn_delete);
        RelativeLayout reLayout = holder.getViewById(R.id.topic_add_img_re);
        ViewGroup.LayoutParams layoutParams = reLayout.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight + itemSpacing;
        reLayout.setLayoutParams(layoutParams);
        if (holder.getItemIndex() == data.size()){
            imgAdd.setImageResource(R.mipmap.icon_topic_add);
            imgDelte.setVisibility(View.GONE);
        }else {
            imgDelte.setVisibility(View.VISIBLE);
            if (ImageLoader.getInstance().shouldLoad(localMedia.getView_url(), imgAdd)) {
                ImageLoader.getInstance().load(localMedia.getView_url())
                        .error(R.mipmap.icon_default_queestion)
                        .placeholder(R.mipmap.icon_default_queestion)
                        .into(imgAdd);
            }
        }
        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the trailing slot reacts; taps on upload thumbnails are ignored, and
                // nothing happens when no listener is set.
                if (addClickListener != null){
                    if (holder.getItemIndex() == data.size())
                    addClickListener.onAddClick();
                }

            }
        });

        imgDelte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read at tap time, so deletion uses the item's current index; the add
                // slot cannot be removed.
                if (holder.getItemIndex() != data.size()) {
                    data.remove(holder.getItemIndex());
                    notifyDataSetChanged();
                }
            }
        });
    }

    public void setAddClickListener(OnAddClickListener addClickListener) {
        this.addClickListener = addClickListener;
    }
}
