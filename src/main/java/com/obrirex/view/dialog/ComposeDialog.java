/*
 * Lets the user merge cards. It shows the current card in greyscale (title, stars, a frame by
 * quality and its fetter icons) beside the upcoming card, whose title is hidden as "???", and a
 * three-column grid of the user's cards. The user checks cards up to a limit of three; the compose
 * button then sends the checked ids as one comma-separated string to the CallBack. The count field
 * and each item's checked flag are shared between the item-click listener and the compose handler.
 * setBean must come before initViewsBeforeShow, and onCreate must run before it because the views
 * and adapter are used without null checks.
 */
package com.obrirex.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obrirex.R;
import com.obrirex.bean.CombinationCardPreBean;
import com.obrirex.database.TJSKVConfigImpl;
import com.obrirex.glide.GlideUtil;
import com.obrirex.util.AnimationUtil;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.custom.RatingBar;
import com.obrirex.view.dialog.adapter.ComposeListAdapter;
import com.obrirex.view.dialog.adapter.YokeListMiniAdapter;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.HeyTowerItemDecoration;

import java.util.ArrayList;

/*
合卡界面
 */
public class ComposeDialog extends AbstractDialog implements DialogInterface.OnCancelListener, View.OnClickListener {

    private LinearLayout layoutContent;
    private AppCompatImageView imgCancel, imgCardCover, imgCardCover2;
    private AppCompatTextView tvTitle, tvTitle2, tvCompose;
    private RelativeLayout layoutCard, layoutCard2;
    private CommonRecyclerView rvCard, rvYoke;
    private ComposeListAdapter listAdapter;
    private CallBack callBack;
    private CombinationCardPreBean bean;
    private RatingBar rtbLevel, rtbLevel2;
    /**
     * Number of checked grid items. initViewsBeforeShow sets it from the bean's flags, and the
     * item listener then keeps it in step with each toggle to enforce the three-card limit.
     */
    private int count = 0;


    public ComposeDialog(Context context) {
        super(context, R.style.AlertDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_card_compose);
        imgCancel = findViewById(R.id.imgCancel);
        imgCardCover = findViewById(R.id.imgCardCover);
        imgCardCover2 = findViewById(R.id.imgCardCover2);
        layoutContent = findViewById(R.id.layoutContent);
        layoutContent.setBackground(ResourceUtil.getDrawable(R.drawable.shape_bg_ffffff_s10));
        layoutCard = findViewById(R.id.layoutCard);
        layoutCard2 = findViewById(R.id.layoutCard2);
        rvYoke = findViewById(R.id.rvYoke);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle2 = findViewById(R.id.tvTitle2);
        tvCompose = findViewById(R.id.tvCompose);
        rtbLevel = findViewById(R.id.rtbLevel);
        rtbLevel2 = findViewById(R.id.rtbLevel2);
        rvCard = findViewById(R.id.rvCard);
        //用于绑定数据
        listAdapter = new ComposeListAdapter(new ArrayList<>());
        //卡牌列表（3列）
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        rvCard.setLayoutManager(gridLayoutManager);
        rvCard.addItemDecoration(new HeyTowerItemDecoration(3, SizeUtils.dp2px(7), false));
        rvCard.setAdapter(listAdapter);
        imgCancel.setOnClickListener(this);
        tvCompose.setOnClickListener(this);
        //首次打开时播放提示动效
        if (TJSKVConfigImpl.getTjsConfigImpl().getInt("compose", 0) == 0) {
            TJSKVConfigImpl.getTjsConfigImpl().setInt("compose", 1);
            AnimationUtil.scaleView(getContext(), tvCompose);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgCancel) {
            dismiss();
        } else if (v.getId() == R.id.tvCompose) {
            // Ids are collected from the checked flags in adapter order rather than taken from
            // count.
            ArrayList<Integer> ids = new ArrayList<>();
            if (listAdapter != null && listAdapter.getData().size() > 0) {
                for (int i = 0; i < listAdapter.getData().size(); i++) {
                    if (listAdapter.getData().get(i).isChecked()) {
                        ids.add(listAdapter.getData().get(i).getId());
                    }
                }
            }
            // Fewer than three checked ids stop here with a toast and no callback.
            if (ids.size() < 3) {
                ToastUtils.safeToast("请选择三张卡");
                return;
            }
            // For example, checked ids 12, 7 and 30 are sent as "12,7,30".
            callBack.onItemClick(listToString(ids));
        }
    }

