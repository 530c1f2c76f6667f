package com.common.util;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileProviderUtil {

    private static final String AUTHORITY = "com.provider.UtilsFileProvider";

    private FileProviderUtil() {
    }

    public static Uri getUriFromFile(Context context, File file) {
        return FileProvider.getUriForFile(context, AUTHORITY, file);
    }
}
