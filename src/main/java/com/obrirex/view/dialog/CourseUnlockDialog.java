/*
 * Shows a title, a content text and a confirm button with its own label, plus a close icon. The
 * icon reports false and the button reports true to the CallBack, and both close the dialog. Text
 * setters update views that already exist, and initViewsBeforeShow writes all three stored strings
 * into the views.
 */
package com.obrirex.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.obrirex.R;
import com.obrirex.util.ExTextUtil;

/*
 关卡解锁界面dialog
 */
public class CourseUnlockDialog extends AbstractDialog
        implements DialogInterface.OnCancelListener, View.OnClickListener {

    private TextView tvTitle, tvContent, tvDefine;
    private AppCompatImageView imgCancel;
    private String titleText, contentText, okText;
    private CallBack callBack;

    public CourseUnlockDialog(Context context) {
        super(context, R.style.AlertDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_dialog_course);
        tvTitle = findViewById(R.id.tvTitle);
        imgCancel = findViewById(R.id.imgCancel);
        tvDefine = findViewById(R.id.tvDefine);
        tvContent = findViewById(R.id.tvContent);
        imgCancel.setOnClickListener(this);
        tvDefine.setOnClickListener(this);
        setOnCancelListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgCancel) {
            // The dismiss that follows is needed because notifyAlert closes the dialog before the
            // callback only when confirm is true.
            notifyAlert(false);
            dismiss();
        } else if (v.getId() == R.id.tvDefine) {
            // notifyAlert closes the dialog here: before the callback when one is set, or on its
            // own when there is none.
            notifyAlert(true);
        }
    }

    /**
     * With a callback, confirm closes the dialog first and then reports. Without a callback, it
     * only closes the dialog.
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
        if (tvTitle != null) {
            tvTitle.setText(ExTextUtil.defaultIfEmpty(titleText, ""));
        }
        if (tvContent != null) {
            tvContent.setText(ExTextUtil.defaultIfEmpty(contentText, ""));
        }
        // If setOkText was never called, this replaces the layout's button label with an empty
        // string.
        if (tvDefine != null) {
            tvDefine.setText(ExTextUtil.defaultIfEmpty(okText, ""));
        }
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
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


    public void setOkText(String okText) {
        this.okText = okText;
        // An empty label is stored but not pushed, so the button keeps its current text until
        // initViewsBeforeShow runs.
        if (tvDefine != null && !TextUtils.isEmpty(okText)) {
            tvDefine.setText(okText);
        }
    }

    public CallBack getCallBack() { return callBack; }

    public void setCallBack(CallBack callBack) { this.callBack = callBack; }

    public interface CallBack {
        void onItemClick(boolean confirm);
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
