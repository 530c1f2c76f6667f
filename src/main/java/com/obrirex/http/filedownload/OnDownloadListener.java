package com.obrirex.http.filedownload;

/**
 * @Description: 文件下载监听
 */
public interface OnDownloadListener {

    /**
     * pending
     * @param id
     * @param soFarBytes
     * @param totalBytes
     */
    void onPending(int id, int soFarBytes, int totalBytes);

    /**
     * progress
     * @param id
     * @param speed
     * @param soFarBytes
     * @param totalBytes
     */
    void onProgress(int id, int speed, int soFarBytes, int totalBytes);

    /**
     * completed
     * @param filePath
     */
    void onComplete(String filePath);

    /**
     * error
     * @param e
     */
    void onError(Throwable e);
}
