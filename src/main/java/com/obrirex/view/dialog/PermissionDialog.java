/*
 * Shows a two-button confirmation whose title comes from setTitleText. The answer goes to CallBack
 * as true for tvDefine and false for tvCancel. Either button closes the dialog; without a callback
 * it just closes.
 */
package com.obrirex.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obrirex.R;
import com.obrirex.util.ExTextUtil;

public class PermissionDialog extends AbstractDialog implements DialogInterface.OnCancelListener, View.OnClickListener {
    private TextView tvTitle, tvCancel, tvDefine;
    private String titleText;
    private CallBack callBack;

    public PermissionDialog(@NonNull Context context) {
        super(context, R.style.AlertDialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_permission);
        tvTitle = findViewById(R.id.tvTitle);
        tvCancel = findViewById(R.id.tvCancel);
        tvDefine = findViewById(R.id.tvDefine);
        tvCancel.setOnClickListener(this);
        tvDefine.setOnClickListener(this);
        setOnCancelListener(this);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {


    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvCancel) {
            // The callback runs first and the dialog is dismissed here; notifyAlert has already
            // dismissed it when no callback is set.
            notifyAlert(false);
            dismiss();
        } else if (view.getId() == R.id.tvDefine) {
            notifyAlert(true);
        }
    }


    /**
     * With a callback, confirm dismisses before calling back, while cancel calls back while the
     * dialog is still showing and leaves onClick to dismiss it.
     */
    private void notifyAlert(boolean isOK) {
        if (callBack != null) {
            if (isOK) {
                dismiss();
            }
            callBack.onItemClick(isOK);
        } else {
            dismiss();
        }
    }

    @Override
    protected void initViewsBeforeShow() {
        // tvTitle is null before onCreate. Otherwise titleText goes through
        // ExTextUtil.defaultIfEmpty with an empty default.
        if (tvTitle != null) {
            tvTitle.setText(ExTextUtil.defaultIfEmpty(titleText, ""));
        }

    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
        // An empty title is only stored here and leaves the current text in place;
        // initViewsBeforeShow applies it later.
        if (tvTitle != null && !TextUtils.isEmpty(titleText)) {
            tvTitle.setText(titleText);
        }
    }


    public interface CallBack {
        void onItemClick(boolean confirm);
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
