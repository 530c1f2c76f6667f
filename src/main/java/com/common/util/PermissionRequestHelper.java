/*
 * Flattens permission groups into one array in the given order and hands it to the inherited
 * three-argument requestPermissions.
 */
package com.common.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The newer helper, taking the permissions as groups.
 */
public class PermissionRequestHelper extends com.obrirex.http.helper.PermissionRequestHelper {

    public void requestPermissions(Context context, OnRequestPermissionListener listener, String[]... groups) {
        List<String> permissions = new ArrayList<>();
        // Duplicates across groups are kept as they are. Passing no groups sends an empty array.
        for (String[] group : groups) {
            permissions.addAll(Arrays.asList(group));
        }
        requestPermissions(context, listener, permissions.toArray(new String[0]));
    }
}
