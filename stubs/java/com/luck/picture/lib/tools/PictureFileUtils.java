/* Stand-in for PictureSelector's PictureFileUtils, which this build can't have: its disk cache. */
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

/**
 * Creates picture_selector under the app cache; deletes only its top-level files.
 */
public final class PictureFileUtils {
    public static String getDiskCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "picture_selector");
        dir.mkdirs();
        return dir.getPath();
    }

    public static void deleteCacheDirFile(Context context) {
        File[] files = new File(getDiskCacheDir(context)).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
