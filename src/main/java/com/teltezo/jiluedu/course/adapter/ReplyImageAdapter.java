/*
 * Lays out reply media as fixed-size square thumbnails, each one third of the screen width after a
 * 97 dp margin, with a play badge over videos. Sizes are computed once in the constructor and
 * applied to every cell's container on bind.
 */
package com.teltezo.jiluedu.course.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teltezo.baselibrary.adapter.BaseRecyclerAdapter;
import com.teltezo.baselibrary.base.BaseViewHolder;
import com.teltezo.baselibrary.image.DisplayUtils;
import com.teltezo.baselibrary.image.ImageLoader;
import com.teltezo.baselibrary.image.RoundedTransformation;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.bean.Medias;

import java.util.List;

public class ReplyImageAdapter extends BaseRecyclerAdapter<Medias> {
    private int imageHeight, imageWidth, imageGap;

    public ReplyImageAdapter(Context context, List<Medias> datas) {
        super(context, R.layout.item_reply_gride_img, datas);
        // 三列图片，按屏幕宽度减去边距均分
        int horizontalMargin = DisplayUtils.dip2px(context, 97f);
        imageGap = DisplayUtils.dip2px(context, 5f);
        // Example at 1080 px wide and 3 px per dp: 97 dp is about 291 px, so each side is (1080 -
        // 291) / 3, truncated to 263 px. Height and width use the same formula, so cells are
        // square.
        imageHeight = (int) ((DisplayUtils.getScreenWidth(context) - horizontalMargin) * 1.0f / 3);
        imageWidth = (int) ((DisplayUtils.getScreenWidth(context) - horizontalMargin) * 1.0f / 3);
    }

    @Override
    public void bindItem(BaseViewHolder holder, Medias medias) {
        RelativeLayout imgRe = holder.getViewById(R.id.reply_re);
        ViewGroup.LayoutParams layoutParams = imgRe.getLayoutParams();
        layoutParams.height = imageHeight;
        layoutParams.width = imageWidth;
        imgRe.setLayoutParams(layoutParams);

        ImageView videoIcon = holder.getViewById(R.id.reply_video);
        ImageView image = holder.getViewById(R.id.reply_img);

        String mediaType = medias.getMediaType();

        videoIcon.setVisibility(TextUtils.equals("video", mediaType) ? View.VISIBLE : View.GONE);

        String url = medias.getMediaUrl();

        // For video or image entries the thumbnail replaces the media URL; other types keep
        // getMediaUrl.
        if (TextUtils.equals("video", mediaType) || TextUtils.equals("image", mediaType) ) {
            url = medias.getThumbnail();
        }

        // Loading runs only when showEmptyImageIfEmpty returns true; the same default icon serves
        // as placeholder and error image, and corners are rounded by 5.
        if (ImageLoader.getInstance().showEmptyImageIfEmpty(url, image, R.mipmap.icon_default_queestion)) {

            ImageLoader.getInstance().load(url)
                    .error(R.mipmap.icon_default_queestion)
                    .placeholder(R.mipmap.icon_default_queestion)
                    .resize(imageHeight,imageWidth)
                    .centerCrop()
                    .transform(new RoundedTransformation(5))
                    .into(image);
        }
    }
}
