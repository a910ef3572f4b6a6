/*
 * A started service that downloads a file through the system DownloadManager, then opens it as an
 * installable package. onStartCommand reads the "url" and "filename" extras and enqueues a
 * download into the public Downloads directory. It registers a receiver keyed to that download's
 * id. When the matching completion broadcast arrives, the receiver opens the file with a method
 * chosen by API level and stops the service, and onDestroy unregisters the receiver. The receiver
 * and downloadManager fields are shared between the service and the receiver.
 */
package com.teltezo.jiluedu.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;

/**
 * 更新下载服务类
 */

public class UpdataService extends Service {

    /**
     * Receiver for the current download. It is replaced on each start and unregistered in
     * onDestroy.
     */
    private DownloadReceiver receiver;

    /**
     * Kept so the receiver can ask for the URI of the finished download.
     */
    private DownloadManager downloadManager;

    //开始下载
    private void startDownload(String url,String filename) {
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // The previous receiver is unregistered before it is replaced, so only one stays
        // registered. The completion of an earlier download then no longer triggers anything.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        receiver = new DownloadReceiver(filename);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The download may use Wi-Fi or mobile data, and it appears in the system notification and
        // downloads UI.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DOWNLOADS;
        File file = new File(path);
        // Creates the Downloads directory if it is missing and logs whether mkdirs succeeded.
        if (!file.exists()) {
            boolean b = file.mkdirs();
            Log.e("UpdataService","download不存在，创建" + b);
        }
        // The file lands at Downloads/filename; openFile rebuilds this same path for API 23 and
        // above.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        // The id is stored before the receiver is registered, so the first completion broadcast
        // can already be matched.
        receiver.downloadId = downloadManager.enqueue(request);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(receiver, intentFilter);
    }

    class DownloadReceiver extends BroadcastReceiver {

        private String filename;

        /**
         * Set from enqueue before registration. The -1 default matches the fallback used when
         * reading the broadcast extra.
         */
        private long downloadId = -1;

        public DownloadReceiver(String filename) {
            this.filename = filename;
        }


        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                //下载完成
                if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                    // ACTION_DOWNLOAD_COMPLETE is sent for every download, so completions with
                    // other ids are ignored.
                    long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    if (id != downloadId) {
                        return;
                    }
                    Log.e("UpdataService", "id" + id);
                    Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();
                    // This URI is used only by the branch below API 23; the other branches rebuild
                    // the path from filename.
                    Uri uri = downloadManager.getUriForDownloadedFile(id);
                    openFile(context, uri);
                    // Stopping the service leads to onDestroy, which unregisters this receiver.
                    stopSelf();
                } else if (intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {

                }
            }
        }


        /**
         * Opens the file in one of three ways. Below API 23 it uses the DownloadManager URI with
         * the package-archive type. On API 24 and above it uses a FileProvider content URI with a
         * read grant. On API 23 it uses a file URI with a type taken from the extension.
         */
        private void openFile(Context context, Uri uri) {
            if (Build.VERSION.SDK_INT < 23) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e("UpdataService","SDK23以下，错误" + e.getMessage());
                    Toast.makeText(context, "文件错误无法打开", Toast.LENGTH_SHORT).show();
                }
            }else if(Build.VERSION.SDK_INT >= 24){
                String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator +filename;
                File file = new File(filePath);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                //参数2 清单文件中provider节点里面的authorities ; 参数3 共享的文件，即apk文件
                Uri apkUri = FileProvider.getUriForFile(context, "com.teltezo.jiluedu.fileprovider", file);
                //由于7.0以上系统对共享文件需要授权,FLAG_GRANT_READ_URI_PERMISSION就是为了授权
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                //Activity需要存在于一个新的任务栈里，否则就会报错
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    Log.e("UpdataService","SDK24以上，错误" + e.getMessage());
                    Toast.makeText(context, "没有找到打开此类文件的程序", Toast.LENGTH_SHORT).show();
                }
            }else{
                // This branch runs only on API 23, where a plain file URI is still passed to other
                // apps.
                String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator +filename;
                File file = new File(filePath);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String type = getMimeType(file);
                intent.setDataAndType(Uri.fromFile(file), type);
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    Log.e("UpdataService","SDK23，错误" + e.getMessage());
                    Toast.makeText(context, "没有找到打开此类文件的程序", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Takes the text after the last dot, in lower case, and looks up its MIME type; MimeTypeMap
     * returns null for unknown extensions. For example, "App.APK" becomes "apk". A name with no
     * dot gives lastIndexOf -1, so the whole name is used.
     */
    public String getMimeType(File file) {
        String fileName = file.getName();
        String extension = fileName.substring(fileName.lastIndexOf(".")+1, fileName.length()).toLowerCase();
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a restart by the system, starts no download.
        if (intent != null) {
            startDownload(intent.getStringExtra("url"),intent.getStringExtra("filename"));
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
