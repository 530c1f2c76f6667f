/*
 * Binds replies to item_second_list rows, taking avatar, nickname, content, time, likes and like
 * state from each item's user object. When the item has a touser, a reply marker and that user's
 * nickname are shown; otherwise both are hidden. Taps on the like area, content, target nickname,
 * user name and avatar are registered for the host to handle.
 */
package com.pridavan.hey_tower.modules.my.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.common.bean.MineCommentDetailBean;
import com.common.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

public class DynamicDetailSecondAdapter extends BaseQuickAdapter<MineCommentDetailBean.ChildCommentListBean, BaseViewHolder> {

    public DynamicDetailSecondAdapter(List<MineCommentDetailBean.ChildCommentListBean> data) {
        super(R.layout.item_second_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineCommentDetailBean.ChildCommentListBean item) {
        AppCompatImageView imgFirstHead = helper.findViewById(R.id.imgFirstHead);
        GlideUtil.loadAvatarImage(item.getUser().getHead_img(), imgFirstHead);

        helper.setText(R.id.tvUserName, item.getUser().getNickname());
        helper.setText(R.id.tvComment, item.getUser().getContent());
        helper.setText(R.id.tvDate, item.getUser().getTime());
        // The count is converted to a String so it is shown as text.
        helper.setText(R.id.tvThumbsNum, String.valueOf(item.getUser().getPraise_count()));

        AppCompatTextView tvReply = helper.findViewById(R.id.tvReply);
        AppCompatTextView tvVisitor = helper.findViewById(R.id.tvVisitor);

        helper.addOnClickListener(R.id.rlThumbs, R.id.tvComment, R.id.tvVisitor, R.id.tvUserName, R.id.imgFirstHead);

        AppCompatImageView imgThumbs = helper.findViewById(R.id.imgThumbs);
        // Selected only when is_praise equals 1, so any other value clears a recycled row's state.
        imgThumbs.setSelected(item.getUser().getIs_praise() == 1);

        // Both branches set the visibility of both views, so a recycled row does not keep the
        // previous reply's target.
        if (item.getTouser() != null) {
            tvReply.setVisibility(View.VISIBLE);
            tvVisitor.setVisibility(View.VISIBLE);
            tvVisitor.setText(item.getTouser().getNickname());
        } else {
            tvReply.setVisibility(View.GONE);
            tvVisitor.setVisibility(View.GONE);
        }

    }
}
