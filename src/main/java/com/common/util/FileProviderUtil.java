package com.common.util;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 通过 FileProvider 把文件转成 content uri，供其他应用读取
 */
public class FileProviderUtil {

    // Must match the provider authority declared in the manifest.
    private static final String AUTHORITY = "com.provider.UtilsFileProvider";

    private FileProviderUtil() {
    }

    public static Uri getUriFromFile(Context context, File file) {
        return FileProvider.getUriForFile(context, AUTHORITY, file);
    }
}
