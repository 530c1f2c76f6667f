/*
 * Shows at least five card slots: filled slots render a card much like the all-card list, and the
 * rest render as numbered empty slots. getItemCount pads the row count up to five. getItemViewType
 * marks the first padded position as TYPE_ADD and every other position as TYPE_ALL. convert treats
 * a null bean as an empty slot and numbers it from its layout position.
 */
package com.pridavan.hey_tower.modules.autokr.adapter;

import android.graphics.Color;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;

import com.obrirex.bean.MySoltListBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.ResourceUtil;
import com.obrirex.view.cardview.CardView;
import com.obrirex.view.custom.RatingBar;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.pridavan.hey_tower.R;

import java.util.List;

public class AutoKrCardSlotAdapter extends BaseQuickAdapter<MySoltListBean.ListBean, BaseViewHolder> {
    /**
     * TYPE_ADD is the position right after the last data row; TYPE_ALL is every other position.
     */
    public static final int TYPE_ADD = 1;
    public static final int TYPE_ALL = 2;

    public AutoKrCardSlotAdapter(List<MySoltListBean.ListBean> data) {
        super(R.layout.item_card_slot, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MySoltListBean.ListBean bean) {
        CardView cardView = (CardView) holder.findViewById(R.id.cardView);
        RelativeLayout rlEmpty = (RelativeLayout) holder.findViewById(R.id.rlEmpty);
        AppCompatImageView imgCover = (AppCompatImageView) holder.findViewById(R.id.imgCover);
        AppCompatTextView tvName = (AppCompatTextView) holder.findViewById(R.id.tvName);
        AppCompatTextView tvLevel = (AppCompatTextView) holder.findViewById(R.id.tvLevel);
        RatingBar rtbLevel = (RatingBar) holder.findViewById(R.id.rtbLevel);
        CommonRecyclerView rvYoke = (CommonRecyclerView) holder.findViewById(R.id.rvYoke);

        if (bean == null) {
            //空卡槽
            ExViewUtil.gone(cardView);
            ExViewUtil.show(rlEmpty);

            AppCompatTextView tvNum = (AppCompatTextView) holder.findViewById(R.id.tvNum);
            AppCompatTextView tvHint = (AppCompatTextView) holder.findViewById(R.id.tvHint);
            AppCompatTextView tvNum2 = (AppCompatTextView) holder.findViewById(R.id.tvNum2);

            // The hint is shown only on the first position.
            if (holder.getLayoutPosition() == 0) {
                ExViewUtil.show(tvHint);
            } else {
                ExViewUtil.hide(tvHint);
            }
            // Slot numbers are one-based from the layout position: position 2 shows "03" and "#3".
            tvNum.setText("0" + (holder.getLayoutPosition() + 1));
            tvNum2.setText("#" + (holder.getLayoutPosition() + 1));
        } else {
            //正常卡槽
            ExViewUtil.gone(rlEmpty);
            ExViewUtil.show(cardView);


            //封面
            GlideUtil.loadGrayscaleImage(mContext, bean.getHead_image(), imgCover, 5);
            //星级
            rtbLevel.setStar(bean.getStar());
            //名称
            tvName.setText(bean.getName() + "-" + bean.getSon_name());
            //等级
            tvLevel.setTextColor(ResourceUtil.getColor(nameColor(bean.getQuality())));
            tvLevel.setText(name(bean.getQuality()));

            //设置卡片等级颜色兼容处理
            cardView.setCardBackgroundColor(nameBgColor(bean.getQuality()));

            //羁绊
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
            gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
            rvYoke.setHasFixedSize(true);
            // The layout manager and icon adapter are set only when icons exist; otherwise the
            // adapter is cleared so a recycled holder does not keep the previous card's icons.
            if (bean.getArr_fetters_icon() != null && bean.getArr_fetters_icon().size() > 0) {
                PooYokeListAdapter adapter = new PooYokeListAdapter(bean.getArr_fetters_icon());
                rvYoke.setLayoutManager(gridLayoutManager);
                rvYoke.setAdapter(adapter);
            } else {
                rvYoke.setAdapter(null);
            }
        }

        // Registered for empty slots as well, although their card view is gone at that point.
        holder.addOnClickListener2(R.id.cardView);
    }

    //品质背景色设置
    private int nameBgColor(int quality) {
        switch (quality) {
            case 1://普通
                return Color.parseColor("#E1E1E1");
            case 2://良好
                return Color.parseColor("#BFEBDD");
            case 3://优秀
                return Color.parseColor("#B7D3F8");
            case 4://史诗
                return Color.parseColor("#F8C2F6");
            case 5://传说
                return Color.parseColor("#F9E1CF");
        }
        return Color.parseColor("#FFFFFF");
    }

    /**
     * Pads to five rows while there are fewer than five items: size 2 returns 2 + 3 = 5, size 0
     * returns 5, and five or more return the size unchanged.
     */
    @Override
    public int getItemCount() {
        int size = mData.size();
        switch (size) {
            case 0:
                return mData.size() + 5;
            case 1:
                return mData.size() + 4;
            case 2:
                return mData.size() + 3;
            case 3:
                return mData.size() + 2;
            case 4:
                return mData.size() + 1;
            default:
                return mData.size();
        }
    }

    /**
     * True only for the first position past the data, for example position 2 when two items exist;
     * with five or more items no counted position matches.
     */
    private boolean isShowAddItem(int position) {
        //判断是否为 add 布局
        return position == mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_ADD;
        } else {
            return TYPE_ALL;
        }
    }

    //等级名称
    private String name(int quality) {
        switch (quality) {
            case 1:
                return "普通";
            case 2:
                return "良好";
            case 3:
                return "优秀";
            case 4:
                return "史诗";
            case 5:
                return "传说";
        }
        return "";
    }

    //等级名称颜色
    private int nameColor(int quality) {
        switch (quality) {
            case 1://普通
                return R.color.color_7A7A7A;
            case 2://良好
                return R.color.color_4DAF98;
            case 3://优秀
                return R.color.color_518BEE;
            case 4://史诗
                return R.color.color_D649D1;
            case 5://传说
                return R.color.color_E26F17;
        }
        return R.color.white;
    }
}
