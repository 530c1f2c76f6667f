/*
 * Shows the user's cards from a CastingPreEjectBean in a three-column grid and passes the one they
 * pick to a CallBack, along with the pos and num values the caller stored. Callers set the bean,
 * pos, num and callback; onCreate builds the views and an empty adapter, and initViewsBeforeShow
 * then loads the list, marks the current card and wires item clicks. The adapter's selected
 * position is the state that links item taps to the compose button. Because initViewsBeforeShow
 * skips the load while listAdapter is null, onCreate must have run first.
 */
package com.obrirex.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;

import com.obrirex.R;
import com.obrirex.bean.CastingPreEjectBean;
import com.obrirex.database.TJSKVConfigImpl;
import com.obrirex.util.AnimationUtil;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.dialog.adapter.CastingListAdapter;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.HeyTowerItemDecoration;

import java.util.ArrayList;

/*
铸卡界面dialog
 */
public class CastingDialog extends AbstractDialog implements DialogInterface.OnCancelListener, View.OnClickListener {

    private LinearLayout layoutContent;
    private AppCompatImageView imgCancel;
    private AppCompatTextView tvCompose;
    private CommonRecyclerView rvCard;
    private CastingListAdapter listAdapter;
    private CallBack callBack;
    /**
     * Read only in initViewsBeforeShow, so a new bean shows up only when that method runs again.
     */
    private CastingPreEjectBean bean;
    /**
     * Never used inside the dialog except to pass them, unchanged, to the callback.
     */
    private int pos, num;
    /**
     * Index of the item flagged as the current card. It is -1 when no item is flagged.
     */
    private int cur = -1;

    public CastingDialog(Context context) {
        super(context, R.style.AlertDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_casting);
        imgCancel = findViewById(R.id.imgCancel);
        tvCompose = findViewById(R.id.tvCompose);
        layoutContent = findViewById(R.id.layoutContent);
        layoutContent.setBackground(ResourceUtil.getDrawable(R.drawable.shape_bg_ffffff_s10));
        rvCard = findViewById(R.id.rvCard);
        //用于绑定数据
        listAdapter = new CastingListAdapter(new ArrayList<>());
        //卡牌列表（3列）
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        rvCard.setLayoutManager(gridLayoutManager);
        rvCard.addItemDecoration(new HeyTowerItemDecoration(3, SizeUtils.dp2px(7), false));
        rvCard.setAdapter(listAdapter);
        imgCancel.setOnClickListener(this);
        tvCompose.setOnClickListener(this);
        //首次打开时播放提示动效
        if (TJSKVConfigImpl.getTjsConfigImpl().getInt("casting", 0) == 0) {
            TJSKVConfigImpl.getTjsConfigImpl().setInt("casting", 1);
            AnimationUtil.scaleView(getContext(), tvCompose);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgCancel) {
            dismiss();
        } else if (v.getId() == R.id.tvCompose) {
            // A selected position of -1 means no card is selected, so the callback is not called.
            if (listAdapter.getSelPos() == -1) {
                ToastUtils.showShort("请选择一张卡！");
                return;
            }
            // Picking the card that is already current closes the dialog without calling the
            // callback.
            if (listAdapter.getSelPos() == cur) {
                dismiss();
                return;
            }
            // Sends the item at the selected position. For example, a selection at 2 with pos 5
            // and num 1 sends data[2], 5 and 1.
            callBack.onItemClick(listAdapter.getData().get(listAdapter.getSelPos()), getPos(), getNum());
        }
    }

    @Override
    protected void initViewsBeforeShow() {
        // A null or empty list skips everything, so the adapter, cur and the click listener keep
        // their earlier state.
        if (bean != null && bean.getList() != null && bean.getList().size() > 0) {
            if (listAdapter != null) {
                listAdapter.setNewData(bean.getList());
                // Reset before the scan so that a list with no flagged card leaves cur at -1. The
                // adapter's selection is not reset here.
                cur = -1;
                // If more than one item is flagged, the last one wins for both cur and the
                // selection.
                for (int i = 0; i < listAdapter.getData().size(); i++) {
                    if (listAdapter.getData().get(i).getIs_cur_card() == 1) {
                        cur = i;
                        listAdapter.setSelPos(i);
                    }
                }
                // Each call replaces the listener, so reopening the dialog does not stack
                // handlers.
                listAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                    //阻止点击使用卡不能选中
                    if (listAdapter.getData().get(position).getIs_use() == 1) {
                        ToastUtils.safeToast("该卡已使用");
                        return;
                    }
                    listAdapter.setSelPos(position);
                    // Rebinds every row, so both the old and the new selected cell are redrawn.
                    listAdapter.notifyDataSetChanged();
                });
            }
        }
    }

    public CastingPreEjectBean getBean() {
        return bean;
    }

    public void setBean(CastingPreEjectBean bean) {
        this.bean = bean;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public interface CallBack {
        /**
         * Gets the chosen list item together with the pos and num that were set on the dialog.
         */
        void onItemClick(CastingPreEjectBean.ListBean bean, int pos, int num);
    }

    public CallBack callBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
