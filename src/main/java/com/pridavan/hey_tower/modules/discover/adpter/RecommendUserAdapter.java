/*
 * Binds each recommended user to item_recommend_user with nickname, avatar and official badge.
 * Taps on the add button and on the avatar are registered with the base adapter so the owner can
 * handle them.
 */
package com.pridavan.hey_tower.modules.discover.adpter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.obrirex.bean.RecommendUserBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

/**
 * 发现推荐用户列表
 */
public class RecommendUserAdapter extends BaseQuickAdapter<RecommendUserBean.ListBean, BaseViewHolder> {
    public RecommendUserAdapter(List<RecommendUserBean.ListBean> data) {
        super(R.layout.item_recommend_user, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendUserBean.ListBean item) {
        helper.setText(R.id.tvName, item.getNickname());

        AppCompatImageView imgOfficial = (AppCompatImageView) helper.findViewById(R.id.imgOfficial);
        AppCompatImageView imgHead = (AppCompatImageView) helper.findViewById(R.id.imgHead);

        // Here any nonzero is_official shows the badge, and 0 removes it with GONE. The
        // follow-list and search-user rows show the badge only for 1 and use INVISIBLE.
        imgOfficial.setVisibility(item.getIs_official() == 0 ? View.GONE : View.VISIBLE);
        GlideUtil.loadAvatarImage(mContext,item.getHead_img(),imgHead);

        // Only the add button and the avatar have registered ids. The rest of the row reports no
        // child click.
        helper.addOnClickListener(R.id.imgAdd, R.id.imgHead);

    }
}
