/*
 * Wraps the XXPermissions library to request runtime permissions and to check single ones. Both
 * request methods pick a usable context through isContextNull, ask for the given permissions and
 * reduce the library's result to a success or failure callback. They differ only on permanent
 * denial, where requestPermissions also opens the permission settings page. Each static isOpen
 * check tests one fixed permission.
 */
package com.obrirex.http.helper;

import android.app.Activity;
import android.content.Context;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.obrirex.util.Utils;

import java.util.List;

/** 权限请求
 */
public class PermissionRequestHelper {

    /**
     * Success means every requested permission was granted; anything less is reported as failure.
     */
    public interface OnRequestPermissionListener {
        void onRequestSuccess ();

        void onRequestFailed ();
    }

    public void requestPermissions(Context mContext, OnRequestPermissionListener onRequestPermissionListener, String[] permission) {

        // The listener may be null; each call checks it before use.
        XXPermissions.with(isContextNull(mContext))
                .permission(permission)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permission, boolean all) {
                        // A partial grant arrives with all false and counts as failure.
                        if (all) {
                            if (onRequestPermissionListener != null) {
                                onRequestPermissionListener.onRequestSuccess();
                            }
                        } else {
                            if (onRequestPermissionListener != null) {
                                onRequestPermissionListener.onRequestFailed();
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> permission, boolean never) {
                        // When never is true the system will not prompt again, so after reporting
                        // failure the user is sent to the settings page for the denied
                        // permissions.
                        if (never) {
                            if (onRequestPermissionListener != null) {
                                onRequestPermissionListener.onRequestFailed();
                            }
                            XXPermissions.startPermissionActivity(isContextNull(mContext), permission);
                        } else {
                            if (onRequestPermissionListener != null) {
                                onRequestPermissionListener.onRequestFailed();
                            }
                        }
                    }
                });
    }

    /**
     * Same as requestPermissions, except that a permanent denial only reports failure and opens
     * nothing.
     */
    public void splashRequestPermissions(Context mContext, OnRequestPermissionListener onRequestPermissionListener, String[] permission) {

        XXPermissions.with(isContextNull(mContext))
                .permission(permission)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permission, boolean all) {
                        if (all) {
                            if (onRequestPermissionListener != null) {
                                onRequestPermissionListener.onRequestSuccess();
                            }
                        } else {
                            if (onRequestPermissionListener != null) {
                                onRequestPermissionListener.onRequestFailed();
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> permission, boolean never) {
                        // Both branches report failure alike, so permanent denial gets no special
                        // handling here.
                        if (never) {
                            if (onRequestPermissionListener != null) {
                                onRequestPermissionListener.onRequestFailed();
                            }
                        } else {
                            if (onRequestPermissionListener != null) {
                                onRequestPermissionListener.onRequestFailed();
                            }
                        }
                    }
                });
    }

    /**
     * Returns the given context unless it is null or an activity that is finishing or destroyed;
     * in those cases it falls back to Utils.getApp(). Example: a finishing Activity gives the app
     * context, while a live Activity or a Service is returned as is.
     */
    public static Context isContextNull (Context context) {
        if (context != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (isDestroy(activity)) {
                    context = Utils.getApp();
                }
            }
        } else {
            context = Utils.getApp();
        }
        return context;
    }

    public static boolean isDestroy(Activity activity) {
        // Null counts as destroyed, so callers need no separate null check.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    //判断是否拥有相机权限
    public static boolean isOpenCamera(Activity activity) {
        // Each check reports the current grant state only and never prompts.
        return XXPermissions.isGranted(activity, "android.permission.CAMERA");
    }

    //判断是否拥有写内存卡权限
    public static boolean isOpenWrite(Context context) {
        return XXPermissions.isGranted(context, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    //判断是否拥有写存储权限
    public static boolean isOpenStorage(Context context) {
        // The same permission that FileDownloadHelper requests before downloading.
        return XXPermissions.isGranted(context, "android.permission.MANAGE_EXTERNAL_STORAGE");
    }

    //判断是否拥有phone权限
    public static boolean isOpenPhone(Context context) {
        return XXPermissions.isGranted(context, "android.permission.READ_PHONE_STATE");
    }

    //判断是否拥有位置权限
    public static boolean isOpenLocation(Activity activity) {
        return XXPermissions.isGranted(activity, "android.permission.ACCESS_FINE_LOCATION");
    }

    //判断是否拥有通知权限
    public static boolean isOpenNotice(Activity activity) {
        return XXPermissions.isGranted(activity, "android.permission.NOTIFICATION_SERVICE");
    }
}
