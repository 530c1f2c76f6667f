/*
 * Presents a bottom sheet with three publishing choices and a cancel control. Each choice passes a
 * code to CallBack and then cancels the dialog: 1 for tvMyIntroduction, 2 for tvVideoIntroduction
 * and 3 for tvGraphicIntroduction. tvCancel and a tap on layoutBackground cancel without calling
 * back.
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
import com.obrirex.view.dialog.style.AbstractDialogStyle;
import com.obrirex.view.dialog.style.BottomDialogStyle;

public class PublishIntroductionDialog extends AbstractDialog implements DialogInterface.OnCancelListener, View.OnClickListener {

    private AppCompatTextView tvCancel, tvMyIntroduction, tvVideoIntroduction, tvGraphicIntroduction;
    private LinearLayout layoutContent;
    private CallBack callBack;

    public PublishIntroductionDialog(@NonNull Context context) {
        super(context, R.style.ActionSheet);
    }

    @Override
    protected AbstractDialogStyle defaultDialogStyle() {
        return new BottomDialogStyle(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layoutBackground) {
            cancel();
        } else if (view.getId() == R.id.tvCancel) {
            cancel();
        } else if (view.getId() == R.id.tvMyIntroduction) {
            // The callback runs before cancel, so the dialog is still showing while it handles the
            // choice.
            callBack.onItemClick(1);
            cancel();

        } else if (view.getId() == R.id.tvVideoIntroduction) {
            callBack.onItemClick(2);
            cancel();
        } else if (view.getId() == R.id.tvGraphicIntroduction) {
            callBack.onItemClick(3);
            cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_introduction);
        // Runs the dialog style's setup once the content view exists.
        getDialogStyleImpl().setupOnCreate();
        tvCancel = findViewById(R.id.tvCancel);
        tvMyIntroduction = findViewById(R.id.tvMyIntroduction);
        tvVideoIntroduction = findViewById(R.id.tvVideoIntroduction);
        tvGraphicIntroduction = findViewById(R.id.tvGraphicIntroduction);
        layoutContent = findViewById(R.id.layoutContent);
        // Gives the content panel its background drawable in code, on top of what the layout sets.
        layoutContent.setBackground(ResourceUtil.getDrawable(R.drawable.shape_bg_ffffff_t20_b0));
        findViewById(R.id.layoutBackground).setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvMyIntroduction.setOnClickListener(this);
        tvVideoIntroduction.setOnClickListener(this);
        tvGraphicIntroduction.setOnClickListener(this);
    }

    /**
     * Nothing to refresh, because the sheet has fixed text and no state set between shows.
     */
    @Override
    protected void initViewsBeforeShow() {

    }

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * onClick passes only the codes 1, 2 and 3.
     */
    public interface CallBack {
        void onItemClick(int type);
    }
}
