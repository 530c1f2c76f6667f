/*
 * Shows a non-cancelable agreement dialog whose two buttons and two clickable ranges in its
 * content text report to one CallBack with a code: 1 for agree, 2 for cancel, 3 and 4 for the
 * first and second text ranges. onCreate sets the layout, applies the dialog style and turns off
 * cancelling. initViewsBeforeShow then looks up the views, wires the click listeners and styles
 * the text ranges. The caller supplies the CallBack through setCallBack and decides what each code
 * does.
 */
package com.common.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.common.R;
import com.obrirex.view.dialog.AbstractDialog;
import com.obrirex.util.ResourceUtil;

public class UserAgreementDialog extends AbstractDialog implements DialogInterface.OnCancelListener, View.OnClickListener {
    private ViewGroup layoutContent;
    private AppCompatButton btnAgree;
    private AppCompatButton btnCancel;
    private AppCompatTextView tvContent;
    /**
     * Must be set through setCallBack before the user can click a button or a link, because every
     * click handler calls it without a null check.
     */
    private CallBack callBack;

    public UserAgreementDialog(Context context) {
        super(context, R.style.SplashDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_agreement);
        getDialogStyleImpl().setupOnCreate();
        // With both flags false, the back key and touches outside do not dismiss the dialog, so
        // closing it depends on how the caller handles the CallBack.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons map to codes. Clicks on tvContent and layoutContent also reach this
        // listener, but they match neither id and are ignored.
        if (v.getId() == R.id.btnAgree) {
            callBack.onItemClick(v, 1);
        } else if (v.getId() == R.id.btnCancel) {
            callBack.onItemClick(v, 2);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }
    private class TextClick1 extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            callBack.onItemClick(widget, 3);
        }

        /**
         * Skipping the super call means ClickableSpan neither underlines the range nor applies the
         * link color. The visible color comes from the ForegroundColorSpan on the same range.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false); // 去除超链接的下划线
        }
    }

    private class TextClick2 extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            callBack.onItemClick(widget, 4);
        }

        /**
         * Works as in TextClick1: there is no underline, and the color is left to the matching
         * ForegroundColorSpan.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false); // 去除超链接的下划线
        }
    }

    @Override
    protected void initViewsBeforeShow() {
        btnCancel = (AppCompatButton) getView(R.id.btnCancel);
        btnAgree = (AppCompatButton) getView(R.id.btnAgree);
        tvContent = (AppCompatTextView) getView(R.id.tvContent);
        layoutContent = (ViewGroup) findViewById(R.id.layoutContent);
        layoutContent.setBackground(ResourceUtil.getDrawable(R.drawable.shape_bg_ff202020_s20));
        btnCancel.setOnClickListener(this);
        btnAgree.setOnClickListener(this);
        tvContent.setOnClickListener(this);
        layoutContent.setOnClickListener(this);
        setOnCancelListener(this);
        setUnderlineSpan();
    }
    private void setUnderlineSpan(){
        if(tvContent==null){
            return;
        }
        // Wraps the layout's text in a SpannableString. The fixed offsets below require the text
        // to be at least 59 characters long, or setSpan throws IndexOutOfBoundsException.
        SpannableString spannableString = new SpannableString(tvContent.getText());
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#E8E8E8"));
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#E8E8E8"));
        // Ends are exclusive, so characters 46 to 51 get the color and the code-3 click, and 53 to
        // 58 get the code-4 click. Character 52 between them stays plain.
        spannableString.setSpan(foregroundColorSpan1, 46, 52, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new TextClick1(), 46, 52, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(foregroundColorSpan2, 53, 59, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new TextClick2(), 53, 59, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvContent.setText(spannableString);
        tvContent.setText(spannableString);
        // LinkMovementMethod routes taps on the text to the ClickableSpans. Without it, TextClick1
        // and TextClick2 never fire.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * position carries the action code 1 to 4, not a list index.
     */
    public interface CallBack {
        void onItemClick(View view, int position);
    }


}
