/*
 * Downloads a file with the FileDownloader library once the MANAGE_EXTERNAL_STORAGE permission is
 * held. downloadFile checks or requests that permission and only then calls startDownload.
 * startDownload builds a task, keeps it in a field and forwards progress, completion and errors to
 * the caller's OnDownloadListener. pause and cancel act on that stored task, so they do nothing
 * until a download has been started.
 */
package com.obrirex.http.filedownload;

import android.content.Context;

import com.obrirex.http.helper.PermissionRequestHelper;
import com.obrirex.util.TimeUtils;
import com.obrirex.util.ToastUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.youth.banner.util.LogUtils;

/**
 * @Description: 文件下载管理
 */
public class FileDownloadHelper {
    /**
     * Holds only the most recently started task; each startDownload call replaces it, which leaves
     * earlier tasks out of reach of pause and cancel.
     */
    private BaseDownloadTask baseDownloadTask;

    public void downloadFile(Context mActivity, final String downloadUrl, final String savePath, final boolean isForceReDownload, final OnDownloadListener onDownloadListener) {
        if (PermissionRequestHelper.isOpenStorage(mActivity)) {
            startDownload(downloadUrl, savePath, isForceReDownload, onDownloadListener);
        } else {
            PermissionRequestHelper permissionRequestHelper = new PermissionRequestHelper();
            permissionRequestHelper.requestPermissions(mActivity, new PermissionRequestHelper.OnRequestPermissionListener() {
                @Override
                public void onRequestSuccess() {
                    startDownload(downloadUrl, savePath, isForceReDownload, onDownloadListener);
                }

                @Override
                public void onRequestFailed() {
                    // A refusal only shows a toast; onDownloadListener receives no call in that
                    // case.
                    ToastUtils.safeToast("存储权限获取失败");
                }
            }, new String[]{"android.permission.MANAGE_EXTERNAL_STORAGE"});
        }
    }

    /**
     * 开始下载
     *
     * @param downloadUrl
     * @param savePath
     * @param isForceReDownload
     * @param onDownloadListener
     */
    private void startDownload(final String downloadUrl, final String savePath, boolean isForceReDownload, OnDownloadListener onDownloadListener) {
        // The name is a fixed prefix plus the current time, appended to savePath with no
        // separator, so savePath must end with one. For example, /sdcard/dl/ yields
        // /sdcard/dl/tjs_ followed by the time string.
        String fileFullName = "tjs_" + TimeUtils.getNowString();
        final String filePath = savePath + fileFullName;//全文件路径
        // The true argument to setPath marks filePath as a directory, which is why completion
        // reports task.getTargetFilePath() rather than filePath. Progress callbacks are capped at
        // 300 per download, and speed is recomputed at least 400 ms apart.
        baseDownloadTask = FileDownloader.getImpl().create(downloadUrl)
                .setPath(filePath, true)
                .setCallbackProgressTimes(300)
                .setForceReDownload(isForceReDownload)
                .setMinIntervalUpdateSpeed(400)
                .setListener(new FileDownloadListener() {
                    // Only progress, completed and error reach the listener; the other library
                    // callbacks are left empty.
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        LogUtils.e("speed---" + task.getSpeed());
                        onDownloadListener.onProgress(task.getId(), task.getSpeed(), soFarBytes, totalBytes);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        onDownloadListener.onComplete(task.getTargetFilePath());
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        onDownloadListener.onError(e);
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                });
        baseDownloadTask.start();
    }

    public void pause() {
        if (baseDownloadTask != null) {
            baseDownloadTask.pause();
        }
    }

    public void cancel() {
        if (baseDownloadTask != null) {
            baseDownloadTask.cancel();
        }
    }
}
