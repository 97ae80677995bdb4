/*
 * Resolves the directories the app stores files in. getAppRootDir picks a base path, appends
 * diandi_word and creates that folder. The download, audio and export getters call it again each
 * time, append their own folder and create it when missing. For a base of /a/files, the download
 * folder is /a/files/diandi_word/download.
 */
package com.dalbelix.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class StorageUtils {

    /**
     * 数据库路径
     *
     * @param context
     * @return
     */
    public static String getDatabaseDirectory(Context context) {
        // getDatabasePath only builds the path of a file in the app's database directory. The file
        // need not exist, and its parent is that directory.
        File dbpath = context.getDatabasePath("exmple.db");
        return dbpath.getParent();
    }

    /**
     * app根目录：SD卡或内部存储/diandi_word
     *
     * @param context
     * @return
     */
    public static String getAppRootDir(Context context) {
        String sdcardRoot = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// API 19
            // From API 19 the app-specific external files directory is used. It is null when
            // external storage is not available, which leaves the path empty.
            File externalFilesDir = context.getExternalFilesDir(null);
            if (externalFilesDir != null) {
                sdcardRoot = externalFilesDir.getAbsolutePath();
            }
        } else {
            // Below API 19 the SD card path comes from StorageVolumeHelper.
            StorageVolumeHelper helper = new StorageVolumeHelper(context);
            sdcardRoot = helper.getSdcardStorageDirectory();
        }
        if (TextUtils.isEmpty(sdcardRoot)) {// 获取内置存储路径
            StorageVolumeHelper helper = new StorageVolumeHelper(context);
            sdcardRoot = helper.getVirtualStorageDirectory();
        }

        // 如果都为空，就使用应用内部的files目录; so too when the path found cannot be written, such as
        // the system data directory that the internal-storage lookup falls back to
        if (TextUtils.isEmpty(sdcardRoot) || !new File(sdcardRoot).canWrite()) {
            sdcardRoot = context.getFilesDir().getAbsolutePath();
        }

        sdcardRoot = sdcardRoot + File.separator + "diandi_word";
        File file = new File(sdcardRoot);
        if (!file.exists()) {
            file.mkdirs();
        }

        return sdcardRoot;
    }

    /**
     * 下载文件目录
     *
     * @param ctx
     * @return
     */
    public static String getDownloadDir(Context ctx) {
        String downloadPath = getAppRootDir(ctx) + File.separator + "download";
        File file = new File(downloadPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return downloadPath;
    }

    /**
     * 音频目录路径
     */
    public static String getAudioDir(Context ctx) {
        String audioDir = getAppRootDir(ctx) + File.separator + "audio";
        File file = new File(audioDir);
        if (!file.exists()) {
            try {
                file.mkdirs();
                // The .nomedia marker keeps media scanners out of the audio folder. It is created
                // only together with the folder, so a folder that already exists is left as it is.
                new File(audioDir, ".nomedia").createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        return audioDir;
    }

    /**
     * 导出文件夹
     *
     * @param context
     * @return
     */
    public static String getExportDir(Context context) {
        String exportDir = getAppRootDir(context) + File.separator + "export";
        File file = new File(exportDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return exportDir;
    }
}
