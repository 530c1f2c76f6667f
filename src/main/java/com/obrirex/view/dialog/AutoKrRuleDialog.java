/*
 * Shows one of two fixed rule texts in a dialog whose single OK button dismisses it. onCreate
 * caches the views and sets the content background. initViewsBeforeShow picks the text by type, so
 * setType has to be called before that runs to take effect.
 */
package com.obrirex.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.R;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.ResourceUtil;

public class AutoKrRuleDialog extends AbstractDialog implements DialogInterface.OnCancelListener, View.OnClickListener {
    private AppCompatTextView tvOk, tvTitle, tvContent1, tvContent2, tvContent3;
    private ViewGroup layoutContent;

    /**
     * Starts at 0. Only 1 selects the three-paragraph variant; every other value gets the
     * two-paragraph one.
     */
    private int type = 0;

    public AutoKrRuleDialog(Context context) {
        super(context, R.style.AlertDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_auto_rule);
        // Views are looked up once here and reused by initViewsBeforeShow.
        tvOk = findViewById(R.id.tvOk);
        tvTitle = findViewById(R.id.tvTitle);
        tvContent1 = findViewById(R.id.tvContent1);
        tvContent2 = findViewById(R.id.tvContent2);
        tvContent3 = findViewById(R.id.tvContent3);
        layoutContent = findViewById(R.id.layoutContent);
        layoutContent.setBackground(ResourceUtil.getDrawable(R.drawable.shape_bg_d8ffffff_s10));
        tvOk.setOnClickListener(this);
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvOk) {
            dismiss();
        }
    }


    @Override
    protected void initViewsBeforeShow() {
        // Type 1 shows the third paragraph and fills all three. Any other type hides the third
        // paragraph and sets only the title and the first two.
        if (getType() == 1) {
            ExViewUtil.show(tvContent3);
            ExViewUtil.safeSetText(tvTitle, "抽卡规则说明");
            ExViewUtil.safeSetText(tvContent1, "抽卡概率：“我的等级”越高，抽出高品质的卡片概率越高；");
            ExViewUtil.safeSetText(tvContent2, "提升等级：完成相应升级的羁绊组合可以逐步提升等级；");
            ExViewUtil.safeSetText(tvContent3, "卡池刷新：每天有一次免费刷新机会同时每天可以用茄子购买一次刷新");
        } else {
            ExViewUtil.gone(tvContent3);
            ExViewUtil.safeSetText(tvTitle, "羁绊组铸造说明");
            ExViewUtil.safeSetText(tvContent1, "铸造审核：铸造的卡片组合将由我们进行评价，如果出评价当中出现F则这个组合将无法通过， 需要修改F卡，然后重新铸造羁绊组合；");
            ExViewUtil.safeSetText(tvContent2, "铸造奖励：奖励与用于铸造的学习卡的品质、星级、评分相关，品质、星级、评分越高，获得的奖励越高；");
        }
    }
}
