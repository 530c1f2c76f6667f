/*
 * Simple alert with a title and one confirm button that dismisses it. Texts passed to setTitleText
 * and setOkText are kept in fields. They are written into the views at once when the views exist,
 * and again in initViewsBeforeShow.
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

public class HintDialog extends AbstractDialog implements DialogInterface.OnCancelListener, View.OnClickListener {

    private TextView tvTitle, tvDefine;
    private String titleText, okText;

    public HintDialog(Context context) {
        super(context, R.style.AlertDialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public void onClick(View v) {
        // dismiss does not fire the cancel listener; the back key still cancels, and that reaches
        // the empty onCancel.
        if (v.getId() == R.id.tvDefine) {
            this.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_hint);
        tvDefine = findViewById(R.id.tvDefine);
        tvTitle = findViewById(R.id.tvTitle);

        tvDefine.setOnClickListener(this);
        setOnCancelListener(this);
    }

    @Override
    protected void initViewsBeforeShow() {
        if (tvTitle != null){
            tvTitle.setText(ExTextUtil.defaultIfEmpty(titleText, ""));
        }
        if (tvDefine != null){
            tvDefine.setText(ExTextUtil.defaultIfEmpty(okText, ""));
        }
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
        // Empty or null text is stored but not written now, so an existing title stays until
        // initViewsBeforeShow applies the stored value.
        if (tvTitle != null && !TextUtils.isEmpty(titleText)) {
            tvTitle.setText(titleText);
        }
    }
    public void setOkText(String okText) {
        this.okText = okText;
        // Same rule as setTitleText: empty text leaves the button label as it is until
        // initViewsBeforeShow runs.
        if (tvDefine != null && !TextUtils.isEmpty(okText)) {
            tvDefine.setText(okText);
        }
    }

}
