package com.selnotor.appcore;

import android.content.Context;

import java.io.File;

public class PathUtil {

    private static String dir(File file) {
        file.mkdirs();
        return file.getAbsolutePath() + File.separator;
    }

    /** The SDK's private data directory, ending with a separator. */
    public static String getDataDir(Context context) {
        return dir(new File(context.getFilesDir(), "dianjin"));
    }

    /** Where downloaded packages are kept, ending with a separator. */
    public static String getDownloadDir(Context context) {
        File base = context.getExternalFilesDir(null);
        return dir(new File(base != null ? base : context.getFilesDir(), "download"));
    }
}
