/*
 * Binds each new author to the same row layout the hot-author list uses: avatar, nickname, a
 * second name line and a follow button. The button appears only for other users. It offers "关注"
 * with a registered child click when the author is not followed, and shows a grey, non-clickable
 * "已关注" once the author is followed.
 */
package com.pridavan.hey_tower.modules.tower.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.common.bean.FindTrendNewCreatorBean;
import com.common.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

public class TowerMoreNewAuthorAdapter extends BaseQuickAdapter<FindTrendNewCreatorBean, BaseViewHolder> {

    public TowerMoreNewAuthorAdapter(List<FindTrendNewCreatorBean> data) {
        super(R.layout.item_more_author, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FindTrendNewCreatorBean item) {
        AppCompatImageView imgHead = helper.findViewById(R.id.imgHead);
        GlideUtil.loadAvatarImage(item.getHead_img(), imgHead);
        helper.setText(R.id.tvAuthorTitle, item.getNickname());
        helper.setText(R.id.tvContent, item.getName());
        AppCompatTextView tvFollow = helper.findViewById(R.id.tvFollow);
        // tvStatus and imgHead are registered as child-click targets here; tvFollow only while not followed.
        helper.addOnClickListener(R.id.tvStatus, R.id.imgHead);
        // An is_self of 0 marks another user. Any other value hides the follow button.
        if (item.getIs_self() == 0) {
            //不是自己,显示
            tvFollow.setVisibility(View.VISIBLE);
            if (item.getIs_follow() == 0) {
                //未关注
                tvFollow.setText("关注");
                tvFollow.setBackgroundResource(R.drawable.shape_bg_ffc4868_s10);
                // Clickable is restored here because a recycled row may have been made
                // non-clickable while it showed a followed author.
                tvFollow.setClickable(true);
                helper.addOnClickListener(R.id.tvFollow);
            } else if (item.getIs_follow() == 1) {
                //已关注
                tvFollow.setClickable(false);
                tvFollow.setText("已关注");
                tvFollow.setBackgroundResource(R.drawable.shape_bg_9f9f9f_s10);
            }
        } else {
            //隐藏
            tvFollow.setVisibility(View.GONE);
        }
    }
}
