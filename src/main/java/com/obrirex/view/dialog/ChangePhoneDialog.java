/*
 * Shows a title and a content text with a single button; pressing the button reports false to the
 * CallBack, if one is set, and closes the dialog. Texts can be set before or after onCreate: the
 * setters update views that already exist, and initViewsBeforeShow writes the stored values into
 * the views.
 */
package com.obrirex.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obrirex.R;
import com.obrirex.util.ExTextUtil;

/*
确认提示弹出窗
 */
public class ChangePhoneDialog extends AbstractDialog
        implements DialogInterface.OnCancelListener, View.OnClickListener {

    private TextView tvTitle, tvContent, tvDefine;
    private String titleText, contentText;
    private CallBack callBack;

    public ChangePhoneDialog(Context context) {
        super(context, R.style.AlertDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_dialog_change_phone);
        tvTitle = findViewById(R.id.tvTitle);
        tvDefine = findViewById(R.id.tvDefine);
        tvContent = findViewById(R.id.tvContent);
        tvDefine.setOnClickListener(this);
        // Registers this dialog's onCancel, which does nothing.
        setOnCancelListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvDefine) {
            // Only false is passed here, so the confirm branch of notifyAlert is never reached
            // from this class.
            notifyAlert(false);
            dismiss();
        }
    }

    /**
     * With a callback, a confirm result closes the dialog before the callback runs and a
     * non-confirm result leaves the closing to the caller. Without a callback, it only closes the
     * dialog.
     */
    private void notifyAlert(boolean confirm) {
        if (callBack != null) {
            if (confirm) {
                dismiss();
            }
            callBack.onItemClick(confirm);
        } else {
            dismiss();
        }
    }

    @Override
    protected void initViewsBeforeShow() {
        // The views are null until onCreate runs. Stored text goes through defaultIfEmpty with an
        // empty-string default.
        if (tvTitle != null) {
            tvTitle.setText(ExTextUtil.defaultIfEmpty(titleText, ""));
        }
        if (tvContent != null) {
            tvContent.setText(ExTextUtil.defaultIfEmpty(contentText, ""));
        }
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
        // An empty title is stored but not pushed to the view, so the view keeps its old text
        // until initViewsBeforeShow runs.
        if (tvTitle != null && !TextUtils.isEmpty(titleText)) {
            tvTitle.setText(titleText);
        }
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
        if (tvContent != null && !TextUtils.isEmpty(contentText)) {
            tvContent.setText(contentText);
        }
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void onItemClick(boolean confirm);
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
