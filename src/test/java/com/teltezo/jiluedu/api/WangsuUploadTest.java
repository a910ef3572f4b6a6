/*
 * Checks the "wangsu" branch of FileUploader. The server is switched to that mode first, so the
 * upload-URL request already reports it. A real upload then round-trips its bytes through the view
 * URL. The same upload, sent again with a replaced token, must fail with the message "上传失败".
 */
package com.teltezo.jiluedu.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.teltezo.jiluedu.bean.FileUploadRes;
import com.teltezo.jiluedu.bean.Uploadidentify;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;

/** FileUploader's "wangsu" branch: the upload token from getUploadUrl, and any refusal as "上传失败". */
public class WangsuUploadTest extends ApiTestBase {

    @Test
    public void uploadsWithTheGivenTokenAndReportsARefusal() throws Exception {
        server.useWangsuUploads(true);
        logIn("13800000000", "abc123");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Result<Uploadidentify> where = new Result<>();
        MediaApi.getInstance().requestUploadUrl(activity, "image", where);
        Uploadidentify identify = where.get();
        assertEquals("wangsu", identify.getSource());
        File image = File.createTempFile("avatar", ".jpg");
        byte[] bytes = {9, 8, 7};
        Files.write(image.toPath(), bytes);

        Result<FileUploadRes> upload = new Result<>();
        // The Uploadidentify, and with it the upload token, is passed whole to the uploader along
        // with the URL and field name taken from it.
        FileUploader.getInstance().upload(activity, identify.getUploadUrl(), image.getPath(), identify.getFieldName(), identify, upload);
        try (InputStream in = new URL(upload.get().getView_url()).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }

        // This changes the same object passed to the first upload, so the token is the only thing
        // that differs on the second try.
        identify.setIdentify("forged");
        Result<FileUploadRes> refused = new Result<>();
        FileUploader.getInstance().upload(activity, identify.getUploadUrl(), image.getPath(), identify.getFieldName(), identify, refused);
        assertEquals("上传失败", refused.error().getMessage());
    }
}
