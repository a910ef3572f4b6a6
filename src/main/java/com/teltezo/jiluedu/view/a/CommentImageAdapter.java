/*
 * Binds each image path string in the list to a square cell, loads the image into it and wires a
 * delete button. The constructor works out the cell and image sizes once from the screen width,
 * and bindItem applies them to every cell it binds. A tap on delete first tells the optional
 * OnDeleteListener which index is going, then removes that entry from the adapter's data and
 * refreshes every row.
 */
package com.teltezo.jiluedu.view.a;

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

import java.util.List;

/**
 * 在问题评论时末尾复述图片的样式
 * */
public class CommentImageAdapter extends BaseRecyclerAdapter<String> {
    /**
     * 图片尺寸
     * */
    private int imageWidth;
    private int imageHeight;

    /**
     * 项目的尺寸
     * */
    private int itemWidth;
    private int itemHeight;

    private OnDeleteListener deleteListener;

    public CommentImageAdapter(Context context,List<String> data) {
        super(context,R.layout.item_comment_img, data);
        int screenWidth = DisplayUtils.getScreenWidth(context);
        int padding = DisplayUtils.dp2px(context,8.0f);
        int imagePadding = DisplayUtils.dp2px(context,10.0f);

        // A quarter of the screen width less 8dp, so four cells fit across; e.g. a 1080px screen
        // at 3x density gives (1080 - 24) / 4 = 264px.
        itemWidth = (int)((screenWidth-padding)*1.0f/4f);
        itemHeight = itemWidth;

        // The image is 10dp smaller than its cell on each axis, e.g. 264 - 30 = 234px.
        imageWidth = itemWidth - imagePadding;
        imageHeight = itemHeight - imagePadding;
    }

    @Override
    public void bindItem(final BaseViewHolder holder, String item) {
        RelativeLayout re = (RelativeLayout) holder.getViewById(R.id.item_comment_re);
        ImageView img = (ImageView) holder.getViewById(R.id.item_comment_img);

        // The computed square size is applied on every bind, replacing whatever size the item
        // layout declares.
        ViewGroup.LayoutParams params = re.getLayoutParams();
        params.height = itemHeight;
        params.width = itemWidth;
        re.setLayoutParams(params);

        // The load is skipped when the image loader says this view need not load this path.
        // Otherwise the image is resized to the image size and center-cropped, with the same
        // default drawable shown while loading and on error.
        if(ImageLoader.getInstance().shouldLoad(item,img)){
            ImageLoader.getInstance().load(item).placeholder(R.mipmap.icon_default_queestion)
                    .error(R.mipmap.icon_default_queestion).resize(imageWidth, imageHeight)
                    .centerCrop().into(img);
        }

        View delete = holder.getViewById(R.id.item_comment_img_btn_delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before the removal, so the index it gets still points at the
                // entry being deleted.
                if(deleteListener != null){
                    deleteListener.onDelete(holder.getItemIndex());
                }

                // notifyDataSetChanged rebinds every row, so the remaining cells pick up their
                // shifted indexes for later deletes.
                data.remove(holder.getItemIndex());
                notifyDataSetChanged();
            }
        });
    }

    public void setDeleteListener(OnDeleteListener listener){
        this.deleteListener = listener;
    }

    /**
     * 外部可以通过这个接口在内容已经删除的时候获取一些对应的操作
     * */
    public interface OnDeleteListener{
        public void onDelete(int index);
    }
}
