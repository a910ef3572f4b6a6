/*
 * Opens a local file through an ACTION_VIEW intent whose MIME type is looked up from the file's
 * extension; if no app can start it, a short toast is shown instead of an exception.
 */
package com.teltezo.jiluedu.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;

/**
 * 用系统中可以打开该类型文件的程序打开本地文件
 */
public class FileOpener {

    public static void openFile(Context context, String path) {
        File file = new File(path);
        String fileName = file.getName();
        // Example: "Notes.PDF" gives "pdf"; a name with no dot gives the whole name lowercased,
        // since lastIndexOf returns -1 and the substring starts at 0.
        String extension = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
        // Null for an extension the platform doesn't know.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24) {
            //7.0以上共享文件需通过FileProvider授权
            Uri uri = FileProvider.getUriForFile(context, "com.teltezo.jiluedu.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, type);
        } else {
            intent.setDataAndType(Uri.fromFile(file), type);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "没有找到打开此类文件的程序", Toast.LENGTH_SHORT).show();
        }
    }
}
