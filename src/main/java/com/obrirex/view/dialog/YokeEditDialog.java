/*
 * Displays one item's image, name and intro text in a modal dialog. Callers set the URL, name and
 * intro before it is shown, and initViewsBeforeShow pushes them into the views that onCreate
 * bound. The close icon is the only dismissal path wired up here.
 */
package com.obrirex.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.R;
import com.obrirex.glide.GlideUtil;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.ResourceUtil;

/**
 * 查看印记明细
 */
public class YokeEditDialog extends AbstractDialog implements DialogInterface.OnCancelListener,View.OnClickListener{
    private AppCompatImageView imgYoke,imgCancel;
    private AppCompatTextView tvYokeName,tvContent;
    private LinearLayout layoutContent;
    private String yokeUrl,yokeName,yokeIntro;
    public interface CallBack{
        void onItemClick();
    }

    public YokeEditDialog(@NonNull Context context) {
        super(context, R.style.AlertDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_yoke_edit);
        // With cancel and outside-touch dismissal turned off, the back key and taps outside the
        // panel do not close the dialog, so imgCancel has to be used.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        imgYoke=(AppCompatImageView)findViewById(R.id.imgYoke);
        imgCancel=(AppCompatImageView)findViewById(R.id.imgCancel);
        tvYokeName=(AppCompatTextView)findViewById(R.id.tvYokeName);
        tvContent=(AppCompatTextView)findViewById(R.id.tvContent);
        layoutContent=(LinearLayout)findViewById(R.id.layoutContent);

        // The stroked rounded background is applied in code to the content panel after the layout
        // has been inflated.
        layoutContent.setBackground(ResourceUtil.getDrawable(R.drawable.shape_stroke_fec4cf_s10));

        imgCancel.setOnClickListener(this);

    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public void onClick(View view) {
        int id=view.getId();
        if (id==R.id.imgCancel){
            dismiss();
        }
    }

    @Override
    protected void initViewsBeforeShow() {
        // A null or empty URL skips the load, so imgYoke keeps the image it already has.
        if (!TextUtils.isEmpty(yokeUrl)){
            GlideUtil.loadAvatarImage(getContext(),yokeUrl,imgYoke);
        }
        // Name and intro are passed on even when they are null, unlike the URL, which is guarded.
        ExViewUtil.safeSetText(tvYokeName,yokeName);
        ExViewUtil.safeSetText(tvContent,yokeIntro);
    }

    public void setYokeUrl(String yokeUrl) {
        this.yokeUrl = yokeUrl;
    }

    public void setYokeName(String yokeName) {
        this.yokeName = yokeName;
    }

    public void setYokeIntro(String yokeIntro) {
        this.yokeIntro = yokeIntro;
    }

    private CallBack callBack;

    public CallBack callBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
