/*
 * Shows one card from a pool list as a bottom sheet: cover image, star rating, name, frames
 * coloured by quality, a horizontal strip of fetter icons and HTML content in a WebView. The owner
 * sets the bean and callback through setBean and setCallBack before showing. initViewsBeforeShow
 * then fills the views that onCreate found. The put button reports onItemClick, and a tap (not a
 * drag) inside the WebView reports its hit test through onImgClick. The cancel icon tears the
 * WebView down and dismisses, so the next show rebuilds every view.
 */
package com.obrirex.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrirex.R;
import com.obrirex.bean.UserPoolListBean;
import com.obrirex.database.TJSKVConfigImpl;
import com.obrirex.glide.GlideUtil;
import com.obrirex.util.AnimationUtil;
import com.obrirex.util.HtmlUtils;
import com.obrirex.util.ResourceUtil;
import com.obrirex.view.common.CommonWebView;
import com.obrirex.view.custom.RatingBar;
import com.obrirex.view.dialog.adapter.YokeListAdapter;
import com.obrirex.view.dialog.style.AbstractDialogStyle;
import com.obrirex.view.dialog.style.BottomDialogStyle;
import com.obrirex.view.recyclerview.CommonRecyclerView;

public class SelectedCardDialog extends AbstractDialog implements DialogInterface.OnCancelListener, View.OnClickListener {

  private AppCompatImageView imgCancel;
  private LinearLayout layoutContent;
  private AppCompatTextView tvName;
  private RatingBar rtbLevel;
  private CommonRecyclerView rvYoke;
  private RelativeLayout layoutContent2;
  private AppCompatImageView imgCardCover;
  private AppCompatTextView tvPut;
  private CommonWebView wbContent;


  private CallBack callBack;
  /**
   * Card used by the next show; when null, initViewsBeforeShow leaves the views as the layout
   * inflated them.
   */
  private UserPoolListBean.ListBean bean;
  /**
   * Gesture state for the WebView touch listener; ACTION_DOWN resets it and ACTION_UP reads it.
   */
  private boolean isMove;
  private float downX, downY;

  public SelectedCardDialog(@NonNull Context context) {
    super(context, R.style.ActionSheet);
  }

  @NonNull
  @Override
  protected AbstractDialogStyle defaultDialogStyle() {
    return new BottomDialogStyle(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_put_card_slot);
    getDialogStyleImpl().setupOnCreate();
    // With both cancel paths off, the back key and outside taps do nothing, so only the cancel
    // icon closes the dialog.
    setCancelable(false);
    setCanceledOnTouchOutside(false);
    imgCancel = findViewById(R.id.imgCancel);
    imgCardCover = findViewById(R.id.imgCardCover);
    layoutContent = findViewById(R.id.layoutContent);
    layoutContent2 = findViewById(R.id.layoutContent2);
    layoutContent.setBackground(ResourceUtil.getDrawable(R.drawable.shape_bg_ffffff_t20_b0));
    rvYoke = findViewById(R.id.rvYoke);
    tvName = findViewById(R.id.tvName);
    tvPut = findViewById(R.id.tvPut);
    rtbLevel = findViewById(R.id.rtbLevel);
    wbContent = findViewById(R.id.wbContent);
    imgCancel.setOnClickListener(this);
    tvPut.setOnClickListener(this);
    
    // The scale hint on the put button plays only while the stored "select_card" value is 0. It is
    // set to 1 first, so the rebuild after a cancel and every later dialog skip it.
    if (TJSKVConfigImpl.getTjsConfigImpl().getInt("select_card",0)==0){
      TJSKVConfigImpl.getTjsConfigImpl().setInt("select_card",1);
      AnimationUtil.scaleView(getContext(),tvPut);
    }
    
  }

  @Override
  public void onCancel(DialogInterface dialog) {

  }

  @Override
  public void onClick(View v) {

    if (v.getId() == R.id.imgCancel) {
      if (wbContent!=null) {
        // Emptying the page, history and child views comes before destroy. Nulling the field
        // afterwards is the signal initViewsBeforeShow checks to rebuild the views.
        wbContent.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        wbContent.clearHistory();
        wbContent.removeAllViews();
        wbContent.destroy();
        wbContent = null;
      }

      this.dismiss();

    } else if (v.getId() == R.id.tvPut) {
      // Only reports the tap; the dialog stays open unless the callback's owner closes it.
      callBack.onItemClick();
    }

  }

