/*
 * Binds one card per row: cover image, star rating, a "name-son_name" title, quality label and
 * colours, grade image, a horizontal row of icons from getArr_fetters_icon and the put-in status.
 * Quality codes 1 to 5 drive the label, its text colour and the card background through three
 * parallel switches, so a new code has to be added to all three. Clicks on the card and on the
 * put-in button are registered as child clicks for the owning screen to handle.
 */
package com.pridavan.hey_tower.modules.autokr.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;

import com.obrirex.bean.LearningCardListBean;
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

public class AutoKrAllCardAdapter extends BaseQuickAdapter<LearningCardListBean.ListBean, BaseViewHolder> {

    public AutoKrAllCardAdapter(List<LearningCardListBean.ListBean> data) {
        super(R.layout.item_card_all, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, LearningCardListBean.ListBean bean) {
        CardView cardView = (CardView) holder.findViewById(R.id.cardView);
        AppCompatImageView imgCover = (AppCompatImageView) holder.findViewById(R.id.imgCover);
        AppCompatTextView tvName = (AppCompatTextView) holder.findViewById(R.id.tvName);
        AppCompatTextView tvLevel = (AppCompatTextView) holder.findViewById(R.id.tvLevel);
        AppCompatTextView tvStatus = (AppCompatTextView) holder.findViewById(R.id.tvStatus);
        AppCompatImageView imgLevel = (AppCompatImageView) holder.findViewById(R.id.imgLevel);
        AppCompatTextView tvInto = (AppCompatTextView) holder.findViewById(R.id.tvInto);
        RatingBar rtbLevel = (RatingBar) holder.findViewById(R.id.rtbLevel);
        CommonRecyclerView rvYoke = (CommonRecyclerView) holder.findViewById(R.id.rvYoke);

        //封面
        GlideUtil.loadGrayscaleImage(mContext, bean.getHead_image(), imgCover, 5);
        //星级
        rtbLevel.setStar(bean.getStar());
        //名称
        tvName.setText(bean.getName() + "-" + bean.getSon_name());
        //等级
        tvLevel.setText(name(bean.getQuality()));
        // nameColor returns a colour resource id, so it goes through ResourceUtil.getColor;
        // nameBgColor returns a colour value that is passed on directly.
        tvLevel.setTextColor(ResourceUtil.getColor(nameColor(bean.getQuality())));
        //等级图
        if (TextUtils.isEmpty(bean.getWork_score_info().getName())) {
            ExViewUtil.gone(imgLevel);
        } else {
            ExViewUtil.show(imgLevel);
            setLevelImg(imgLevel, bean.getWork_score_info().getName());
        }

        //设置卡片等级颜色兼容处理
        cardView.setCardBackgroundColor(nameBgColor(bean.getQuality()));

        //羁绊
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
        gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        // The layout manager and adapter are set only when there is at least one icon; otherwise the adapter is cleared.
        if (bean.getArr_fetters_icon() != null && bean.getArr_fetters_icon().size() > 0) {
            PooYokeListAdapter adapter = new PooYokeListAdapter(bean.getArr_fetters_icon());
            rvYoke.setLayoutManager(gridLayoutManager);
            rvYoke.setAdapter(adapter);
        } else {
            rvYoke.setAdapter(null);
        }

        //放入中状态
        if (bean.getSynthesis_status() == 1) {
            ExViewUtil.gone(tvStatus);
            ExViewUtil.show(tvInto);
        } else if (bean.getSynthesis_status() == 3) {
            ExViewUtil.gone(tvInto);
            ExViewUtil.show(tvStatus);
        } else {
            ExViewUtil.gone(tvInto);
            ExViewUtil.gone(tvStatus);
        }

        // The whole card and the put-in button both report through the item child click listener,
        // which tells them apart by view id.
        holder.addOnClickListener2(R.id.cardView);
        holder.addOnClickListener2(R.id.tvInto);
    }

    //等级图设置
    private void setLevelImg(AppCompatImageView iv, String name) {

        if (TextUtils.isEmpty(name))
            return;

        if (iv == null)
            return;
        switch (name) {
            case "S+":
                iv.setImageResource(R.drawable.content_icon_rate_ss);
                break;
            case "S":
                iv.setImageResource(R.drawable.content_icon_rate_s);
                break;
            case "A":
                iv.setImageResource(R.drawable.content_icon_rate_a);
                break;
            case "B":
                iv.setImageResource(R.drawable.content_icon_rate_b);
                break;
            case "C":
                iv.setImageResource(R.drawable.content_icon_rate_c);
                break;
            case "D":
                iv.setImageResource(R.drawable.content_icon_rate_d);
                break;
            case "E":
                iv.setImageResource(R.drawable.content_icon_rate_e);
                break;
            case "F":
                iv.setImageResource(R.drawable.content_icon_rate_f);
                break;


        }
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
        return ResourceUtil.getColor(R.color.white);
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
