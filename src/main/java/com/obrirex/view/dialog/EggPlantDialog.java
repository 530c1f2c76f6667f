/*
 * Bottom sheet for choosing between sending one or five eggplants, which reports the choice
 * through a callback. selectedPos holds the current choice, 1 or 5, and the two flags track which
 * image is enlarged, so a repeated tap on the chosen option does not replay the scale animations.
 * initViewsBeforeShow resets the dialog to the one-option state and writes the stored count.
 * setEggPlantNum also pushes that count straight into the label when the view exists. Tapping
 * tvSendEggPlant passes selectedPos to the callback and dismisses.
 */
package com.obrirex.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.R;
import com.obrirex.util.ExTextUtil;
import com.obrirex.util.ResourceUtil;
import com.obrirex.view.dialog.style.BottomDialogStyle;

public class EggPlantDialog extends AbstractDialog implements DialogInterface.OnCancelListener, View.OnClickListener {

    private ViewGroup layoutContent;
    private LinearLayout layoutEggOne, layoutEggFive;
    private AppCompatTextView tvSendEggPlant, tvEggPlantNum;
    private AppCompatImageView imgEggPlantFive, imgEggPlantOne;

    /**
     * This is the value given to the callback. It starts at 1, and the option taps set it to 1 or
     * 5.
     */
    private int selectedPos = 1;
    private int eggPlantNum;

    /**
     * isFlag is true while the five image is enlarged and isFlag2 while the one image is; every
     * branch flips both together, so exactly one is true.
     */
    private boolean isFlag = false;
    private boolean isFlag2 = true;


    public EggPlantDialog(Context context) {
        super(context, R.style.ActionSheet);
    }

    @Override
    protected com.obrirex.view.dialog.style.AbstractDialogStyle defaultDialogStyle() {
        return new BottomDialogStyle(this);
    }