  @Override
  protected void initViewsBeforeShow() {

    // A cancel destroyed the WebView, so a dialog shown again builds its views afresh.
    if (wbContent == null) {
      onCreate(null);
    }
    if (bean != null) {
      GlideUtil.loadGrayscaleImage(this.getContext(), bean.getHead_image(), imgCardCover, 0);
      rtbLevel.setStar(bean.getStar());
      // Joins the two parts with a hyphen, e.g. "Name" and "B" give "Name-B"; a null part is
      // printed as "null" by string concatenation.
      tvName.setText(bean.getName()+"-"+bean.getSon_name());
      // Both the frame and the icon strip background follow the card quality, through bgType and
      // rvbgType.
      layoutContent2.setBackgroundResource(bgType(bean.getQuality()));
      tvName.setTextColor(ResourceUtil.getColor(R.color.black));
      tvName.setBackgroundColor(ResourceUtil.getColor(R.color.white));
      rvYoke.setBackgroundResource(rvbgType(bean.getQuality()));
      // 0 is a fully transparent colour, so the dialog background shows behind the page.
      wbContent.setBackgroundColor(0);
      wbContent.loadDataWithBaseURL(null, HtmlUtils.getHtmlModule(bean.getContent()), "text/html", "utf-8", "");
      // 创建 GridLayoutManager, 设置 spanCount 和布局方向
      GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getContext(), 1);
      // One span laid out horizontally puts every icon in a single scrolling row.
      gridLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
      rvYoke.setHasFixedSize(true);
      // With a null or empty icon list no layout manager or adapter is set, so the row keeps
      // whatever it had.
      if (bean.getArr_fetters_icon() != null && bean.getArr_fetters_icon().size() > 0) {
        YokeListAdapter yokeListAdapter = new YokeListAdapter(bean.getArr_fetters_icon());
        //设置布局管理
        rvYoke.setLayoutManager(gridLayoutManager);
        //设置适配器
        rvYoke.setAdapter(yokeListAdapter);
      }

      // Returning false leaves scrolling and link handling to the WebView. On the ACTION_UP of a
      // tap the hit test describes what was just touched, so the caller can react to a tapped
      // image; a drag reports nothing.
      wbContent.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
              isMove = false;
              downX = event.getX();
              downY = event.getY();
              break;
            case MotionEvent.ACTION_MOVE:
              // A finger that stays within the touch slop still makes a tap.
              int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
              // The |= keeps a gesture marked as a drag once it leaves the slop, even if the
              // finger comes back. With a slop of 24 px, a move from x 100 to 120 stays a tap,
              // while one to 130 makes it a drag.
              isMove |= Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop;
              break;
            case MotionEvent.ACTION_UP:

              if (!isMove) {
                WebView.HitTestResult hitTestResult = wbContent.getHitTestResult();
                callBack.onImgClick(hitTestResult);
              }
              return false;
            default:
              break;
          }
          return false;
        }
      });
    }


  }

  public UserPoolListBean.ListBean getBean() {
    return bean;
  }

  public void setBean(UserPoolListBean.ListBean bean) {
    this.bean = bean;
  }

  public SelectedCardDialog.CallBack callBack() {
    return callBack;
  }

  public void setCallBack(SelectedCardDialog.CallBack callBack) {
    this.callBack = callBack;
  }

  /**
   * Owner hooks: onImgClick gets the WebView hit test of a tap, and onItemClick gets the put
   * button.
   */
  public interface CallBack {
    void onImgClick(WebView.HitTestResult pph);

    void onItemClick();
  }


  /**
   * Maps quality 1 to 5 to a frame drawable; any other value, such as 0 or 6, falls back to
   * shape_white_stroke.
   */
  private int bgType(int quality) {
    switch (quality) {
      case 5:
        return R.drawable.shape_stroke_cs;
      case 4:
        return R.drawable.shape_stroke_ss;
      case 3:
        return R.drawable.shape_stroke_lh;
      case 2:
        return R.drawable.shape_stroke_yx;
      case 1:
        return R.drawable.shape_stroke_pt;
    }
    return R.drawable.shape_white_stroke;
  }

  /**
   * Same quality scale as bgType, for the icon strip background; values outside 1 to 5 also get
   * shape_white_stroke.
   */
  private int rvbgType(int quality) {
    switch (quality) {
      case 5:
        return R.drawable.shape_bg_cs;
      case 4:
        return R.drawable.shape_bg_ss;
      case 3:
        return R.drawable.shape_bg_lh;
      case 2:
        return R.drawable.shape_bg_yx;
      case 1:
        return R.drawable.shape_bg_pt;
    }
    return R.drawable.shape_white_stroke;
  }

}
