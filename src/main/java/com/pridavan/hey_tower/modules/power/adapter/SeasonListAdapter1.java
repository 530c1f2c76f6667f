/*
 * Fills item_season1 ranking rows with nickname, stardust count and avatar. Places 1 to 3 show a
 * level icon in a colour for that place. Any other place shows its number as text in black. A tap
 * on layoutUser is registered for the hosting screen to handle.
 */
package com.pridavan.hey_tower.modules.power.adapter;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.SeasonBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.ResourceUtil;
import com.pridavan.hey_tower.R;

import java.util.List;

public class SeasonListAdapter1 extends BaseQuickAdapter<SeasonBean.RankingListBean, BaseViewHolder> {

    public SeasonListAdapter1(List<SeasonBean.RankingListBean> roomTypeBeanList) {
        super(R.layout.item_season1, roomTypeBeanList);
    }

    @Override
    protected void convert(BaseViewHolder helper, SeasonBean.RankingListBean item) {
        // The tap is registered before any view is filled, so it is in place for every row
        // whatever its sort value.
        helper.addOnClickListener2(R.id.layoutUser);

        AppCompatImageView imgLevel = helper.findViewById(R.id.imgLevel);
        AppCompatImageView imgUserHeadImg = helper.findViewById(R.id.imgUserHeadImg);
        AppCompatTextView tvSort = helper.findViewById(R.id.tvSort);
        AppCompatTextView tvName = helper.findViewById(R.id.tvName);
        AppCompatTextView tvStardustNum = helper.findViewById(R.id.tvStardustNum);

        tvName.setText(item.getNickname());
        // The count is shown as a plain number, with no formatting.
        tvStardustNum.setText(String.valueOf(item.getCurrent_season_stardust_count()));

        GlideUtil.loadAvatarImage(mContext, item.getHead_img(), imgUserHeadImg);

        // Every branch sets the visibility of both imgLevel and tvSort and the colour of both
        // texts, so a recycled row never keeps an older place's look.
        switch (item.getSort()) {
            case 1:
                //等级图标
                ExViewUtil.show(imgLevel);
                ExViewUtil.gone(tvSort);
                //名字颜色
                tvName.setTextColor(ResourceUtil.getColor(R.color.red_fc4868));
                //星尘数颜色
                tvStardustNum.setTextColor(ResourceUtil.getColor(R.color.red_fc4868));
                // The first three places each have their own drawable and colour. For example,
                // sort 2 gets content_ic_star2 with color_5586AA.
                imgLevel.setImageResource(R.drawable.content_ic_star1);
                break;
            case 2:
                ExViewUtil.show(imgLevel);
                ExViewUtil.gone(tvSort);
                tvName.setTextColor(ResourceUtil.getColor(R.color.color_5586AA));
                tvStardustNum.setTextColor(ResourceUtil.getColor(R.color.color_5586AA));
                imgLevel.setImageResource(R.drawable.content_ic_star2);
                break;
            case 3:
                ExViewUtil.show(imgLevel);
                ExViewUtil.gone(tvSort);
                tvName.setTextColor(ResourceUtil.getColor(R.color.color_A88C64));
                tvStardustNum.setTextColor(ResourceUtil.getColor(R.color.color_A88C64));
                imgLevel.setImageResource(R.drawable.content_ic_star3);
                break;
            // Any value other than 1 to 3, including 0 or a negative number, lands here and shows
            // that value as text. For example, sort 7 shows "7".
            default:
                ExViewUtil.gone(imgLevel);
                ExViewUtil.show(tvSort);
                tvName.setTextColor(ResourceUtil.getColor(R.color.black));
                tvStardustNum.setTextColor(ResourceUtil.getColor(R.color.black));
                ExViewUtil.safeSetText(tvSort, String.valueOf(item.getSort()));
                break;
        }
    }
}
