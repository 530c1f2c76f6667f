/*
 * Downloads the file at fileUrl when the dialog is shown, drawing FileDownloadHelper's progress
 * events on a progress bar. On completion or error it shows a toast and closes. The cancel button
 * pauses the helper and closes the dialog. Call setFileUrl before showing, because the URL is read
 * only in initViewsBeforeShow.
 */
package com.obrirex.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrirex.R;
import com.obrirex.http.filedownload.FileDownloadHelper;
import com.obrirex.http.filedownload.OnDownloadListener;
import com.obrirex.util.BitmapUtil;
import com.obrirex.util.ToastUtils;

/*
下载弹窗
 */
public class DownLoadingDialog extends AbstractDialog
        implements DialogInterface.OnCancelListener, View.OnClickListener {

    /**
     * Kept so the download call has the context that was passed to the constructor.
     */
    private Context mContext;
    private TextView tvCancel;
    private String fileUrl;
    private FileDownloadHelper fileDownloadHelper;
    private ProgressBar progress_bar;
    private CallBack callBack;

    public DownLoadingDialog(Context context) {
        super(context, R.style.AlertDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_dialog_download);
        // The back key and taps outside do not close the dialog, so only the cancel button or the
        // end of the download closes it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        progress_bar = findViewById(R.id.progress_bar);
        tvCancel = findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvCancel) {
            if (fileDownloadHelper != null) {
                // fileDownloadHelper is null when no download has started, for example when the
                // URL was empty.
                fileDownloadHelper.pause();
            }
            dismiss();
        }
    }

    @Override
    protected void initViewsBeforeShow() {
        // The stored URL starts the download when the dialog shows. A null or empty URL starts
        // nothing.
        if (!TextUtils.isEmpty(fileUrl)) {
            startDownload(fileUrl);
        }
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    /**
     * The last totals passed to setMax. They are stored even when the progress bar does not exist
     * yet.
     */
    private int max;
    private int soFar;

    /**
     * Uses the byte counts directly as the bar range. For example, a total of 2000 with 500
     * received fills a quarter of the bar.
     */
    public void setMax(int max, int soFar) {
        this.max = max;
        this.soFar = soFar;
        if (progress_bar != null) {
            progress_bar.setMax(max);
            progress_bar.setProgress(soFar);
        }
    }

    public interface CallBack {
        void onItemClick();
    }

    public CallBack callBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    private void startDownload(String downloadUrl) {
        // A new helper is created on each start and stored so that cancel can pause it.
        fileDownloadHelper = new FileDownloadHelper();
        fileDownloadHelper.downloadFile(mContext, downloadUrl, BitmapUtil.getFileStoragePath(),
                false, new OnDownloadListener() {
                    @Override
                    public void onPending(int id, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    public void onProgress(int id, int speed, int soFarBytes, int totalBytes) {
                        // Each progress event resets both the maximum and the current value, so
                        // the bar follows the total the helper reports.
                        setMax(totalBytes, soFarBytes);
                    }

                    @Override
                    public void onComplete(String path) {
                        // Shows the saved path returned by the helper, then closes the dialog.
                        ToastUtils.showLong("下载完成：保存至" + path);
                        dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Adds the exception message to the toast, then closes the dialog.
                        ToastUtils.safeToast("下载异常" + e.getMessage());
                        dismiss();
                    }
                });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
