/*
 * Makes a JPEG thumbnail of an image file on a background thread and reports the saved path
 * through a Handler message or a CompressCallback. Each job decodes bounds first, decodes again at
 * a sample size aimed near 720x720, applies the EXIF rotation, lowers JPEG quality until the file
 * fits the kilobyte limit and writes it into a folder under the app cache. The single instance
 * keeps handler, callback, cancelled and compressedPath in fields that every job reads and writes,
 * so overlapping jobs share this state.
 */
package com.teltezo.baselibrary.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ThumbnailCompressor {
    private static volatile ThumbnailCompressor instance;
    private static String CACHE_DIR = "jilu_cache";
    private Handler handler;
    private String compressedPath;
    /**
     * Reset to false when a job starts; while it is true a finished job delivers nothing.
     */
    private boolean cancelled = false;
    private CompressCallback callback;

    /**
     * 按图片方向匹配目标宽高，计算采样率
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int temp;
        if (reqWidth > reqHeight && width < height) {
            temp = reqHeight;
            reqHeight = reqWidth;
            reqWidth = temp;
        } else if (reqWidth < reqHeight && width > height) {
            temp = reqHeight;
            reqHeight = reqWidth;
            reqWidth = temp;
        }

        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    public static ThumbnailCompressor getInstance() {
        if (instance == null) {
            instance = new ThumbnailCompressor();
        }
        return instance;
    }

    /**
     * dstPath must contain "/", since its folder is taken up to the last one. Returns null only
     * when that folder cannot be made; a failed write is printed and the path is still returned.
     */
    private String compressAndSave(String dstPath, Bitmap bm, long size) {
        File f = new File(dstPath.substring(0, dstPath.lastIndexOf("/")));
        if (!f.exists()) {
            if (!f.mkdirs()) {
                return null;
            }
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bm.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Quality falls by 6 per pass, 100, 94 and on down to 4, the last value tried, after which
        // the loop stops even if still over size kilobytes. Sizes are rounded down to whole
        // kilobytes.
        while (baos.toByteArray().length / 1024 > size) {
            if (options <= 6) {
                break;
            }
            baos.reset();
            options -= 6;
            bm.compress(Bitmap.CompressFormat.JPEG, options, baos);
            Log.i("BitmapCompressUtil", "大于期望大小" + size + "kb,options=" + options);
        }
        try {
            FileOutputStream fos = new FileOutputStream(dstPath);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return dstPath;
    }

    /**
     * Makes uniqueName under the app cache folder and a ".nomedia" folder in the cache root,
     * returning null when either cannot be made or no cache folder is available.
     */
    private static File getDiskCacheDir(Context context, String uniqueName) {
        File cacheDir = context.getCacheDir();
        if (cacheDir != null) {
            File dir = new File(cacheDir, uniqueName);
            // mkdirs returns false when the folder already exists, so existence is checked before
            // giving up.
            if (!dir.mkdirs()) {
                if (!dir.exists() || !dir.isDirectory()) {
                    return null;
                }
            }
            File jilu_cache = new File(cacheDir + "/" + ".nomedia");
            if (!jilu_cache.mkdirs()) {
                if (!jilu_cache.exists() || !jilu_cache.isDirectory()) {
                    return null;
                }
            }
            return dir;
        }
        if (Log.isLoggable("BitmapCompressUtil", Log.ERROR)) {
            Log.e("BitmapCompressUtil", "default disk cache dir is null");
        }
        return null;
    }


    /**
     * Maps EXIF orientation to 90, 180 or 270 degrees; every other value, mirrored ones included,
     * and any read error give 0.
     */
    public int readExifRotation(String filePath) {
        int rotation = 0;
        //通过Exif读取图片的旋转角度
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotation = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotation = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                rotation = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotation;
    }

    /**
     * Returns a new filtered bitmap rotated by angle; the input is left untouched.
     */
    public Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        //旋转图片 动作
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Log.i("BitmapCompressUtil", "angle=" + angle);
        // 创建新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }

    /**
     * 压缩成功后发送Message
     */
    public void compressToHandler(final Context context, final String path,
                                  final long size, final Handler handler) {
        // Starts a new thread per call and returns at once; the job itself uses the handler passed
        // in.
        this.handler = handler;
        cancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bm = null;
                try {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, opts);
                    // For a 4000x3000 photo the ratios against 720 are 6 and 4, giving a sample
                    // size of 4.
                    int caculatedSampleSize = calculateInSampleSize(opts, 720, 720);
                    Log.i("BitmapCompressUtil", "sampleSize==" + caculatedSampleSize);
                    opts.inJustDecodeBounds = false;
                    opts.inSampleSize = caculatedSampleSize;
                    bm = BitmapFactory.decodeFile(path, opts);
                    String dstName = getDiskCacheDir(context, CACHE_DIR).getAbsolutePath() + File.separator +
                            "Thumb" + System.currentTimeMillis() + ".jpg";
                    // Read from the file because a decoded bitmap carries no EXIF data.
                    int rotation = readExifRotation(path);
                    if (bm == null) {
                        // Nothing could be decoded, so nothing is written and the path is null.
                        compressedPath = null;
                    } else if (rotation == 0) {
                        compressedPath = compressAndSave(dstName, bm, size);
                    } else {
                        compressedPath = compressAndSave(dstName, rotateBitmap(rotation, bm), size);
                    }
                    if (!cancelled) {
                        // The result arrives as what 100 with the saved path as obj. The path is
                        // null when the image could not be decoded or the directory could not be
                        // made.
                        Message message = handler.obtainMessage(100, compressedPath);
                        handler.sendMessage(message);
                        Log.i("BitmapCompressUtil", "sendMessage" + compressedPath);
                    }
                } finally {
                    // Recycling waits for finally so it follows the write in compressAndSave and
                    // still happens when an exception ends the job.
                    if (bm != null) {
                        bm.recycle();
                    }
                }
            }
        }).start();
    }


    /**
     * 压缩成功后回调
     */
    public void compressWithCallback(final Context context, final String path,
                                  final long size, CompressCallback callback) {
        // Works like compressToHandler, but callback is called on the worker thread, so callers
        // that touch views must switch threads themselves.
        this.callback = callback;
        cancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bm = null;
                try {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, opts);
                    int caculatedSampleSize = calculateInSampleSize(opts, 720, 720);
                    Log.i("BitmapCompressUtil", "sampleSize==" + caculatedSampleSize);
                    opts.inJustDecodeBounds = false;
                    opts.inSampleSize = caculatedSampleSize;
                    bm = BitmapFactory.decodeFile(path, opts);
                    String dstName = getDiskCacheDir(context, CACHE_DIR).getAbsolutePath() + File.separator +
                            "Thumb" + System.currentTimeMillis() + ".jpg";
                    int rotation = readExifRotation(path);
                    if (bm == null) {
                        // Nothing could be decoded, so nothing is written and the path is null.
                        compressedPath = null;
                    } else if (rotation == 0) {
                        compressedPath = compressAndSave(dstName, bm, size);
                    } else {
                        compressedPath = compressAndSave(dstName, rotateBitmap(rotation, bm), size);
                    }
                    // The path is null when nothing could be decoded or the cache folder could not
                    // be made.
                    if(!cancelled){
                        Log.i("BitmapCompressUtil", "onCompressSuccess" + compressedPath);
                        callback.onSuccess(compressedPath);
                    }
                } finally {
                    if (bm != null) {
                        bm.recycle();
                    }
                }
            }
        }).start();
    }

    public interface CompressCallback{
        void onSuccess(String path);
    }

}