    @Override
    public void onClick(View v) {
        // Sends the current choice; if no option was tapped since initViewsBeforeShow, this is 1.
        if (v.getId() == R.id.tvSendEggPlant) {
            callBack.onItemClick(selectedPos);
            this.dismiss();
        } else if (v.getId() == R.id.layoutEggOne) {
            selectedPos = 1;
            // Acts only when five was enlarged: five shrinks from 1.0 to 0.7 and one grows from
            // 0.7 to 1.0, both about their centres over 300 ms, and fillAfter keeps the end sizes.
            // Example: after opening, tapping five then one gives 5 then 1 with two swaps, while
            // tapping one first changes nothing visible.
            if (isFlag) {
                isFlag2 = true;
                isFlag = false;

                ScaleAnimation scaleAnimation =
                        new ScaleAnimation(1.0f, 0.7f, 1.0f, 0.7f, Animation.RELATIVE_TO_SELF,
                                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//第一个参数表示在动画开始的时候，X坐标上的缩放尺寸,第二个参数表示X坐标上动画结束时的尺寸,第三个参数表示在动画开始的时候，Y坐标上的缩放尺寸的倍数。
                scaleAnimation.setFillAfter(true);
                scaleAnimation.setDuration(300);
                if (imgEggPlantFive != null) {
                    imgEggPlantFive.startAnimation(scaleAnimation);
                }

                ScaleAnimation scaleAnimation1 =
                        new ScaleAnimation(0.7f
                                , 1.0f, 0.7f, 1.0f, Animation.RELATIVE_TO_SELF,
                                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//第一个参数表示在动画开始的时候，X坐标上的缩放尺寸,第二个参数表示X坐标上动画结束时的尺寸,第三个参数表示在动画开始的时候，Y坐标上的缩放尺寸的倍数。
                scaleAnimation1.setFillAfter(true);
                scaleAnimation1.setDuration(300);
                if (imgEggPlantOne != null) {
                    imgEggPlantOne.startAnimation(scaleAnimation1);
                }
            }

        } else if (v.getId() == R.id.layoutEggFive) {
            selectedPos = 5;

            // Mirror of the one branch: only when one is enlarged, five grows to full size and one
            // shrinks to 0.7, then the flags swap.
            if (isFlag2) {
                isFlag2 = false;
                isFlag = true;

                ScaleAnimation scaleAnimation =
                        new ScaleAnimation(0.7f
                                , 1.0f, 0.7f, 1.0f, Animation.RELATIVE_TO_SELF,
                                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//第一个参数表示在动画开始的时候，X坐标上的缩放尺寸,第二个参数表示X坐标上动画结束时的尺寸,第三个参数表示在动画开始的时候，Y坐标上的缩放尺寸的倍数。
                scaleAnimation.setFillAfter(true);
                scaleAnimation.setDuration(300);
                if (imgEggPlantFive != null) {
                    imgEggPlantFive.startAnimation(scaleAnimation);
                }

                ScaleAnimation scaleAnimation1 =
                        new ScaleAnimation(1.0f, 0.7f, 1.0f, 0.7f, Animation.RELATIVE_TO_SELF,
                                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//第一个参数表示在动画开始的时候，X坐标上的缩放尺寸,第二个参数表示X坐标上动画结束时的尺寸,第三个参数表示在动画开始的时候，Y坐标上的缩放尺寸的倍数。
                scaleAnimation1.setFillAfter(true);
                scaleAnimation1.setDuration(300);
                if (imgEggPlantOne != null) {
                    imgEggPlantOne.startAnimation(scaleAnimation1);
                }
            }

        } else if (v.getId() == R.id.layoutBackground) {
            this.cancel();
        }
    }

    @Override
    protected void initViewsBeforeShow() {
        // Restores the one-selected state on every showing, since a reused dialog may still hold 5
        // and the flags from its last use.
        selectedPos = 1;
        isFlag = false;
        isFlag2 = true;
        // Clearing the animation drops the scale that fillAfter kept, so the one image returns to
        // its natural size.
        if (imgEggPlantOne != null) {
            imgEggPlantOne.clearAnimation();
        }
        // No duration is set, so with Animation's default of zero the five image snaps to 0.7
        // instead of animating.
        ScaleAnimation scaleAnimation =
                new ScaleAnimation(1.0f, 0.7f, 1.0f, 0.7f, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//第一个参数表示在动画开始的时候，X坐标上的缩放尺寸,第二个参数表示X坐标上动画结束时的尺寸,第三个参数表示在动画开始的时候，Y坐标上的缩放尺寸的倍数。
        scaleAnimation.setFillAfter(true);
        if (imgEggPlantFive != null) {
            imgEggPlantFive.startAnimation(scaleAnimation);
        }

        if (tvEggPlantNum != null) {
            // Rewrites the label from the stored count, which covers a setEggPlantNum call made
            // before the view existed.
            tvEggPlantNum.setText(ExTextUtil.defaultIfEmpty("今日可赠送茄子数：" + eggPlantNum, ""));
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_eggplant);
        getDialogStyleImpl().setupOnCreate();
        layoutEggOne = findViewById(R.id.layoutEggOne);
        layoutEggFive = findViewById(R.id.layoutEggFive);
        tvSendEggPlant = findViewById(R.id.tvSendEggPlant);
        tvEggPlantNum = findViewById(R.id.tvEggPlantNum);

        imgEggPlantFive = findViewById(R.id.imgEggPlantFive);
        imgEggPlantOne = findViewById(R.id.imgEggPlantOne);

        layoutContent = findViewById(R.id.layoutContent);
        layoutContent.setBackground(ResourceUtil.getDrawable(R.drawable.shape_bg_ffffff_t20_b0));
        findViewById(R.id.layoutBackground).setOnClickListener(this);

        layoutEggOne.setOnClickListener(this);
        layoutEggFive.setOnClickListener(this);
        tvSendEggPlant.setOnClickListener(this);

    }

    /**
     * Stores the count for initViewsBeforeShow and updates the label now if onCreate has already
     * run.
     */
    public void setEggPlantNum(int eggPlantNum) {
        this.eggPlantNum = eggPlantNum;
        if (tvEggPlantNum != null) {
            tvEggPlantNum.setText(("今日可赠送茄子数：" + eggPlantNum));
        }
    }

    private CallBack callBack;

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void onItemClick(int position);
    }

}
