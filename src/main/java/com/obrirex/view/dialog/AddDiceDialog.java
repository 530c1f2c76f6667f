/*
 * Non-cancelable dialog with a close icon and a make button. Closing dismisses without notifying
 * anyone, while the make button notifies CallBack and leaves the dialog open.
 */
package com.obrirex.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.R;

public class AddDiceDialog extends AbstractDialog implements DialogInterface.OnCancelListener, View.OnClickListener {

    private AppCompatTextView tvMake;
    private AppCompatImageView imgCancel;
    private CallBack callBack;
    /**
     * A value of 1 marks the make button selected when the dialog is next shown; any other value
     * clears that state.
     */
    private int type = 0;

    public AddDiceDialog(@NonNull Context context) {
        super(context, R.style.AlertDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dice);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        tvMake = findViewById(R.id.tvMake);
        imgCancel = findViewById(R.id.imgCancel);
        tvMake.setOnClickListener(this);
        imgCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgCancel) {
            dismiss();
        } else if (v.getId() == R.id.tvMake) {
            // There is no null check here, so setCallBack must be called before the make button is
            // tapped.
            callBack.onItemClick();
        }
    }

    @Override
    protected void initViewsBeforeShow() {
        tvMake.setSelected(type == 1);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CallBack callBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    public interface CallBack {
        void onItemClick();
    }
}
