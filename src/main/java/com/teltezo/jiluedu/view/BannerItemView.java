/*
 * Shows one banner slide made of a thumbnail image and an optional title. Each constructor
 * inflates the layout into this view and wires the image tap. bindData stores the BlockPostInfo
 * that the tap handler later reads, sizes the image and starts the load. Depending on the post's
 * busiType, a tap opens a course page, a web view for an article or outside link, or a teacher
 * detail.
 */
package com.teltezo.jiluedu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.teltezo.baselibrary.image.ImageLoader;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.bean.ArticleInfo;
import com.teltezo.jiluedu.bean.BlockPostInfo;
import com.teltezo.jiluedu.bean.OlinkInfo;
import com.teltezo.jiluedu.course.activity.CourseInfoUnBuyActivity;
import com.teltezo.jiluedu.main.activity.WebViewActivity;
import com.teltezo.jiluedu.teacher.activity.TeacherDetalisActivity;

public class BannerItemView extends RelativeLayout {

    private ImageView photoView, playIcon;
    private TextView titleView,extraView;

    /**
     * Set by bindData and read by the click listener on the image.
     */
    private BlockPostInfo item;
    public BannerItemView(Context context) {
        super(context);
        init(context);
    }

    public BannerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BannerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        // With attachToRoot set to true, the inflated views become children of this
        // RelativeLayout, so findViewById on this view finds them right after.
        LayoutInflater.from(context).inflate(R.layout.home_banner_viewpage_item, this, true);
        photoView = findViewById(R.id.teltezo_lantern_slides_item_image);
        playIcon = findViewById(R.id.teltezo_lantern_slides_item_play);
        extraView = findViewById(R.id.teltezo_lantern_slides_item_extra);
        titleView = findViewById(R.id.teltezo_lantern_slides_item_title);
        photoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // busiType is compared against four fixed strings, and any other value makes the
                // tap do nothing. Article and olink ids are converted to String by concatenation
                // before being passed on.
                if (item.getBusiType().equals("course")) { //课程详情
                    CourseInfoUnBuyActivity.launch(context, item.getCourse());
                } else if (item.getBusiType().equals("article")) { //文章
                    ArticleInfo info = item.getArticle();
                    WebViewActivity.startWithPostId(context, item.getTitle(), info.getH5Url(),info.getId()+"");
                } else if (item.getBusiType().equals("teacher")) { //教师详情
                    TeacherDetalisActivity.start(context, item.getTeacher());

                } else if (item.getBusiType().equals("olink")) { //外显的Link
                    OlinkInfo info = item.getOlink();
                    WebViewActivity.startWithPostId(context, item.getTitle(), info.getLinkUrl(),info.getId()+"");
                }
            }
        });
    }

    /**
     * Banner Item数据绑定
     */
    public void bindData(int height, int width, BlockPostInfo item) {
        this.item = item;
        RequestCreator creator;
        // Only when both dimensions are positive are they applied to the image view's layout and
        // used as the decode size; otherwise the view keeps its layout size and the image is
        // decoded at 706x398.
        if (height > 0 && width > 0) {
            ViewGroup.LayoutParams params = photoView.getLayoutParams();
            params.height = height;
            params.width = width;
            photoView.setLayoutParams(params);
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The request is made only when ImageLoader.shouldLoad returns true for this URL and
            // view.
            if (ImageLoader.getInstance().shouldLoad(item.getThumb(), photoView)) {
                creator = Picasso.with(getContext()).load(item.getThumb()).resize(width, height);
                // RGB_565 stores 2 bytes per pixel instead of the 4 bytes of ARGB_8888, halving
                // the bitmap's memory.
                creator.centerCrop().placeholder(R.mipmap.icon_default_banner).error(R.mipmap.icon_default_banner)
                        .config(Bitmap.Config.RGB_565).into(photoView);
            }
        } else {
            if (ImageLoader.getInstance().shouldLoad(item.getThumb(), photoView)) {
                creator = Picasso.with(getContext()).load(item.getThumb()).resize(706, 398);
                creator.centerCrop().placeholder(R.mipmap.icon_default_banner).error(R.mipmap.icon_default_banner)
                        .config(Bitmap.Config.RGB_565).into(photoView);
            }
        }
        // An empty or null title leaves the title view's current text unchanged.
        if (titleView != null && !TextUtils.isEmpty(item.getTitle())) {
            titleView.setText(item.getTitle());
        }
    }

}
