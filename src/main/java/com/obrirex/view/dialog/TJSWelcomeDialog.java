/*
 * Bottom-sheet welcome dialog that asks the user to accept a privacy policy. onCreate inflates the
 * layout and wires the two buttons. Before each show, initViewsBeforeShow turns two fixed ranges
 * of tvContent into coloured clickable links and fills tvContent2 with a policy summary. Every
 * choice reaches the owner as one int code through CallBack: 1 for the OK button, 2 for cancel, 3
 * and 4 for the two links.
 */
package com.obrirex.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.R;
import com.obrirex.util.ResourceUtil;
import com.obrirex.view.dialog.style.AbstractDialogStyle;
import com.obrirex.view.dialog.style.BottomDialogStyle;

public class TJSWelcomeDialog extends AbstractDialog implements DialogInterface.OnCancelListener,View.OnClickListener  {

  private AppCompatButton btnCancel, btnOk;
  private AppCompatTextView tvContent,tvContent2;
  private ViewGroup layoutContent;

  private CallBack callBack;

  public TJSWelcomeDialog(@NonNull Context context) {
    super(context, R.style.NFCascadeOptionDialog);
  }

  @NonNull
  @Override
  protected AbstractDialogStyle defaultDialogStyle() {
    return new BottomDialogStyle(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_welcome);
    getDialogStyleImpl().setupOnCreate();

    btnCancel = findViewById(R.id.btnCancel);
    btnOk = findViewById(R.id.btnOk);
    tvContent = findViewById(R.id.tvContent);
    tvContent2 = findViewById(R.id.tvContent2);
    layoutContent = findViewById(R.id.layoutContent);
    layoutContent.setBackground(ResourceUtil.getDrawable(R.drawable.shape_bg_ffffff_t20_b0));

    btnCancel.setOnClickListener(this);
    btnOk.setOnClickListener(this);
    tvContent.setOnClickListener(this);
    layoutContent.setOnClickListener(this);
    // The dialog is its own cancel listener, and onCancel is empty, so a cancel reports nothing to
    // the callback.
    setOnCancelListener(this);
  }

  @Override
  public void onCancel(DialogInterface dialog) {

  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.btnOk) {
      // The dialog closes only after the callback has heard the choice; with no callback set, both
      // buttons leave it open.
      if (callBack != null) {
        callBack.onItemClick(v,1);
        dismiss();
      }
    } else if (v.getId() == R.id.btnCancel) {
      if (callBack != null) {
        callBack.onItemClick(v,2);
        dismiss();
      }

    }
  }

  @Override
  protected void initViewsBeforeShow() {
    // Spans are applied on every show, before the summary text is set.
    setUnderlineSpan();
    tvContent2.setText("为便于您理解塔集社《隐私政策》，特向您说明如下:\n" +
            "1、为向您提供相关基本业务功能，我们会收集、处理您必要的个人信息:\n" +
            "2、我们会采取业界先进的安全措施保护您的信息安全;\n" +
            "3、未经您同意，我们不会从第三方获取、共享或向其提供您的信息;\n" +
            "4、您可以查询、更正、删除您的个人信息或注销您的账号。\n" +
            "如您对以上协议有任何疑问，您可以通过管理员QQ:10000001与我们取得联系。如您同意以上协议内容，请点击“同意并继续”并开始使用我们的产品和服务!");
  }

  private void setUnderlineSpan() {
    if(tvContent != null){
      // The spans are laid over whatever text the layout gave tvContent. The offsets index into
      // that text, so it must hold at least 59 characters, and changing the text moves the links.
      SpannableString spannableString = new SpannableString(tvContent.getText());
      // Two span objects are needed because setting the same span instance a second time moves it
      // instead of adding a range.
      ForegroundColorSpan colorSpan =new ForegroundColorSpan(Color.parseColor("#DF3151"));
      ForegroundColorSpan colorSpan1 =new ForegroundColorSpan(Color.parseColor("#DF3151"));
      // The ranges are [46, 52) and [53, 59), six characters each with one character between.
      // EXCLUSIVE_INCLUSIVE lets text inserted at a range's end join the span, but not text
      // inserted at its start.
      spannableString.setSpan(colorSpan,46,52, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
      spannableString.setSpan(new TextClick1(), 46,52,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
      spannableString.setSpan(colorSpan1,53,59, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
      spannableString.setSpan(new TextClick2(), 53,59,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
      // Once the text is set, LinkMovementMethod routes touches to the ClickableSpans; without it
      // the links would not react.
      tvContent.setText(spannableString);

      tvContent.setText(spannableString);
      //设置部分文字可点击
      tvContent.setMovementMethod(LinkMovementMethod.getInstance());

    }
  }

  public CallBack getCallBack() {
    return callBack;
  }

  public void setCallBack(CallBack callBack) {
    this.callBack = callBack;
  }

  /**
   * v is the clicked button, or tvContent for a link tap.
   */
  public interface CallBack {
    void onItemClick(View v, int i);
  }

  /**
   * Reports code 3 for the first link span; without a callback the tap does nothing.
   */
  private class TextClick1 extends ClickableSpan {
    @Override
    public void onClick(@NonNull View v) {
      if (callBack != null) {
        callBack.onItemClick(v,3);
      }
    }

    /**
     * Not calling super keeps ClickableSpan from applying its link colour, so the red
     * ForegroundColorSpan shows; the underline is turned off explicitly.
     */
    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
      //去掉下划线
      ds.setUnderlineText(false);
    }
  }

  /**
   * Works like TextClick1 for the second range, reporting code 4.
   */
  private class TextClick2 extends ClickableSpan {
    @Override
    public void onClick(@NonNull View v) {
      if (callBack != null) {
        callBack.onItemClick(v,4);
      }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
      //去掉下划线
      ds.setUnderlineText(false);
    }
  }

  private String autoSplitText(final TextView tv) {
    if (tv==null){
      return "";
    }
    final String rawText = tv.getText().toString(); // 原始文本
    final Paint tvPaint = tv.getPaint(); // paint，包含字体等信息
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
          lineWidth += tvPaint.measureText(String.valueOf(ch));
          if (lineWidth <= tvWidth) {
            sbNewText.append(ch);
          } else {
            sbNewText.append("\n");
            lineWidth = 0;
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
