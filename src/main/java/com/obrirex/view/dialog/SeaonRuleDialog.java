/*
 * Shows a rules panel whose body text is supplied by setContent, and tvOk closes it. The text is
 * kept in content so it can be written to tvContent either when it is set or just before showing.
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
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.ResourceUtil;

public class SeaonRuleDialog extends AbstractDialog implements DialogInterface.OnCancelListener, View.OnClickListener {

    private AppCompatTextView tvContent;
    private ViewGroup layoutContent;
    private String content;

    public SeaonRuleDialog(@NonNull Context context) {
        super(context, R.style.AlertDialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_season_rule);
        tvContent = findViewById(R.id.tvContent);
        layoutContent=findViewById(R.id.layoutContent);
        findViewById(R.id.tvOk).setOnClickListener(this);
        layoutContent.setBackground(ResourceUtil.getDrawable(R.drawable.shape_bg_d8ffffff_s10));

    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {


    }
    public void setContent(String content){
        this.content=content;
        // Before onCreate tvContent is still null; the stored content is written again in
        // initViewsBeforeShow.
        ExViewUtil.safeSetText(tvContent,content);

    }

    @Override
    public void onClick(View view) {
        // Dismisses instead of cancelling, so the empty onCancel is not involved.
        if (view.getId() == R.id.tvOk) {
            dismiss();
        }
    }


    @Override
    protected void initViewsBeforeShow() {
        ExViewUtil.safeSetText(tvContent,content);


    }

}
