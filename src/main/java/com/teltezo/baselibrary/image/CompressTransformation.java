/*
 * Picasso transformation that runs each loaded bitmap through BitmapUtils.compressBitmap with a
 * kilobyte limit.
 */
package com.teltezo.baselibrary.image;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public class CompressTransformation implements Transformation {
    private int maxKb;
    private int width;
    private int height;

    public CompressTransformation(int maxKb) {
        this.maxKb = maxKb;
    }

    @Override
    public Bitmap transform(Bitmap input) {
        Bitmap output = BitmapUtils.compressBitmap(input, maxKb, width, height);
        if (input != output) {
            input.recycle();
        }
        return output;
    }

    @Override
    public String key() {
        // Picasso uses this string in its cache key, so it must change whenever the output would.
        return "CompressTransformation(maxKb=" + maxKb + ",width=" + width + ",height=" + height + ")";
    }

}
