/*
 * Alert dialog for an app update: a message, an OK button and an optional cancel button. Each
 * button is reported to the owner as a boolean through CallBack, and then the dialog cancels
 * itself. The setters may run before or after the views exist. They store their value in a field
 * and apply it to the view when there is one, and onCreate and initViewsBeforeShow apply the
 * stored values again. setTitleText also hard-wraps the message to the text view's width through
 * autoSplitText.
 */
package com.obrirex.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obrirex.R;
import com.obrirex.util.ExTextUtil;

public class UpdateAppDialog extends AbstractDialog implements DialogInterface.OnCancelListener, View.OnClickListener {

    private TextView tvCancel, tvOk,tvContent;

    private CallBack callBack;
    private String contentText;
    /**
     * Remembered so that values set before onCreate are applied again once the dialog is created.
     */
    private boolean isCancelable = true;
    private boolean isCancelableOnOutside = true;

    private boolean isShow = true;

    public UpdateAppDialog(@NonNull Context context) {
        super(context,R.style.AlertDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        isCancelable(isCancelable);
        isCancelableOnOutside(isCancelableOnOutside);

        tvContent = findViewById(R.id.tvContent);
        tvCancel = findViewById(R.id.tvCancel);
        tvOk = findViewById(R.id.tvOk);


        tvOk.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvCancel) {
            notifyAlert(false);

        } else if (v.getId() == R.id.tvOk) {
            notifyAlert(true);
        }

    }

    /**
     * Both choices take the same path; with no callback set, the dialog stays open.
     */
    private void notifyAlert(boolean isOk) {

        if (isOk) {
            if (callBack!=null) {
                callBack.onItemClick(isOk);
                this.cancel();
            }

        } else {
            if (callBack!=null) {
                callBack.onItemClick(isOk);
                this.cancel();
            }
        }
    }

    @Override
    protected void initViewsBeforeShow() {
        if(tvCancel != null){
            tvCancel.setVisibility(isShow==true?View.VISIBLE:View.GONE);
        }
        if (tvContent!=null){
            // Shows the stored text without wrapping; only setTitleText wraps it.
            tvContent.setText(ExTextUtil.defaultIfEmpty(contentText, ""));
        }
    }

    public void setTitleText(String text) {
        this.contentText = text;
        if (tvContent!=null){
            if (!TextUtils.isEmpty(text)) {
                this.tvContent.setText(text);
                // Wrapping measures the current view width, so the result only fits once tvContent
                // has been laid out.
                String s = autoSplitText(tvContent);
                tvContent.setText(s);
            }
        }

    }

    public void isCancelable(boolean isCancelable) {
        this.isCancelable = isCancelable;
        setCancelable(isCancelable);
    }

    public void isCancelableOnOutside(boolean cancel) {
        this.isCancelableOnOutside = cancel;
        setCanceledOnTouchOutside(cancel);
    }

    public void isShowCancel(boolean isShow) {
        this.isShow = isShow;
        if (tvCancel!=null){
            if (isShow){
                tvCancel.setVisibility(View.VISIBLE);
            }else {
                tvCancel.setVisibility(View.GONE);
            }
        }
    }

    public UpdateAppDialog.CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(UpdateAppDialog.CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void onItemClick(boolean isOk);
    }

    /**
     * Rebuilds the text with explicit line breaks wherever a line would overflow the width inside
     * the padding.
     */
    private String autoSplitText(final TextView tv) {
        if (tv==null){
            return "";
        }
        final String rawText = tv.getText().toString(); // 原始文本
        final Paint tvPaint = tv.getPaint(); // paint，包含字体等信息
        // Read at call time; before layout getWidth() returns 0.
        final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); // 控件可用宽度

        // 将原始文本按行拆分
        String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
        StringBuilder sbNewText = new StringBuilder();
        for (String rawTextLine : rawTextLines) {
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                // 如果整行宽度在控件可用宽度之内，就不处理了
                sbNewText.append(rawTextLine);
            } else {
                // 如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                float lineWidth = 0;
                for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                    char ch = rawTextLine.charAt(cnt);
                    float chWidth = tvPaint.measureText(String.valueOf(ch));
                    lineWidth += chWidth;
                    // The second test places a character wider than the whole width alone on its
                    // line; without it the retry below would never advance. With a width of 100
                    // and characters 30 wide, "abcd" sums to 30, 60, 90 and then 120 at d, so a
                    // break is added and d is measured again, giving "abc\nd".
                    if (lineWidth <= tvWidth || lineWidth == chWidth) {
                        sbNewText.append(ch);
                    } else {
                        sbNewText.append("\n");
                        lineWidth = 0;
                        // Stepping back makes the loop measure the same character again at the
                        // start of the new line.
                        --cnt;
                    }
                }
            }
            sbNewText.append("\n");
        }

        // 去掉最后一个多余换行
        if (!rawText.endsWith("\n")) {
            sbNewText.deleteCharAt(sbNewText.length() - 1);
        }

        return  sbNewText.toString();
    }
}
