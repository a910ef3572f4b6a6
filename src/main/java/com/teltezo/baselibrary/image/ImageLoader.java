/*
 * Lazily created singleton that wraps one Picasso instance built by init. Every load and display
 * path uses picasso, so init must run once before any of them. Before any display, an empty URL is
 * replaced by a local drawable and no request is made. The cacheDir resolved in init is the folder
 * that clearCache empties and getCacheSize measures. Avatars use their own pipeline, which resizes
 * and crops them to a circle.
 */
package com.teltezo.baselibrary.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.teltezo.baselibrary.R;

import java.io.File;

public class ImageLoader {
    private final String tag = ImageLoader.class.getSimpleName();

    private static ImageLoader instance;
    private Picasso picasso;

    private File cacheDir;

    public int emptyImageRes;
    public int errorImageRes;
    public int avatarImageRes;

    /**
     * The default empty and error images are the same drawable. Callers may overwrite these public
     * ids.
     */
    private ImageLoader() {
        emptyImageRes = R.drawable.icon_default_queestion;
        errorImageRes = R.drawable.icon_default_queestion;
        avatarImageRes = R.drawable.icon_avator;
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    private String normalizeUrl(String url) {
        // A null or empty URL becomes a fixed non-empty URL, so Picasso always receives a path.
        return url != null && url.length() > 0 ? url : "http://xx.xx";
    }

    public RequestCreator load(String url) {
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, and drops alpha.
        return picasso.load(normalizeUrl(url)).placeholder(errorImageRes).error(emptyImageRes).config(Bitmap.Config.RGB_565);
    }

    public void init(Context context) {
        // A second call throws, so the Picasso instance is never replaced once built.
        if (picasso != null) throw new IllegalStateException("already initialization Picasso");
        try {

            // If this fails, cacheDir stays null. clearCache then does nothing, and getCacheSize
            // returns 0 because StorageUtils catches the null.
            cacheDir = new File(context.getApplicationContext().getCacheDir(), "picasso-cache");
        } catch (Exception e) {
            Log.e(tag, "KPicassoUtils 获取到缓存的目录地址失败；" + e.getMessage());
        }
        picasso = new Picasso.Builder(context).build();
    }

    public void displayImage(String url, ImageView imageView) {
        displayImageWithCallback(url, imageView, null);
    }

    public void displayImageWithCallback(String url, ImageView imageView, Callback callback) {
        if (shouldLoad(url, imageView)) {
            load(url).into(imageView, callback);
        }
    }

    /**
     * Returns false after setting the fallback image, so callers skip the network load for that
     * view.
     */
    public boolean showEmptyImageIfEmpty(String url, ImageView imageView, int emptyImage) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(emptyImage);
            return false;
        }
        return true;
    }

    public void clearCache() {
        CacheUtils.clearDirectory(cacheDir);
    }

    public boolean shouldLoad(String url, ImageView imageView) {
        return showEmptyImageIfEmpty(url, imageView, emptyImageRes);
    }

    public long getCacheSize() {
        return StorageUtils.getDirSize(cacheDir);
    }

    public void displayAvatar(String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(avatarImageRes);
        } else {
            Uri uri = UriUtils.isUrl(url) ? Uri.parse(url) : Uri.fromFile(new File(url));
            // The no-argument RoundedTransformation has radius 0, so after the 100x100 resize and
            // centerCrop the avatar is cut into a circle.
            this.picasso.load(uri).resize(100, 100).transform(new CompressTransformation(300)).transform(new RoundedTransformation()).placeholder(avatarImageRes).error(avatarImageRes).centerCrop().into(imageView);
        }
    }
}
