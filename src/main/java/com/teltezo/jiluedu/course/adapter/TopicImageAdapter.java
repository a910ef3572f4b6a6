/*
 * Shows a topic's attached media as rounded thumbnails in cells one third of the screen width
 * after a 30 dp margin, loading only entries whose type is image.
 */
package com.teltezo.jiluedu.course.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teltezo.baselibrary.adapter.BaseRecyclerAdapter;
import com.teltezo.baselibrary.base.BaseViewHolder;
import com.teltezo.baselibrary.image.DisplayUtils;
import com.teltezo.baselibrary.image.ImageLoader;
import com.teltezo.baselibrary.image.RoundedTransformation;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.bean.Medias;

import java.util.List;

public class TopicImageAdapter extends BaseRecyclerAdapter<Medias> {
    private int imageHeight, imageWidth ;
    public TopicImageAdapter(Context context,List<Medias> urls) {
        super(context,R.layout.item_question_img,urls);


        int widhtPix = DisplayUtils.getScreenWidth(context);
        // 三列图片，按屏幕宽度减去边距均分
        int horizontalMargin =DisplayUtils.dip2px(context,30f);
        // Example at 1080 px and 3 px per dp: 30 dp is 90 px, so (1080 - 90) / 3 gives 330 px for
        // both sides.
        imageHeight = (int) ((widhtPix - horizontalMargin) * 1.0f / 3 );
        imageWidth = (int) ((widhtPix - horizontalMargin) * 1.0f/ 3 );

    }

    @Override
    public void bindItem(BaseViewHolder holder, Medias medias) {
        ImageView img = holder.getViewById(R.id.item_question_img);

        ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
        layoutParams.height = imageHeight;
        layoutParams.width = imageWidth;
        img.setLayoutParams(layoutParams);

        // Non-image entries keep their sized cell but no thumbnail is requested; images load only
        // when shouldLoad approves the thumbnail for this view, with corners rounded by 10.
        if (TextUtils.equals("image",medias.getMediaType()) && ImageLoader.getInstance().shouldLoad(medias.getThumbnail(), img)) {

            ImageLoader.getInstance().load(medias.getThumbnail())
                    .resize(imageWidth,imageHeight)
                    .centerCrop()
                    .placeholder(R.mipmap.icon_default_queestion)
                    .error(R.mipmap.icon_default_queestion)
                    .transform(new RoundedTransformation(10))
                    .into(img);
        }
    }
}
