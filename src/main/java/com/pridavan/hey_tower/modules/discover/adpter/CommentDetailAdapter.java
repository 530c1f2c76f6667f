/*
 * Binds each reply in a comment's detail list to a row, filling avatar, official badge, liked
 * state, name, text, relative time and like count from the reply's user object. It registers the
 * tappable child views with the adapter's click listener groups, so the host reacts by view id.
 * When the reply is addressed to another user, that user's name is shown with a reply label;
 * otherwise both views are hidden.
 */
package com.pridavan.hey_tower.modules.discover.adpter;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.CommentDetailBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.BigDecimalUtil;
import com.obrirex.util.TimeUtils;
import com.pridavan.hey_tower.R;

import java.util.List;

public class CommentDetailAdapter extends BaseQuickAdapter<CommentDetailBean.ChildCommentListBean, BaseViewHolder> {

    public CommentDetailAdapter(@Nullable List<CommentDetailBean.ChildCommentListBean> data) {
        super(R.layout.item_second_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentDetailBean.ChildCommentListBean item) {
        AppCompatImageView imgUserImg = helper.findViewById(R.id.imgUserImg);
        AppCompatImageView imgLike = helper.findViewById(R.id.imgLike);
        AppCompatImageView imgOfficial = helper.findViewById(R.id.imgOfficial);

        GlideUtil.loadAvatarImage(mContext, item.getUser().getHead_img(), imgUserImg);
        int is_official = item.getUser().getIs_official();
        imgOfficial.setVisibility(is_official == 1 ? View.VISIBLE : View.GONE);

        int is_praise = item.getUser().getIs_praise();
        imgLike.setSelected(is_praise == 1);
        helper.setText(R.id.tvName, item.getUser().getNickname());
        helper.setText(R.id.tvContent, item.getUser().getContent());
        // create_at is multiplied by 1000 at zero decimal places before being formatted relative
        // to now. For example, 1700 becomes 1700000.
        helper.setText(R.id.tvDate, TimeUtils.getFriendlyTimeSpanByNow(BigDecimalUtil.mul(1000, item.getUser().getCreate_at(), 0)));

        helper.setText(R.id.tvLikeNum, String.valueOf(item.getUser().getPraise_count()));
        helper.addOnClickListener(R.id.rlLike, R.id.imgUserImg, R.id.tvName, R.id.tvVisitor);
        helper.addOnClickListener2(R.id.tvContent,R.id.layoutComment);

        AppCompatTextView tvReply = helper.findViewById(R.id.tvReply);
        AppCompatTextView tvVisitor = helper.findViewById(R.id.tvVisitor);
        // Both views are set explicitly in each branch, because a recycled row may still show a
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
