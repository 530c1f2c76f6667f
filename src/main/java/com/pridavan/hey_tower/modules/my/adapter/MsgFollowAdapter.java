/*
 * Fills the item_msg_detail row for new-follower notices with avatar, nickname, the fixed line
 * 关注了你哟~ and the date. Only the avatar is registered for child clicks.
 */
package com.pridavan.hey_tower.modules.my.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.common.bean.MyFollowMsgBean;
import com.common.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

public class MsgFollowAdapter extends BaseQuickAdapter<MyFollowMsgBean.NewFollowListBean, BaseViewHolder> {
    public MsgFollowAdapter(List<MyFollowMsgBean.NewFollowListBean> mData) {
        super(R.layout.item_msg_detail, mData);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyFollowMsgBean.NewFollowListBean item) {
        AppCompatImageView imgHead = helper.findViewById(R.id.imgHead);
        AppCompatTextView tvContent = helper.findViewById(R.id.tvContent);
        GlideUtil.loadAvatarImage(item.getHead_img(), imgHead);
        helper.setText(R.id.tvName, item.getNickname());
        helper.setText(R.id.tvDetail, "关注了你哟~");
        helper.setText(R.id.tvDate, item.getCreate_time());
        helper.addOnClickListener(R.id.imgHead);
        // Follow notices carry no content snippet, so the text preview is hidden on every bind,
        // including rows reused from other items.
        tvContent.setVisibility(View.GONE);

    }
}
