/*
 * Shows a fixed rules panel whose only control, tvOk, dismisses it. The text comes from the
 * dialog_rule layout.
 */
package com.obrirex.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.R;
import com.obrirex.util.ResourceUtil;

public class RuleDialog extends AbstractDialog implements DialogInterface.OnCancelListener, View.OnClickListener {

    private AppCompatTextView tvOk;
    private ViewGroup layoutContent;
    public RuleDialog(@NonNull Context context) {
        super(context, R.style.AlertDialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rule);
        tvOk = findViewById(R.id.tvOk);
       layoutContent=findViewById(R.id.layoutContent);
        // The panel background is set in code through ResourceUtil each time onCreate runs.
        layoutContent.setBackground(ResourceUtil.getDrawable(R.drawable.shape_bg_d8ffffff_s10));
        tvOk.setOnClickListener(this);

    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {


    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed rather than cancelled, so no cancel listener runs when the user
        // confirms.
        if (view.getId() == R.id.tvOk) {
            dismiss();
        }
    }


    /**
     * Empty because the panel has no data that changes between shows.
     */
    @Override
    protected void initViewsBeforeShow() {


    }

}
