/*
 * Bottom help dialog that the back key and outside touches cannot close. Tapping the close icon or
 * the content area calls cancel, which still works. Views, background and listeners are set up in
 * initViewsBeforeShow rather than in onCreate, and the dialog registers itself as its own cancel
 * listener, whose handler is empty.
 */
package com.common.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.R;
import com.common.util.ResourceUtil;
import com.common.view.dialog.style.AppBottomDialogStyle;

/**
 * 帮助对话框
 */

public class HelpDialog extends AbstractDialog implements DialogInterface.OnCancelListener, View.OnClickListener {

    private ImageView imgOut;
    private ViewGroup layoutContent;

    public HelpDialog(Context context) {
        super(context, R.style.AlertDialog);
    }

    @Override
    protected com.common.view.dialog.style.AbstractDialogStyle defaultDialogStyle() {
        return new AppBottomDialogStyle(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_help);

        getDialogStyleImpl().setupOnCreate();
        // Blocks cancelling by the back key and by touches outside the dialog, while the click
        // handler's cancel() still closes it.
        setCancelable(false);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgOut) {
            cancel();
        } else if (view.getId() == R.id.layoutContent) {
            cancel();
        }
    }

    @Override
    protected void initViewsBeforeShow() {
        // The close icon is found through getView, while the content area is found through
        // findViewById.
        imgOut = getView(R.id.imgOut);
        layoutContent = findViewById(R.id.layoutContent);

        layoutContent.setBackground(ResourceUtil.getDrawable(R.drawable.shape_bg_ff202020_s20));

        imgOut.setOnClickListener(this);
        layoutContent.setOnClickListener(this);

        setOnCancelListener(this);
    }
}
