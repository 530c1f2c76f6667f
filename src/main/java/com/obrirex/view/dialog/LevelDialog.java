/*
 * Shows a bottom-sheet list of grade levels and reports the row the user taps. setList stores the
 * beans and setSel stores a selected index. onCreate builds LevelAdapter from the stored list
 * inside a reversed vertical RecyclerView, and initViewsBeforeShow reapplies the stored index.
 * Tapping a row's layoutLevel passes its level string, id and position to CallBack and cancels the
 * dialog, while a tap on layoutBackground only cancels.
 */
package com.obrirex.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obrirex.R;
import com.obrirex.bean.GradeListBean;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.ResourceUtil;
import com.obrirex.view.dialog.style.AbstractDialogStyle;
import com.obrirex.view.dialog.style.BottomDialogStyle;
import com.obrirex.view.recyclerview.CommonRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class LevelDialog extends AbstractDialog implements DialogInterface.OnCancelListener, View.OnClickListener {

    private CommonRecyclerView rvLevel;
    private LinearLayout layoutContent;
    private LevelDialog.CallBack callBack;
    private LevelAdapter levelAdapter;
    /**
     * Starts as an empty list, so onCreate has something to hand the adapter when setList was
     * never called.
     */
    private List<GradeListBean.ListBean> list = new ArrayList<>();
    /**
     * Kept here because the adapter may not exist or hold data yet when the index is given.
     */
    private int sel;

    public LevelDialog(@NonNull Context context) {
        super(context, R.style.ActionSheet);
    }

    @Override
    protected AbstractDialogStyle defaultDialogStyle() {
        return new BottomDialogStyle(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layoutBackground) {
            cancel();
        }

    }

    @Override
    protected void initViewsBeforeShow() {
        setSel(sel);

    }

    /**
     * Pushes the index to the adapter only when it holds rows; otherwise initViewsBeforeShow
     * applies it later. The full notifyDataSetChanged redraws every row, so the previously
     * selected row loses its state.
     */
    public void setSel(int sel) {
        this.sel = sel;
        if (levelAdapter!=null&&levelAdapter.getData().size()>0){
            levelAdapter.setSelPos(sel);
            levelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A null or empty list is stored but not handed to the adapter, which keeps its previous rows.
     * If this is called before onCreate, onCreate replaces the adapter made here with one built
     * from the same stored list.
     */
    public void setList(List<GradeListBean.ListBean> list) {
        this.list = list;
        if (list != null && list.size() > 0) {
            if (levelAdapter == null) {
                levelAdapter = new LevelAdapter(this.list);
            }
            levelAdapter.setNewData(list);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_level);
        getDialogStyleImpl().setupOnCreate();
        rvLevel = findViewById(R.id.rvLevel);
        layoutContent = findViewById(R.id.layoutContent);
        layoutContent.setBackground(ResourceUtil.getDrawable(R.drawable.shape_bg_ffffff_t20_b0));
        findViewById(R.id.layoutBackground).setOnClickListener(this);
        levelAdapter = new LevelAdapter(list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Reversed layout puts position 0 at the bottom of the sheet: items A, B, C appear as C,
        // B, A from top to bottom, while the positions reported to CallBack still follow list
        // order.
        layoutManager.setReverseLayout(true);
        rvLevel.setHasFixedSize(true);
        rvLevel.setLayoutManager(layoutManager);
        rvLevel.setItemAnimator(null);
        rvLevel.setAdapter(levelAdapter);
        levelAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                GradeListBean.ListBean bean = (GradeListBean.ListBean) adapter.getData().get(position);
                if (view.getId() == R.id.layoutLevel) {
                    callBack.onItemClick(bean.getLevel(), bean.getId(), position);
                    cancel();
                }

            }
        });
    }

    public LevelDialog.CallBack callBack() {
        return callBack;
    }

    public void setCallBack(LevelDialog.CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void onItemClick(String level, int id, int position);
    }

    class LevelAdapter extends BaseQuickAdapter<GradeListBean.ListBean, BaseViewHolder> {
        /**
         * -1 matches no adapter position, so no row is marked selected until setSelPos gets a real
         * index.
         */
        private int selPos = -1;

        public LevelAdapter(List<GradeListBean.ListBean> list) {
            super(R.layout.item_level, list);
        }

        public void setSelPos(int selPos) {
            this.selPos = selPos;
        }

        public int getSelPos() {
            return selPos;
        }

        @Override
        protected void convert(BaseViewHolder holder, GradeListBean.ListBean item) {
            AppCompatImageView imgLevel = holder.findViewById(R.id.imgLevel);
            AppCompatTextView tvLevel = holder.findViewById(R.id.tvLevel);
            // Only the four level strings LV1 to LV4 pick an icon; any other level sets no image
            // here.
            if (item.getLevel().equals("LV1")) {
                imgLevel.setImageResource(R.drawable.ic_lv1);
            } else if (item.getLevel().equals("LV2")) {
                imgLevel.setImageResource(R.drawable.ic_lv2);
            } else if (item.getLevel().equals("LV3")) {
                imgLevel.setImageResource(R.drawable.ic_lv3);
            } else if (item.getLevel().equals("LV4")) {
                imgLevel.setImageResource(R.drawable.ic_lv4);
            }
            tvLevel.setText(item.getName());
            // Example: with selPos 2, only the row at adapter position 2 gets the selected state,
            // which its layout can style.
            tvLevel.setSelected(selPos == holder.getAdapterPosition());
            // Registers layoutLevel so its taps reach the child-click listener set in onCreate,
            // which checks for this id.
            holder.addOnClickListener2(R.id.layoutLevel);
        }
    }
}
