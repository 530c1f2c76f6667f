/*
 * Shows a loading dialog with an animated spinner and an optional message. Builder collects the
 * text and the cancel flag, copies them straight into the dialog's private fields, and binds the
 * new dialog to an activity or fragment lifecycle through LifeDialogHelper. onCreate inflates the
 * layout and looks up the views. initViewsBeforeShow then applies the stored text and cancel flag,
 * and it relies on tvMsg having been found in onCreate.
 */
package com.common.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.common.R;
import com.common.util.ExViewUtil;

public class LoadingDialog extends AbstractDialog {

    /**
     * Used when Builder.withMsgText is never called. Passing null or "" instead hides the message
     * view.
     */
    private static final CharSequence DEFAULT_TEXT = "加载中...";

    private TextView tvMsg;
    private ImageView vSpin;
    private CharSequence msgText;
    private boolean isCancelable;

    private LoadingDialog(Context context) {
        super(context, R.style.AppLoadingDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_loading);

        tvMsg = findViewById(R.id.tvMsg);
        vSpin = findViewById(R.id.vSpin);

        // Glide decodes the drawable as an animated GIF and plays it in the spinner view, tied to
        // the dialog's context.
        Glide.with(getContext())
                .asGif()
                .load(R.drawable.loading)
                .into(vSpin);
    }

    /**
     * Before the dialog is created only the text is kept. Null or empty text
     * hides the message view rather than showing a blank line.
     */
    public void setMsgText(CharSequence msgText) {
        this.msgText = msgText;
        if (tvMsg == null) {
            return;
        }
        if (TextUtils.isEmpty(msgText)) {
            ExViewUtil.gone(tvMsg);
        } else {
            ExViewUtil.show(tvMsg);
            tvMsg.setText(msgText);
        }
    }

    @Override
    protected void initViewsBeforeShow() {
        if (TextUtils.isEmpty(msgText)) {
            ExViewUtil.gone(tvMsg);
        } else {
            ExViewUtil.show(tvMsg);
            tvMsg.setText(msgText);
        }
        // The one flag controls both back-key cancel and outside-touch cancel. It is false unless
        // the Builder set it.
        setCancelable(isCancelable);
        setCanceledOnTouchOutside(isCancelable);
    }

    public static final class Builder {

        private CharSequence msgText = DEFAULT_TEXT;
        private boolean isCancelable;

        private Builder() {
        }

        public static Builder create() {
            return new Builder();
        }

        public Builder withMsgText(CharSequence msgText) {
            this.msgText = msgText;
            return this;
        }

        public Builder withIsCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        /**
         * The Builder is nested, so it can write the dialog's private fields directly. No views
         * exist yet at this point.
         */
        private LoadingDialog buildInner(LoadingDialog rt) {
            rt.msgText = msgText;
            rt.isCancelable = isCancelable;
            return rt;
        }

        public LoadingDialog build(ComponentActivity context) {
            return LifeDialogHelper.on(buildInner(new LoadingDialog(context)))
                    .attach(context);
        }

        /**
         * The fragment supplies the lifecycle, and the context is only used to construct the
         * dialog.
         */
        public LoadingDialog build(Fragment fragment, Context context) {
            return LifeDialogHelper.on(buildInner(new LoadingDialog(context)))
                    .attach(fragment);
        }

        /**
         * An activity context is routed to build(), so the dialog still gets a lifecycle binding.
         * Any other context, such as a plain Context wrapper, returns a dialog with no observer
         * attached.
         */
        public LoadingDialog buildUnsafe(Context context) {
            if (context instanceof ComponentActivity) {
                return build((ComponentActivity) context);
            }
            return buildInner(new LoadingDialog(context));
        }
    }
}
