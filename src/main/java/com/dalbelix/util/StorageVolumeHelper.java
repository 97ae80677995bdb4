/*
 * Finds an internal storage root path and a removable, mounted storage root path by calling
 * StorageManager and StorageVolume methods through reflection, and falls back to Environment paths
 * when that fails. The volume list is fetched once per instance by loadVolumeList and cached in
 * volumes. Both public lookups then walk that list, testing each entry with isVolumeRemovable,
 * isVolumeMounted and getVolumePath, which turn reflection failures into false, null or empty. The
 * context is held in a static field, so each new instance replaces it for every instance.
 */
package com.dalbelix.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

public class StorageVolumeHelper {
    /**
     * Cached volume list. It is null until loadVolumeList runs, and it stays null if that load
     * throws; each lookup's volumes.length then throws inside its try, and the lookup falls
     * through to its Environment fallback.
     */
    private Object volumes[] = null;
    private static Context appContext;

    public StorageVolumeHelper(Context context) {
        appContext = context;
    }


    private void loadVolumeList() {
        try {
            Object storageManager = appContext.getSystemService(Context.STORAGE_SERVICE);
            // Without a storage service the list holds a plain path String rather than a volume
            // object. The reflective getters fail on it, so getVolumePath gives null and
            // isVolumeRemovable gives false.
            Object[] volumeArray = new Object[1];
            if (null == storageManager) {
                volumeArray[0] = Environment.getExternalStorageDirectory().getAbsolutePath();
                volumes = volumeArray;
            } else {
                Method getVolumeList = storageManager.getClass().getMethod("getVolumeList");
                // The returned objects are later probed by method name for getPath and
                // isRemovable, and are passed by path to the manager's getVolumeState.
                volumes = (Object[]) getVolumeList.invoke(storageManager);
            }
        } catch (Exception e) {
            Log.e("StorageStandard", "Storage_standard getStorageVolumeList failed!", e);
            e.printStackTrace();
        }

    }

    private String getVolumePath(Object storageVolume) {
        String volumePath = null;
        try {
            // Three outcomes: an empty string for a null volume, null when reflection fails,
            // otherwise what getPath returns. Callers treat empty and null alike through
            // TextUtils.isEmpty.
            volumePath = "";
            if (null != storageVolume) {
                Method getVolumePathMethod = storageVolume.getClass().getMethod("getPath");
                volumePath = (String) getVolumePathMethod.invoke(storageVolume);
            }
        } catch (Exception e) {
            Log.d("StorageStandard", "Storage_Standard_getVolumePath", e);
            volumePath = null;
        }
        return volumePath;
    }


    /**
     * 判断SDcard是否挂载
     */
    private boolean isVolumeMounted(Object volume) {
        //Object volume是对于的存储器对象
        Object storageManager = appContext.getSystemService(Context.STORAGE_SERVICE);
        try {
            if (null == volume || null == storageManager) {
                Log.d("StorageStandard", "null == storageVolume failed in isMounted");
                return false;
            }
            Class[] paramArgsType = {String.class};
            Method getVolumeStateMethod = storageManager.getClass().getMethod("getVolumeState", paramArgsType);
            // If the volume's path cannot be read, getVolumePath gives null and that null is
            // passed on as the argument.
            Object[] parameters = {getVolumePath(volume)};// 注意：此处为方法的传递参数，类型为Object[]，每个元素的值对应其下标的参数;
            String volumeState = (String) getVolumeStateMethod.invoke(storageManager, parameters);
            // Only a state equal to MEDIA_MOUNTED, ignoring case, counts. A null state, a null
            // volume or manager, or any thrown exception gives false.
            if (null != volumeState && volumeState.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
                return true;
            }
        } catch (Exception e) {
            Log.d("StorageStandard", "Storage_Standard.isVolumeRemoveble()", e);
        }
        return false;
    }


    //判读存储器是否可以被移除
    private boolean isVolumeRemovable(Object storageVolume) {
        boolean isRemovable = false;
        try {
            if (null == storageVolume) {
                Log.d("StorageStandard", "null == storageVolume failed in isVolumeRemoveble");
            }
            // A null volume is only logged above, so getClass throws here. That exception, like a
            // missing isRemovable method, is caught, and the result stays false.
            Method isRemovableMethod = storageVolume.getClass().getMethod("isRemovable");
            isRemovable = ((Boolean) isRemovableMethod.invoke(storageVolume)).booleanValue();
        } catch (Exception e) {
            Log.d("StorageStandard", "Storage_Standard.isVolumeRemoveble()", e);
        }
        return isRemovable;
    }
   
   
    /**
     * 获取主存储器路径
     */
    public String getVirtualStorageDirectory() {
        //尚未加载时读取存储卷列表
        if (volumes == null) {
            loadVolumeList();
        }

        String virtualDirPath = null;
        try {
            // Takes the first non-removable volume with a non-empty path. With volumes A
            // (removable), B (internal, empty path) and C (internal, with a path), the loop skips
            // A, tries B, keeps going and returns C's path.
            for (int i = 0; i < volumes.length; i++) {
                //取得非外置SD卡的根路径;即取得内置存储器路径
                if (!isVolumeRemovable(volumes[i])) {
                    virtualDirPath = getVolumePath(volumes[i]);
                    if (!TextUtils.isEmpty(virtualDirPath)) {
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            Log.d("StorageStandard", "Storage_Standard.getICSVirtualStorageDirectory()", ex);
        }
        // When nothing usable is found, including after a failed load, the data directory path is
        // returned instead, so this method never returns null.
        if (TextUtils.isEmpty(virtualDirPath)) {
            //如果获取不到，则使用数据目录路径
            virtualDirPath = Environment.getDataDirectory().getAbsolutePath();
            Log.e("StorageStandard", "Environment.getDataDirectory() path=" + virtualDirPath);
        }
        return virtualDirPath;
    }

    /**
     * 获取外置SD卡存储目录
     */
    public String getSdcardStorageDirectory() {
        Object storageManager = appContext.getSystemService(Context.STORAGE_SERVICE);
        String sdcardDirPath = null;
        // Without a storage service the volume list is not consulted at all. The result is the
        // external storage path when its state is MEDIA_MOUNTED, otherwise null.
        if (null == storageManager) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                sdcardDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            } else {
                Log.e("StorageStandard", "getSDcardStorageDirectory  null == storageManager not mounted SDcard not exist");
            }
            return sdcardDirPath;
        }

        //尚未加载时读取存储卷列表
        if (volumes == null) {
            loadVolumeList();
        }

        try {
            // Takes the first volume that is removable, mounted and has a non-empty path. The
            // removable test runs first, so state lookups happen only for removable volumes.
            for (int i = 0; i < volumes.length; i++) {
                //取得外置SD卡的根路径;
                if (isVolumeRemovable(volumes[i]) &&
                        isVolumeMounted(volumes[i])) {
                    sdcardDirPath = getVolumePath(volumes[i]);

                    if (!TextUtils.isEmpty(sdcardDirPath)) {
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("StorageStandard", "Storage_Standard.getICSVirtualStorageDirectory()", ex);
        }

        //如果获取不到，则使用外部存储路径
        if (TextUtils.isEmpty(sdcardDirPath)) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                sdcardDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
            Log.e("StorageStandard", "Environment.getExternalStorageDirectory() path=" + sdcardDirPath);
        }
        Log.e("StorageStandard", "getSDcardStorageDirectory end path=" + sdcardDirPath);
        return sdcardDirPath;
    }


}
