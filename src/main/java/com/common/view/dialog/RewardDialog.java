/*
 * Shows a bottom sheet for choosing a reward of 1 or 5. Tapping either option swaps the highlight
 * and records the amount. Confirm passes the amount to NumCallBack without closing the dialog. The
 * remaining balance comes from setEggNum, which can be called before or after the views exist.
 */
package com.common.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.common.R;
import com.obrirex.view.dialog.AbstractDialog;
import com.obrirex.util.ResourceUtil;
import com.obrirex.view.dialog.style.AbstractDialogStyle;
import com.obrirex.view.dialog.style.AppBottomDialogStyle;

/**
 * 底部打赏弹窗
 */
public class RewardDialog extends AbstractDialog implements DialogInterface.OnCancelListener, View.OnClickListener {

    private ImageView imgOut;
    private ViewGroup layoutContent;
    private TextView tvReword1, tvReword2;
    private TextView tvConfirm;
    private NumCallBack numCallBack;
    /**
     * Holds the chosen amount, not a list index. It starts at 1 to match the first option, and the
     * second option sets it to 5.
     */
    private int selectedPos = 1;
    private AppCompatTextView tvNum;
    private int num;

    public RewardDialog(Context context) {
        super(context, R.style.NFCascadeOptionDialog);
    }

    @Override
    protected AbstractDialogStyle defaultDialogStyle() {
        return new AppBottomDialogStyle(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_sheet_reward);
        getDialogStyleImpl().setupOnCreate();
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgOut) {
            cancel();
        } else if (view.getId() == R.id.layoutBackground) {
            cancel();
        } else if (view.getId() == R.id.tvReword1) {
            // Swaps the backgrounds so the tapped option gets the accent shape and the other gets
            // the grey one.
            tvReword1.setBackground(ResourceUtil.getDrawable(R.drawable.shape_bg_ffc4868_s13));
            tvReword2.setBackground(ResourceUtil.getDrawable(R.drawable.shape_bg_a5a5a5_s13));
            selectedPos = 1;
        } else if (view.getId() == R.id.tvReword2) {
            tvReword2.setBackground(ResourceUtil.getDrawable(R.drawable.shape_bg_ffc4868_s13));
            tvReword1.setBackground(ResourceUtil.getDrawable(R.drawable.shape_bg_a5a5a5_s13));
            selectedPos = 5;
        } else if (view.getId() == R.id.tvConfirm) {
            // Confirm does not cancel the dialog, so the caller decides when to close it. Tapping
            // the second option and then confirm calls onItemClick(view, 5).
            numCallBack.onItemClick(view, selectedPos);
        }
    }


    @Override
    protected void initViewsBeforeShow() {
        imgOut = getView(R.id.imgOut);
        tvReword1 = getView(R.id.tvReword1);
        tvReword2 = getView(R.id.tvReword2);
        tvConfirm = getView(R.id.tvConfirm);
        tvNum = getView(R.id.tvNum);
        layoutContent = findViewById(R.id.layoutContent);
        findViewById(R.id.layoutBackground).setOnClickListener(this);
        imgOut.setOnClickListener(this);
        tvReword1.setOnClickListener(this);
        tvReword2.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        layoutContent.setBackground(ResourceUtil.getDrawable(R.drawable.shape_bg_ff202020_t15_b0));
        setOnCancelListener(this);
        // Displays the count stored by setEggNum, which covers calls made before tvNum was found.
        if (num == 0) {
            tvNum.setText("我的剩余茄子：0");
        } else {
            tvNum.setText("我的剩余茄子：" + num);
        }
    }

    /**
     * Always stores the count, but only updates the text once tvNum exists. For example,
     * setEggNum(3) called before the views are set up shows 3 when initViewsBeforeShow runs.
     */
    public void setEggNum(int num) {
        this.num = num;
        if (tvNum != null) {
            if (num == 0) {
                tvNum.setText("我的剩余茄子：0");
            } else {
                tvNum.setText("我的剩余茄子：" + num);
            }
        }
    }

    public NumCallBack getNumCallBack() {
        return numCallBack;
    }

    public void setNumCallBack(NumCallBack numCallBack) {
        this.numCallBack = numCallBack;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    public interface NumCallBack {
        void onItemClick(View v, int pos);
    }

}
