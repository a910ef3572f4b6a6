/*
 * Picasso Transformation that either rounds a bitmap's corners by a pixel radius or, for radius 0
 * or below, passes it to BitmapUtils.toCircle. It recycles the input when a new bitmap is
 * produced.
 */
package com.teltezo.baselibrary.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class RoundedTransformation implements Transformation {
    /**
     * 圆角半径（像素）；0 为圆形
     */
    private int radius;

    public RoundedTransformation() {
    }

    public RoundedTransformation(int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // Negative radii take the same branch as 0.
        Bitmap output = radius > 0 ? toRoundCorner(source, radius) : BitmapUtils.toCircle(source);
        // Picasso requires the source to be recycled when a different bitmap is returned. If the
        // same bitmap came back, recycling it would destroy the result.
        if (source != output) {
            source.recycle();
        }
        return output;
    }

    @Override
    public String key() {
        // The radius is part of the key, so cached results for different radii stay apart, for
        // example "KRoundedTransformation0" versus "KRoundedTransformation12".
        return "KRoundedTransformation" + radius;
    }

    private static Bitmap toRoundCorner(Bitmap source, int radius) {
        // ARGB_8888 keeps an alpha channel, so the pixels outside the rounded rectangle stay
        // transparent.
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // With CLAMP and no shader matrix, each source pixel is drawn at its own coordinates, and
        // only the area inside the rounded rectangle is painted.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return output;
    }
}
