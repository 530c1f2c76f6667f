/*
 * Modal help panel that only its imgOut button closes. onCreate inflates the layout, lets
 * AppBottomDialogStyle adjust the window, gives the content a rounded background, disables
 * cancelling and then routes clicks to onClick.
 */
package com.obrirex.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obrirex.R;
import com.obrirex.util.ResourceUtil;
import com.obrirex.view.dialog.style.AppBottomDialogStyle;

public class HelpDialog extends AbstractDialog implements DialogInterface.OnCancelListener, View.OnClickListener {

    private ImageView imgOut;
    private ViewGroup layoutContent;

    public HelpDialog(Context context) {
        super(context, R.style.AlertDialog);
    }

    @Override
    protected com.obrirex.view.dialog.style.AbstractDialogStyle defaultDialogStyle() {
        return new AppBottomDialogStyle(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgOut) {
            this.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_help);
        getDialogStyleImpl().setupOnCreate();

        // The back key and outside taps no longer cancel. The explicit cancel() from imgOut still
        // does, and it reaches the registered onCancel, which does nothing.
        setCancelable(false);
        imgOut = findViewById(R.id.imgOut);
        layoutContent = findViewById(R.id.layoutContent);
        layoutContent.setBackground(ResourceUtil.getDrawable(R.drawable.shape_bg_ffffff_s10));

        imgOut.setOnClickListener(this);
        // Clicks on the content match no branch in onClick, so taps on the panel are consumed
        // without effect.
        layoutContent.setOnClickListener(this);
        setOnCancelListener(this);
    }


    @Override
    protected void initViewsBeforeShow() {

    }

}