    @Override
    protected void initViewsBeforeShow() {
        if (bean != null) {
            if (bean.getCurCardInfo() != null) {
                // The current card's cover is drawn in greyscale.
                GlideUtil.loadGrayscaleImage(getContext(), bean.getCurCardInfo().getHead_image(), imgCardCover, 0);
                // The title joins name and son_name with a dash, for example "A" and "B" give
                // "A-B".
                ExViewUtil.safeSetText(tvTitle, bean.getCurCardInfo().getName() + "-" + bean.getCurCardInfo().getSon_name());
                tvTitle.setBackgroundColor(ResourceUtil.getColor(R.color.white));
                rtbLevel.setStar(bean.getCurCardInfo().getStar());
                // The card's quality, not its star count, picks the frame and the fetter-strip
                // background.
                layoutCard.setBackgroundResource(bgType(bean.getCurCardInfo().getQuality()));
                rvYoke.setBackgroundResource(rvbgType(bean.getCurCardInfo().getQuality()));
                // A single-row horizontal grid, so the fetter icons scroll sideways.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
                gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                // With no fetter icons, rvYoke gets no adapter or layout manager from this method.
                if (bean.getCurCardInfo().getArr_fetters_icon() != null && bean.getCurCardInfo().getArr_fetters_icon().size() > 0) {
                    YokeListMiniAdapter yokeAdapter = new YokeListMiniAdapter(bean.getCurCardInfo().getArr_fetters_icon());
                    rvYoke.setLayoutManager(gridLayoutManager);
                    rvYoke.setAdapter(yokeAdapter);
                }
            }
            if (bean.getNewCardInfo() != null) {
                // The new card's name is hidden, while its stars and quality frame are still
                // shown.
                ExViewUtil.safeSetText(tvTitle2, "???");
                tvTitle2.setBackgroundColor(ResourceUtil.getColor(R.color.white));
                rtbLevel2.setStar(bean.getNewCardInfo().getStar());
                layoutCard2.setBackgroundResource(bgType(bean.getNewCardInfo().getQuality()));
            }
            if (bean.getUserCardList() != null && bean.getUserCardList().size() > 0) {
                listAdapter.setNewData(bean.getUserCardList());
                // count is recounted from the bean's flags so that items already checked count
                // toward the limit when the dialog is reopened.
                count = 0;
                for (CombinationCardPreBean.UserCardListBean item : bean.getUserCardList()) {
                    if (item.isChecked()) {
                        count++;
                    }
                }
                listAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                    CombinationCardPreBean.UserCardListBean buttonBean = listAdapter.getData().get(position);
                    //已选满三张时只允许取消选中
                    if (count == 3 && !buttonBean.isChecked()) {
                        ToastUtils.safeToast("最多选择三个！");
                        return;
                    }
                    // The flag is flipped first and count follows the new state. For example, with
                    // count 2, checking a third card makes it 3, and the next tap on an unchecked
                    // card is refused.
                    buttonBean.setChecked(!buttonBean.isChecked());
                    // Only the tapped cell is rebound.
                    listAdapter.notifyItemChanged(position);
                    if (buttonBean.isChecked()) {
                        count++;
                    } else {
                        count--;
                    }
                });
            }
        }
    }

    public CombinationCardPreBean getBean() {
        return bean;
    }

    public void setBean(CombinationCardPreBean bean) {
        this.bean = bean;
    }

    /**
     * Despite its parameter name, callers pass the card quality. Values 1 to 5 map to a stroke
     * frame, and any other value falls back to the white stroke shape.
     */
    private int bgType(int star) {
        switch (star) {
            case 1:
                return R.drawable.shape_stroke_pt_4;
            case 2:
                return R.drawable.shape_stroke_yx_4;
            case 3:
                return R.drawable.shape_stroke_lh_4;
            case 4:
                return R.drawable.shape_stroke_ss_4;
            case 5:
                return R.drawable.shape_stroke_cs_4;
        }
        return R.drawable.shape_white_stroke;
    }

    /**
     * Gives the fetter strip a background for quality 1 to 5 and falls back to the same white
     * stroke shape as bgType.
     */
    private int rvbgType(int star) {
        switch (star) {
            case 1:
                return R.drawable.shape_bg_pt;
            case 2:
                return R.drawable.shape_bg_yx;
            case 3:
                return R.drawable.shape_bg_lh;
            case 4:
                return R.drawable.shape_bg_ss;
            case 5:
                return R.drawable.shape_bg_cs;
        }
        return R.drawable.shape_white_stroke;
    }

    public interface CallBack {
        /**
         * Receives the ids of the checked cards joined by commas, with no spaces.
         */
        void onItemClick(String ids);
    }

    public CallBack callBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * A null list gives null and an empty list gives "". For example, [3, 8, 5] gives "3,8,5", and
     * a null element is appended as "null".
     */
    public String listToString(ArrayList<Integer> list) {
        if (list == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        boolean first = true;
        //第一个前面不拼接","
        for (Integer string : list) {
            if (first) {
                first = false;
            } else {
                result.append(",");
            }
            result.append(string);
        }
        return result.toString();
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
