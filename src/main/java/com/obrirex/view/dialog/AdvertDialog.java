/*
 * Advert dialog with a countdown close button, driven by FinishHandler messages on the thread that
 * created the dialog. initViewsBeforeShow fills the texts and posts the first tick. Each tick
 * lowers limitTime; while it stays above zero the type is 0, the image reloads in grayscale, the
 * label shows the seconds left and the next tick is posted a second later. At zero the type
 * becomes 1, the image hides and rlStardust appears. The close button reports the current type,
 * stops the ticks and dismisses; an image tap reports 2 and closes only when isFinishDialog is
 * set.
 */
package com.obrirex.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.R;
import com.obrirex.glide.GlideUtil;
import com.obrirex.util.ExTextUtil;
import com.obrirex.util.ExViewUtil;

import java.lang.ref.WeakReference;

public class AdvertDialog extends AbstractDialog implements DialogInterface.OnCancelListener, View.OnClickListener {
    private AppCompatTextView tvYelp;
    private AppCompatTextView tvStardust;
    private AppCompatTextView tvCancel;
    private AppCompatTextView tvHint;
    private AppCompatImageView imgAdv;
    private RelativeLayout rlStardust;

    private String strYelp, getStardust, imgUrl, hint;
    private int type;
    private boolean isFinishDialog;
    private CallBack callBack;
    private Context mContext;
    private FinishHandler finishHandler = new FinishHandler(this);
    private static final int MSG_CODE = 0x0000;
    /**
     * Ticks left. The first tick comes at once, so 5 shows 4 down to 1 for a second each and
     * switches to the close state on the tick at about 4 s. It is never reset, so a second show
     * goes straight to the close state.
     */
    private int limitTime = 5;

    private static class FinishHandler extends Handler {
        //注意内部类的使用
        private final WeakReference<AdvertDialog> dialogRef;

        private FinishHandler(AdvertDialog outer) {
            dialogRef = new WeakReference<>(outer);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AdvertDialog outer = dialogRef.get();
            if (msg.what == MSG_CODE && outer != null) {
                outer.limitTime--;
                if (outer.limitTime > 0) {
                    outer.setType(0);
                    if (outer.imgAdv != null && !TextUtils.isEmpty(outer.imgUrl)) {
                        GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(outer.mContext), outer.imgUrl, outer.imgAdv, 0);
                    }
                    this.sendEmptyMessageDelayed(MSG_CODE, 1000);
                    outer.tvCancel.setText(outer.limitTime + "关闭");
                } else {
                    outer.setType(1);
                    ExViewUtil.setVisibility(View.GONE, outer.imgAdv);
                    outer.tvCancel.setText("关闭");
                    outer.rlStardust.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    public AdvertDialog(@NonNull Context context) {
        super(context, R.style.AlertDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_advert);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        tvYelp = getView(R.id.tvYelp);
        tvStardust = getView(R.id.tvStardust);
        tvCancel = getView(R.id.tvCancel);
        imgAdv = getView(R.id.imgAdv);
        rlStardust = getView(R.id.rlStardust);
        tvHint = getView(R.id.tvHint);
        tvCancel.setOnClickListener(this);
        imgAdv.setOnClickListener(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvCancel) {
            // Reports 0 during the countdown and 1 after it, unless setType changed it since the
            // last tick; callBack must be set, as it is called unchecked.
            callBack.onItemClick(type);
            if (finishHandler != null) {
                // Clears pending ticks so none run against the dismissed dialog.
                finishHandler.removeCallbacksAndMessages(null);
            }
            dismiss();
        } else if (v.getId() == R.id.imgAdv) {
            callBack.onItemClick(2);
            if (isFinishDialog) {
                if (finishHandler != null) {
                    finishHandler.removeCallbacksAndMessages(null);
                }
                dismiss();
            }
        }
    }

    public interface CallBack {
        void onItemClick(int type);
    }

    @Override
    protected void initViewsBeforeShow() {
        if (tvStardust != null) {
            // Null or empty texts show as empty strings; the null checks cover a call made before
            // onCreate has found the views.
            tvStardust.setText(ExTextUtil.defaultIfEmpty(getStardust, ""));
        }
        if (tvYelp != null) {
            tvYelp.setText(ExTextUtil.defaultIfEmpty(strYelp, ""));
        }
        if (tvHint != null) {
            tvHint.setText(ExTextUtil.defaultIfEmpty(hint, ""));
        }
        if (finishHandler != null) {
            finishHandler.obtainMessage();
            finishHandler.sendEmptyMessage(MSG_CODE);
        }
    }

    /**
     * Updates the view at once only if onCreate has run and the text is non-empty; otherwise
     * initViewsBeforeShow applies the stored value.
     */
    public void setStrYelp(String strYelp) {
        this.strYelp = strYelp;
        if (tvYelp != null) {
            if (!TextUtils.isEmpty(strYelp)) {
                tvYelp.setText(strYelp);
            }
        }
    }

    public void setGetStardust(String getStardust) {
        this.getStardust = getStardust;
        if (tvStardust != null) {
            if (!TextUtils.isEmpty(getStardust)) {
                tvStardust.setText(ExTextUtil.defaultIfEmpty(getStardust, ""));
            }
        }
    }

    /**
     * Only stored; the countdown ticks load the image, so nothing is shown before the first tick.
     */
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * The countdown overwrites this on every tick, with 0 while counting and 1 at the end.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setFinishDialog(boolean finishDialog) {
        isFinishDialog = finishDialog;
    }

    public void setHint(String hint) {
        this.hint = hint;
        if (!TextUtils.isEmpty(hint)) {
            if (tvHint != null) {
                tvHint.setText(ExTextUtil.defaultIfEmpty(hint, ""));
            }
        }
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
