package com.common.http.helper;

/**
 * Download callbacks; onComplete gets the file path and onError any failure.
 */
public interface OnDownloadListener {
    /**
     * 下载成功
     */
    void onComplete(String path);

    /**
     * @param taskId  任务ID
     * @param percent 下载百分比
     * @param current 当前进度
     * @param total   总大小
     */
    void onProgress(int taskId, int percent, int current, int total);

    /**
     * @param taskId  任务ID
     * @param current 当前进度
     * @param total   总大小
     */
    void onPending(int taskId, int current, int total);

    /**
     * 下载异常
     */
    void onError(Throwable t);
}
