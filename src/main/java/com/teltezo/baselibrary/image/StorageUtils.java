/*
 * Lazily created singleton that takes a one-time snapshot of external storage state and common
 * public media directories. It also offers a static recursive directory-size helper that
 * ImageLoader uses to report cache size.
 */
package com.teltezo.baselibrary.image;

import android.os.Environment;

import java.io.File;

public class StorageUtils {
    private boolean externalReadable = false;//SD卡是否可读
    private boolean externalWritable = false;//SD卡是否可写
    private boolean hasExtSdCard = false;//是否有扩展卡
    private boolean extSdCardAvailable = false;//扩展卡是否可以被应用程序访问
    private String externalStorageRoot = null;//外部存储器的根目录、
    private String reservedPath = null;
    private String appDataDir = null;//外部存储器的数据目录
    private String picturesDir = null;//图片目录
    private String musicDir = null;//音乐目录
    private String moviesDir = null;//视频目录

    private static StorageUtils instance = null;

    /**
     * Runs once, on the first isExternalWritable call. Mounting or unmounting later does not
     * update the cached values.
     */
    private StorageUtils() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            externalReadable = true;
            externalWritable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            externalReadable = true;
            externalWritable = false;
        } else {
            externalReadable = false;
            externalWritable = false;
        }
        File dir_root = Environment.getExternalStorageDirectory();
        // Builds the Android/data path by string concatenation on the primary storage root.
        externalStorageRoot = dir_root.getAbsolutePath();//外部储存器的根目录
        //2、找到外部存储器的数据目录
        appDataDir =  externalStorageRoot
                + File.separator + "Android" + File.separator
                + "data" + File.separator;
        //3、校验额外的扩展存储器
        File src = new File(File.separator + "storage"
                + File.separator + "extSdCard" + File.separator);
        // Checks for a fixed "/storage/extSdCard/" directory only.
        hasExtSdCard = src.exists() && src.isDirectory();
        //4、如果外部存储器可写或者扩展卡可写，就找到其他的储存器目录
        extSdCardAvailable = hasExtSdCard && externalWritable;
        // extSdCardAvailable already requires externalWritable, so media directories are resolved
        // only when primary storage is writable. Otherwise they stay null.
        if (externalWritable || extSdCardAvailable) {
            // 图片目录
            try {
                // Each directory ends with a separator. A failed lookup gives "" instead of null.
                picturesDir = (Environment
                        .getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES)
                        .getAbsolutePath() + File.separator);
            } catch (Exception e) {
                picturesDir = "";
            }
            // 音乐目录
            try {
                musicDir = (Environment
                        .getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_MUSIC)
                        .getAbsolutePath() + File.separator);
            } catch (Exception e) {
                musicDir = "";
            }

            // 视频目录
            try {
                moviesDir = (Environment
                        .getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_MOVIES)
                        .getAbsolutePath() + File.separator);
            } catch (Exception e) {
                moviesDir = "";
            }
        }
    }

    /**
     * Sums file lengths, descending into subdirectories. When listFiles returns null (for an
     * unreadable folder or a non-directory), or f is null, the resulting NullPointerException is
     * caught and the total so far is returned, so a null f gives 0. A failure inside a subfolder
     * returns only that subfolder's partial sum, and its parent keeps counting.
     */
    public static long getDirSize(File f) {/*取得文件夹大小*/
        long size = 0;
        try {
            File flist[] = f.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getDirSize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public static boolean isExternalWritable(){
        // Forces the one-time snapshot on first use.
        return StorageUtils.getInstance().externalWritable;
    }

    private static StorageUtils getInstance() {
        if (instance == null) {
            instance = new StorageUtils();
        }
        return instance;
    }
}
