/*
 * Bottom-styled dialog that reads a code from a text field and passes it to a caller-supplied
 * callback. onCreate inflates the layout and applies the AppBottomDialogStyle returned by
 * defaultDialogStyle. initViewsBeforeShow then looks up the back image, the input field and the
 * submit view, and sends their clicks to onClick. Back cancels the dialog. Submit shows a toast
 * when the field is blank, or otherwise passes the field text to the callback, and leaves the
 * dialog open in both cases.
 */
package com.common.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.common.R;
import com.obrirex.view.dialog.AbstractDialog;
import com.obrirex.util.ParamUtil;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.dialog.style.AppBottomDialogStyle;

public class AboutTowerDialog extends AbstractDialog implements DialogInterface.OnCancelListener, View.OnClickListener {
    private ImageView imgBack;
    private AppCompatEditText editCode;
    private ViewGroup layoutContent;
    private CallBack numCallBack;
    private AppCompatTextView tvSubmit;
    public AboutTowerDialog(@NonNull Context context) {
        super(context, R.style.AlertDialog);
    }
    @Override
    protected com.obrirex.view.dialog.style.AbstractDialogStyle defaultDialogStyle() {
        return new AppBottomDialogStyle(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_tower);

        getDialogStyleImpl().setupOnCreate();
    }
    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.imgBack){
            cancel();
        }else if(view.getId()==R.id.tvSubmit){
            if(ParamUtil.isBlank(editCode)){
                ToastUtils.showShort("邀请码不能为空");
                return;
            }
            // numCallBack is read without a null check, so setNumCallBack must be called before
            // the user can tap submit. This method never dismisses the dialog, so closing it after
            // a valid code is up to the callback.
            numCallBack.onItemClick(ParamUtil.getStr(editCode));
        }
    }
    @Override
    protected void initViewsBeforeShow() {
        imgBack=(ImageView) getView(R.id.imgBack);
        editCode=(AppCompatEditText) getView(R.id.editCode);
        tvSubmit=(AppCompatTextView) getView(R.id.tvSubmit);
        imgBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        layoutContent = findViewById(R.id.layoutContent);
        // The background is set in code, so it replaces whatever background the layout declares
        // for layoutContent.
        layoutContent.setBackground(ResourceUtil.getDrawable(R.drawable.shape_bg_ff202020_s16));
        // The dialog registers itself as its own cancel listener; onCancel has an empty body, so
        // back taps and system cancels need nothing beyond the default dismissal.
        setOnCancelListener(this);
    }

    public CallBack getNumCallBack() {
        return numCallBack;
    }

    public void setNumCallBack(CallBack numCallBack) {
        this.numCallBack = numCallBack;
    }
    public interface CallBack{
        void onItemClick(String num);
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
