package com.teltezo.baselibrary.image;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public class RoundedTransformation implements Transformation {
    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap output = BitmapUtils.toCircle(source);
        // Source is recycled only when a new bitmap came back, so the returned bitmap is never
        // recycled.
        if (source != output) {
            source.recycle();
        }
        return output;
    }

    @Override
    public String key() {
        return "KRoundedTransformation";
    }
}
