/*
 * Shows a loading dialog with an animated GIF spinner and an optional message. Instances come only
 * from Builder, which copies the message and cancel flag into the dialog. For activity or fragment
 * owners, Builder also attaches the dialog to that owner's lifecycle through LifeDialogHelper.
 * initViewsBeforeShow then applies both values to the views created in onCreate.
 */
package com.obrirex.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obrirex.R;
import com.obrirex.glide.GlideApp;
import com.obrirex.glide.GlideUtil;
import com.obrirex.util.ExViewUtil;

public class LoadingDialog extends AbstractDialog {

    private TextView tvMsg;
    private ImageView vSpin;
    private CharSequence msgText;
    private boolean isCancelable;


    private LoadingDialog(@NonNull Context context) {
        super(context, R.style.AppLoadingDialog);
    }

    private static final CharSequence DEFAULT_TEXT = "加载中...";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_loading);

        tvMsg = findViewById(R.id.tvMsg);
        vSpin = findViewById(R.id.vSpin);
        // Plays the loading GIF into vSpin, caching the resource on disk with
        // DiskCacheStrategy.RESOURCE.
        GlideApp.with(GlideUtil.isContextNull(getContext()))
            .asGif()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .load(R.drawable.loading)
            .into(vSpin);

    }

    /**
     * Before onCreate tvMsg is null, so the text is only stored here and shown later by
     * initViewsBeforeShow. A null or empty text hides the message view.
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
        // One flag controls both cancelling with the back key and cancelling on an outside touch.
        setCancelable(isCancelable);
        setCanceledOnTouchOutside(isCancelable);
    }

    @SuppressLint("FragmentLiveDataObserve")
    public static final class Builder {

        private CharSequence msgText;
        private boolean isCancelable;

        /**
         * New builders start with DEFAULT_TEXT, so the message shows unless withMsgText is given
         * null or an empty value.
         */
        private Builder() {
            msgText = DEFAULT_TEXT;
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

        private LoadingDialog buildInner(LoadingDialog dialog) {
            dialog.msgText = msgText;
            dialog.isCancelable = isCancelable;
            return dialog;
        }

        public LoadingDialog build(ComponentActivity owner) {
            LoadingDialog dialog = new LoadingDialog(owner);
            buildInner(dialog);
            return LifeDialogHelper.on(dialog).attach(owner);
        }

        /**
         * The dialog window uses the given context, while the fragment supplies the lifecycle the
         * dialog is attached to.
         */
        public LoadingDialog build(Fragment owner, Context context) {
            LoadingDialog dialog = new LoadingDialog(context);
            buildInner(dialog);
            return LifeDialogHelper.on(dialog).attach(owner);
        }

        /**
         * A ComponentActivity context goes through build and gets lifecycle binding. Any other
         * context gets a dialog with no lifecycle observer, left to the caller to dismiss.
         */
        public LoadingDialog buildUnsafe(Context context) {
            if (context instanceof ComponentActivity) {
                return build((ComponentActivity)context);
            }
            LoadingDialog dialog = new LoadingDialog(context);
            buildInner(dialog);
            return dialog;
        }
    }
}
