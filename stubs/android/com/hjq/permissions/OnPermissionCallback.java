// Replacement for the XXPermissions library (com.hjq.permissions), written from the app's call sites.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    /** never is true when at least one permission can now only be granted in the settings screen. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
