/*
 * Shows a permission prompt that cannot be dismissed by back or outside touch. A tap on agree
 * reports 1 and a tap on cancel reports 2 to CallBack, and then the dialog is cancelled in code.
 */
package com.common.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;

import com.common.R;
import com.obrirex.view.dialog.AbstractDialog;
import com.obrirex.util.ResourceUtil;

/**
 * 权限请求弹窗
 */
public class ReqPermissionsDialog extends AbstractDialog implements DialogInterface.OnCancelListener, View.OnClickListener {

    private AppCompatButton btnCancel, btnAgree;
    private ViewGroup layoutContent;
    private CallBack callBack;

    public ReqPermissionsDialog(Context context) {
        super(context, R.style.SplashDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permissions_req);
        getDialogStyleImpl().setupOnCreate();
        // Only the back key and outside touches are blocked. The cancel() call in onClick still
        // closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }


    @Override
    public void onClick(View view) {
        // The callback runs before cancel(), so callBack must be set before the user taps.
        if (view.getId() == R.id.btnAgree) {
            callBack.onItemClick(view, 1);
            cancel();
        } else if (view.getId() == R.id.btnCancel) {
            callBack.onItemClick(view, 2);
            cancel();
        }
    }

    @Override
    protected void initViewsBeforeShow() {
        btnCancel = getView(R.id.btnCancel);
        btnAgree = getView(R.id.btnAgree);
        layoutContent = findViewById(R.id.layoutContent);
        layoutContent.setBackground(ResourceUtil.getDrawable(R.drawable.shape_bg_ff202020_s20));
        btnCancel.setOnClickListener(this);
        btnAgree.setOnClickListener(this);
        // layoutContent's id matches neither branch in onClick. Taps on it land on a clickable
        // view and do nothing.
        layoutContent.setOnClickListener(this);
        setOnCancelListener(this);
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    public interface CallBack {
        void onItemClick(View v, int pos);
    }
}
