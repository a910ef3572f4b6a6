/*
 * Wraps the ImageView with id log_gif inside a given view, sizes it to a third of the screen width
 * by a sixth, and shows or hides an animated GIF from assets in it. show starts the Glide load on
 * each call; hide only changes visibility.
 */
package com.teltezo.jiluedu.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.teltezo.baselibrary.image.DisplayUtils;
import com.teltezo.jiluedu.R;

public class LogoLoadingView {

    private ImageView logoView;
    private Context context;

    public LogoLoadingView(Context context,View v) {
        this.context = context;
        logoView = (ImageView) v.findViewById(R.id.log_gif);
        ViewGroup.LayoutParams params = logoView.getLayoutParams();
        // Width is twice the height: if getScreenWidth returns 1080, the view becomes 360 by 180.
        params.width = DisplayUtils.getScreenWidth(context)/3;
        params.height = DisplayUtils.getScreenWidth(context)/6;
        logoView.setLayoutParams(params);
    }

    public void show(){
        if(logoView!=null){
            logoView.setVisibility(View.VISIBLE);
            // asGif makes Glide decode the asset as an animation, and DiskCacheStrategy.SOURCE
            // caches the original file data.
            Glide.with(context).load("file:///android_asset/logo_load_re.gif").asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(logoView);
        }
    }
    public void hide(){
        if(logoView!=null){
            logoView.setVisibility(View.GONE);
        }
    }
}
