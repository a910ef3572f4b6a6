/*
 * Helpers that shrink, re-encode and crop Android bitmaps. compressBitmap chains the others:
 * getCompressFormat picks PNG for bitmaps with alpha and JPEG otherwise, only JPEG goes through
 * the quality loop in compressToMaxKb, and scaleBitmap then re-decodes at a reduced sample size
 * when a target size is given. Both steps recycle the bitmap they are handed, so callers must not
 * use it afterwards.
 */
package com.teltezo.baselibrary.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    private static final String TAG = "BitmapUtils";

    /**
     * Returns the smaller of the rounded height and width ratios, or 1 when the image already
     * fits. For a 4000x3000 image and a 1000x1000 target the ratios are 3 and 4, so the result is
     * 3. Expects outWidth and outHeight filled by a bounds-only decode.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = Math.round((float) height / (float) reqHeight);
            final int halfWidth = Math.round((float) width / (float) reqWidth);

            // 取宽高两个比例中较小的一个
            inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
        }

        return inSampleSize;
    }

    /**
     * Builds a square whose side is the shorter source dimension from the top-left square of the
     * source, clearing everything outside the inscribed circle; a 300x200 source yields a 200x200
     * disc. The source is not recycled.
     */
    public static Bitmap toCircle(Bitmap bitmap) {
        int height = Math.min(bitmap.getWidth(), bitmap.getHeight());

        int width = height;

        Bitmap bitmap1 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap1);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, width, height);
        paint.setAntiAlias(true);// 设置画笔无锯齿
        canvas.drawARGB(0, 0, 0, 0); // 填充整个Canvas
        paint.setColor(0xff424242);
        canvas.drawCircle(width / 2, height / 2, width / 2, paint); // 画圆
        // With SRC_IN the bitmap drawn next keeps its pixels only where the circle made the canvas
        // opaque, so the grey paint colour never shows.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));// 设置两张图的相交方式
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return bitmap1;// 返回Bitmap对象
    }


    /**
     * maxLength is in kilobytes; a width or height of 0 skips scaling.
     */
    public static Bitmap compressBitmap(Bitmap srcBitmap, int maxLength, int mWidth, int mHeight) {

        Bitmap.CompressFormat format = BitmapUtils.getCompressFormat(srcBitmap);
        if (format.equals(Bitmap.CompressFormat.JPEG)) {
            srcBitmap = BitmapUtils.compressToMaxKb(srcBitmap, maxLength, true);
        }

        if (mWidth != 0 && mHeight != 0) {
            srcBitmap = BitmapUtils.scaleBitmap(srcBitmap, format, mWidth, mHeight, true);
        }
        return srcBitmap;
    }

    /**
     * 压缩到指定长度
     */
    public static Bitmap compressToMaxKb(Bitmap input, int size, boolean needRecycled) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        input.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Quality drops by 10 per pass and the loop stops after encoding at 10 even if still too
        // large; sizes are rounded down to whole kilobytes, so 1500 bytes counts as 1.
        while (baos.toByteArray().length / 1024 > size) {
            baos.reset();
            options -= 10;
            input.compress(Bitmap.CompressFormat.JPEG, options, baos);
            if (options <= 10) {
                break;
            }

        }
        ByteArrayInputStream in = new ByteArrayInputStream(baos.toByteArray());
        Bitmap output = BitmapFactory.decodeStream(in, null, null);
        if (needRecycled) {
            recycleBitmap(input);
        }

        return output;
    }

    public static Bitmap scaleBitmap(Bitmap input, Bitmap.CompressFormat format, int width, int height, boolean needRecycled) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encoding once lets the bounds pass and the real decode read the same bytes; a fresh
        // stream is made for the second decode because the first was consumed.
        input.compress(format, 100, baos);
        ByteArrayInputStream in = new ByteArrayInputStream(baos.toByteArray());

        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, option);
        option.inSampleSize = calculateInSampleSize(option, width, height);
        option.inJustDecodeBounds = false;
        in = new ByteArrayInputStream(baos.toByteArray());

        // Recycling before the decode works because the pixels now live in baos.
        if (needRecycled) {
            recycleBitmap(input);
        }
        return BitmapFactory.decodeStream(in, null, option);
    }

    public static Bitmap.CompressFormat getCompressFormat(Bitmap bitmap) {
        if (bitmap.hasAlpha()) {
            return Bitmap.CompressFormat.PNG;
        }
        return Bitmap.CompressFormat.JPEG;
    }

    public static void recycleBitmap(Bitmap input) {
        if (input != null && !input.isRecycled()) {
            input.recycle();
        }
    }
}
