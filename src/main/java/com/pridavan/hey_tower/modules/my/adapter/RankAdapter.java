/*
 * Shows title badges as item_rank_list tiles with one chosen position held in selPos. Owned titles
 * (is_have 1) appear at full opacity and are selected when their adapter position matches selPos.
 * Others appear at half opacity and stay unselected. Changing selPos takes effect only when rows
 * are bound again.
 */
package com.pridavan.hey_tower.modules.my.adapter;

import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.bean.RankListBean;
import com.obrirex.glide.GlideApp;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.Utils;
import com.pridavan.hey_tower.R;

import java.util.List;

public class RankAdapter extends BaseQuickAdapter<RankListBean.TitleListBean, BaseViewHolder> {

    public RankAdapter(List<RankListBean.TitleListBean> mData) {
        super(R.layout.item_rank_list, mData);
    }

    /**
     * Starts at -1, which no adapter position equals, so nothing is selected at first.
     */
    private int selPos = -1;

    public void setSelPos(int pos) {
        this.selPos = pos;
    }

    public int getSelPos() {
        return selPos;
    }


    @Override
    protected void convert(BaseViewHolder helper, RankListBean.TitleListBean item) {
        helper.setText(R.id.tvRankTitle, item.getTitle_name());
        AppCompatImageView imgRank = helper.findViewById(R.id.imgRank);
        // The load uses the application context, with disk caching disabled and the memory cache
        // allowed.
        GlideApp.with(Utils.getApp()).load(item.getTitle_logo())
                .centerCrop()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .dontAnimate()
                .into(imgRank);

        helper.addOnClickListener2(R.id.layoutRank);

        LinearLayout layoutRank = helper.findViewById(R.id.layoutRank);

        // With selPos 2, an owned title at position 2 is selected and other owned titles are not.
        // An unowned title stays unselected even at position 2, since its branch always clears
        // selection.
        if (item.getIs_have() == 1) {
            layoutRank.setAlpha(1F);
            layoutRank.setSelected(selPos == helper.getAdapterPosition());
        } else {
            layoutRank.setAlpha(0.5F);
            layoutRank.setSelected(false);
        }
    }
}
