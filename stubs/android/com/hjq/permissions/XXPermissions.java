// Replacement for the XXPermissions library (com.hjq.permissions), written from the app's call sites.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Checks permissions with ContextCompat.checkSelfPermission and asks for the missing ones through the
 * activity's runtime permission dialog. Two permissions are granted in a settings screen instead:
 * all-files access (MANAGE_EXTERNAL_STORAGE) and notifications (NOTIFICATION_SERVICE).
 */
public final class XXPermissions {
    private static final String TAG = "XXPermissions";
    private static final String NOTIFICATION_SERVICE = "android.permission.NOTIFICATION_SERVICE";
    private static boolean debugMode;

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public XXPermissions permission(String[] permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        List<String> runtime = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                missing.add(permission);
                if (!isSpecial(permission)) {
                    runtime.add(permission);
                }
            }
        }
        // Debug mode here only logs the request. XXPermissions in debug mode also checks the
        // manifest and throws when a requested permission is not declared there.
        if (debugMode) {
            Log.d(TAG, "request " + permissions + ", missing " + missing);
        }
        if (missing.isEmpty()) {
            callback.onGranted(new ArrayList<>(permissions), true);
        } else if (!runtime.isEmpty() && context instanceof Activity && !((Activity) context).isFinishing()) {
            RequestFragment fragment = new RequestFragment();
            fragment.permissions = new ArrayList<>(permissions);
            fragment.runtime = runtime.toArray(new String[0]);
            fragment.callback = callback;
            ((Activity) context).getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        } else {
            // A missing permission that only a settings screen can grant is reported straight away
            // as denied, with never set to true. XXPermissions itself opens that settings screen
            // during the request and checks the permission again once the user returns.
            report(context, permissions, callback);
        }
    }

    static void report(Context context, List<String> requested, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : requested) {
            if (isGranted(context, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                if (isSpecial(permission) || (context instanceof Activity
                        && !((Activity) context).shouldShowRequestPermissionRationale(permission))) {
                    never = true;
                }
            }
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, never);
        }
    }

    public static boolean isGranted(Context context, String permission) {
        if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            }
            return isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    && isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (NOTIFICATION_SERVICE.equals(permission)) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean isSpecial(String permission) {
        return Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission) || NOTIFICATION_SERVICE.equals(permission);
    }

    public static final int SETTINGS_REQUEST_CODE = 1025;

    public static void startPermissionActivity(Context context, String[] permissions) {
        startPermissionActivity(context, Arrays.asList(permissions));
    }

    /** Opens the settings screen where the first of these permissions is granted. */
    public static void startPermissionActivity(Context context, List<String> permissions) {
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        Intent intent;
        String first = permissions.isEmpty() ? "" : permissions.get(0);
        if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(first) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri);
        } else if (NOTIFICATION_SERVICE.equals(first) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        }
        if (context instanceof Activity) {
            // the caller re-reads the permissions in onActivityResult(SETTINGS_REQUEST_CODE)
            ((Activity) context).startActivityForResult(intent, SETTINGS_REQUEST_CODE);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** A view-less fragment that asks for the runtime permissions and receives the answer. */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 1024;
        List<String> permissions;
        String[] runtime;
        OnPermissionCallback callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (runtime == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(runtime, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            Activity activity = getActivity();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (activity != null && callback != null) {
                report(activity, this.permissions, callback);
            }
        }
    }
}
