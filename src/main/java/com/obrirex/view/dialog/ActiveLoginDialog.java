/*
 * Two-button confirmation dialog that back presses and outside taps cannot close. The cancel
 * button dismisses it without notifying anyone, and the OK button reports type 1 to CallBack
 * without dismissing.
 */
package com.obrirex.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.R;
import com.obrirex.util.ResourceUtil;

public class ActiveLoginDialog extends AbstractDialog implements
        DialogInterface.OnCancelListener, View.OnClickListener {

    private AppCompatTextView tvCancel;
    private AppCompatTextView tvOk;
    private LinearLayout layoutContent;
    private CallBack callBack;

    public ActiveLoginDialog(@NonNull Context context) {
        super(context, R.style.AlertDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.active_login_dialog);
        // These are set in onCreate, so cancel settings a caller made before the dialog was
        // created are overridden.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        tvCancel = findViewById(R.id.tvCancel);
        tvOk = findViewById(R.id.tvOk);
        layoutContent = findViewById(R.id.layoutContent);
        layoutContent.setBackground(ResourceUtil.getDrawable(R.drawable.shape_bg_ffffff_s10));
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvCancel) {
            dismiss();
        } else if (v.getId() == R.id.tvOk) {
            // The callback is read without a null check, so setCallBack must run before OK can be
            // tapped; dismissing is left to the callback.
            callBack.onItemClick(1);
        }
    }

    public interface CallBack {
        void onItemClick(int type);
    }

    @Override
    protected void initViewsBeforeShow() {

    }

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
