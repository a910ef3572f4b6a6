/*
 * Starts system activities that pick, record or capture media for an Activity, and turns their
 * results into ResultStatus entries. pickMedia and captureMedia create a ResultStatus, route it
 * through handleRequest by request code and return it. The caller passes that same object to
 * onActivityResult with the request and result codes, and that call fills in code (media kind) and
 * message (file path). Results with a non-empty message go into a list the helper keeps across
 * calls, and onActivityResult reports whether that list holds anything. setActivity must come
 * before any start method, since every launch and Toast uses act.
 */
package com.teltezo.baselibrary.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.teltezo.baselibrary.base.ResultStatus;
import com.teltezo.baselibrary.bean.holder.EmptyBean;
import com.teltezo.baselibrary.image.StorageUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoPickHelper {
    /**
     * Nothing in this class removes entries, so once one result has been collected, later
     * onActivityResult calls return true even when their own result is empty.
     */
    private List<ResultStatus> results = null;
    /**
     * Null until setActivity is called.
     */
    private Activity act;

    public PhotoPickHelper() {
        results = new ArrayList<ResultStatus>();
    }

    /**
     * requestCode is both the request kind and the request code: 256 pick, 257 video capture, 258 voice, 259
     * photo capture. type is the media kind stored in result.code: 1 video, 2 audio, 3 image.
     */
    private void handleRequest(int requestCode, int type, ResultStatus result) {
        switch (requestCode) {
        case 256:
            startPickActivity(type, result);
            break;
        case 257: {
            // Video capture needs mounted external storage; without it a Toast is shown, nothing
            // launches, and result is left as it was.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Toast.makeText(act, "您的手机没有存储设备，<br>无法完成后续操作。", Toast.LENGTH_SHORT).show();
                return;
            }
            result.code = 1;
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // A quality value of 1 asks the camera app for high-quality video.
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            this.act.startActivityForResult(intent, 257);
            break;
        }
        case 258: {
            // Voice recording launches no activity here: it sets code 2 and posts an EmptyBean on
            // the default EventBus. A 258 result is later read from the voice.recorder.file extra
            // in onActivityResult.
            if (StorageUtils.isExternalWritable()) {
                result.code = 2;
                EventBus.getDefault().post(new EmptyBean());
                return;
            } else {
                Toast.makeText(act, "您的手机没有存储设备，<br>无法完成后续操作。", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        case 259: {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Toast.makeText(act, "您的手机没有存储设备，<br>无法完成后续操作。", Toast.LENGTH_SHORT).show();
                return;
            } else {
                result.code = 3;
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // 设备的默认图片存储目录
                result.message = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                        + File.separator;

                // 以时间戳命名的文件名
                String fileName = "p_" + System.currentTimeMillis() + ".jpg";
                // message now holds the Pictures directory with a trailing separator; the
                // directory is created if missing so the camera can write into it.
                File xbuDir = new File(result.message);
                if (!xbuDir.exists()) {
                    xbuDir.mkdirs();
                }
                // 生成路径
                File out = new File(result.message, fileName);
                // message becomes the full output path, for example the Pictures directory plus
                // p_<millis>.jpg. onActivityResult only sets code 3 for request 259, so this path
                // is how the caller finds the photo.
                result.message = result.message + fileName;
                Uri uri = null;

                // 适配7.0以上系统
                if (Build.VERSION.SDK_INT > 23) {
                    uri = FileProvider.getUriForFile(this.act, "com.teltezo.jiluedu.fileprovider", out);
                } else {
                    uri = Uri.fromFile(out);
                }

                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                this.act.startActivityForResult(intent, 259);
                return;
            }
        }
        }
    }

    private void resolvePath(Intent data, ResultStatus t) {
        // Starting with an empty message means every exit that finds no path leaves "".
        t.message = "";
        Uri uri = data.getData();
        if (uri != null) {
            String urix = uri.toString();
            String[] projection = new String[] {MediaStore.Audio.Media.DATA };
            // The Audio DATA constant is the shared _data column, so the same query also resolves
            // image and video URIs.
            Cursor cursor = this.act.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {

                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                    t.message = cursor.getString(columnIndex);

                }

                cursor.close();
                // Once a cursor comes back, the method returns even if it had no row, leaving
                // message as "".
                return;
            }
            if (urix.startsWith("file")) {
                t.message = urix.substring(7, urix.length());
                return;
            } else {
                t.message = "";
                Toast.makeText(act.getApplicationContext(), "获取文件错误  请重试", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * type picks the MIME type: 3 image and 1 video through ACTION_PICK, 2 audio through a chooser
     * over ACTION_GET_CONTENT; any other type launches nothing, and code just holds that type. All
     * of them use request 256, so onActivityResult tells them apart only by code.
     */
    private void startPickActivity(int type, ResultStatus t) {
        t.code = type;
        Intent it = null;

        if (t.code == 3) {
            it = new Intent(Intent.ACTION_PICK);
            it.setType("image/*");
            act.startActivityForResult(it, 256);
        } else if (t.code == 2) {
            Intent intent = new Intent();
            intent.setType("audio/*"); //设置类型
            intent.setAction(Intent.ACTION_GET_CONTENT);

            this.act.startActivityForResult(Intent.createChooser(intent, "选取音频"), 256);
        } else if (t.code == 1) {
            it = new Intent(Intent.ACTION_PICK);
            it.setType("video/*");
            act.startActivityForResult(it, 256);
        }
    }

    public ResultStatus pickMedia(int type) {
        ResultStatus t = new ResultStatus();
        this.handleRequest(256, type, t);
        return t;
    }

    public void setActivity(Activity act) {
        this.act = act;
    }

    /**
     * 用于挑选后裁剪
     *
     * @param path
     * @param outPath
     * @param aspectX
     * @param aspectY
     * @param outputX
     * @param outputY
     */
    public void startCrop(String path, String outPath, int aspectX, int aspectY, int outputX, int outputY) {
        // The crop result returns under request 260, for which onActivityResult has no branch, so
        // on RESULT_OK the ResultStatus passes through unchanged.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");

        // For one manufacturer value with a square aspect, fixed aspect extras are sent instead;
        // otherwise the aspect is passed as given.
        if (Build.MANUFACTURER.equals("HUAWEI") && aspectX == aspectY) {
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        } else {
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectY);
        }

        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // With return-data false, the cropped image is written only to outPath and nothing comes
        // back in the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outPath)));
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        act.startActivityForResult(intent, 260);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data, ResultStatus t) {
        // Any result code other than RESULT_OK sets code 0 and a null message, so
        // nothing is collected.
        if (resultCode == Activity.RESULT_OK) {
            // For picks, message comes from resolvePath; a null Intent sets code 0 and leaves
            // message as "", so nothing is collected.
            if (requestCode == 256) {
                t.message = "";
                if (data != null) {
                    this.resolvePath(data, t);
                } else {
                    t.code = 0;
                }
            } else if (requestCode == 259) {
                // The photo path was already stored in message by handleRequest, so only the media
                // kind is set here.
                t.code = 3;
            } else if (requestCode == 258) {
                t.message = data.getStringExtra("voice.recorder.file");
                t.code = 2;
            } else if (requestCode == 257) {
                // For video capture the path comes from the DATA column of the first row; with no
                // URI or no row, message keeps its previous value while code still becomes 1.
                Uri uri = data != null ? data.getData() : null;
                Cursor cursor = uri != null ? act.getContentResolver().query(uri, null, null, null, null) : null;
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        int columnIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                        t.message = cursor.getString(columnIndex);
                    }
                    cursor.close();
                }
                t.code = 1;
            }
        } else {
            t.code = 0;
            t.message = null;
        }
        // Only a non-empty message is collected; for example, a cancelled result (code 0, message
        // null) is not added.
        if (t != null) {
            if (t.message != null) {
                if (t.message.length() > 0) {
                    results.add(t);
                }
            }
        }
        return results.size() > 0;
    }

    public ResultStatus captureMedia(int type) {
        ResultStatus t = new ResultStatus();
        int requestCode;
        // Maps type 1 to 257, 2 to 258 and 3 to 259; any other type returns a fresh ResultStatus
        // with nothing launched.
        if (type == 1) {
            requestCode = 257;
        } else if (type == 2) {
            requestCode = 258;
        } else if (type == 3) {
            requestCode = 259;
        } else {
            return t;
        }
        this.handleRequest(requestCode, type, t);
        return t;
    }
}
