/*
 * Bottom-sheet share picker with six target buttons. Each one reports a fixed code to the owner's
 * CallBack and then cancels the dialog, while the cancel text and the background area cancel
 * without reporting. onCreate wires every button to the single onClick, which tells them apart by
 * view id.
 */
package com.obrirex.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.R;
import com.obrirex.util.ResourceUtil;
import com.obrirex.view.dialog.style.AbstractDialogStyle;
import com.obrirex.view.dialog.style.BottomDialogStyle;

public class ShareDialog extends AbstractDialog implements DialogInterface.OnCancelListener, View.OnClickListener {

  private LinearLayout layoutContent;
  private AppCompatTextView tvCancel, tvWxFriend, tvWxQuan, tvQQFriend, tvQzone, tvSina, tvCopy;

  private CallBack callBack;

  public ShareDialog(@NonNull Context context) {
    super(context, R.style.ActionSheet);
  }

  @NonNull
  @Override
  protected AbstractDialogStyle defaultDialogStyle() {
    return new BottomDialogStyle(this);
  }

  @Override
  public void onCancel(DialogInterface dialog) {

  }

  @Override
  public void onClick(View v) {
    // The background area and the cancel text close the sheet without calling back.
    if (v.getId() == R.id.layoutBackground) {
      this.cancel();
    } else if (v.getId() == R.id.tvCancel) {
      this.cancel();
    } else if (v.getId() == R.id.tvWxFriend) {
      // Codes follow the button order: tvWxFriend 1, tvWxQuan 2, tvQQFriend 3, tvQzone 4, tvSina
      // 5, tvCopy 6. The callback runs before the sheet is cancelled.
      callBack.onItemClick(1);
      this.cancel();
    } else if (v.getId() == R.id.tvWxQuan) {
      callBack.onItemClick(2);
      this.cancel();
    } else if (v.getId() == R.id.tvQQFriend) {
      callBack.onItemClick(3);
      this.cancel();
    } else if (v.getId() == R.id.tvQzone) {
      callBack.onItemClick(4);
      this.cancel();
    } else if (v.getId() == R.id.tvSina) {
      callBack.onItemClick(5);
      this.cancel();
    } else if (v.getId() == R.id.tvCopy) {
      callBack.onItemClick(6);
      this.cancel();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_share);
    getDialogStyleImpl().setupOnCreate();
    tvCancel = findViewById(R.id.tvCancel);
    tvWxFriend = findViewById(R.id.tvWxFriend);
    tvWxQuan = findViewById(R.id.tvWxQuan);
    tvQQFriend = findViewById(R.id.tvQQFriend);
    tvQzone = findViewById(R.id.tvQzone);
    tvSina = findViewById(R.id.tvSina);
    tvCopy = findViewById(R.id.tvCopy);
    layoutContent = findViewById(R.id.layoutContent);
    layoutContent.setBackground(ResourceUtil.getDrawable(R.drawable.shape_bg_ffffff_t20_b0));

    // layoutBackground has no field; its click is wired directly, so taps around the content
    // cancel the sheet.
    findViewById(R.id.layoutBackground).setOnClickListener(this);
    tvCancel.setOnClickListener(this);
    tvWxFriend.setOnClickListener(this);
    tvWxQuan.setOnClickListener(this);
    tvQQFriend.setOnClickListener(this);
    tvQzone.setOnClickListener(this);
    tvSina.setOnClickListener(this);
    tvCopy.setOnClickListener(this);
  }

  @Override
  protected void initViewsBeforeShow() {

  }


  public ShareDialog.CallBack getCallBack() {
    return callBack;
  }

  public void setCallBack(ShareDialog.CallBack callBack) {
    this.callBack = callBack;
  }


  /**
   * Receives the target code, 1 to 6, chosen in onClick.
   */
  public interface CallBack {
    void onItemClick(int s);
  }


}
