/*
 * Binds each top-level comment under a post, filling avatar, official badge, liked state, name,
 * text, relative time and like count from its comment object. When the comment has replies, a
 * preview block shows the total reply count and one reply's details. The block and its "all
 * replies" label are then registered for clicks so the host can open the full thread. Comments
 * without replies hide the block.
 */
package com.pridavan.hey_tower.modules.discover.adpter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.obrirex.bean.CommentListBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.BigDecimalUtil;
import com.obrirex.util.TimeUtils;
import com.pridavan.hey_tower.R;

import java.util.List;

public class DynamicDetailCommentAdapter extends BaseQuickAdapter<CommentListBean, BaseViewHolder> {
    public DynamicDetailCommentAdapter(@Nullable List<CommentListBean> data) {
        super(R.layout.item_frist_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentListBean item) {
        AppCompatImageView imgUserImg = helper.findViewById(R.id.imgUserImg);
        AppCompatImageView imgLike = helper.findViewById(R.id.imgLike);
        AppCompatImageView imgOfficial = helper.findViewById(R.id.imgOfficial);
        GlideUtil.loadAvatarImage(mContext, item.getComment().getHead_img(), imgUserImg);
        int is_official = item.getComment().getIs_official();
        imgOfficial.setVisibility(is_official == 1 ? View.VISIBLE : View.GONE);
        int is_praise = item.getComment().getIs_praise();
        imgLike.setSelected(is_praise == 1);
        helper.setText(R.id.tvName, item.getComment().getNickname());
        helper.setText(R.id.tvContent, item.getComment().getContent());
        // The comment time is multiplied by 1000 at zero decimal places before the relative-time
        // formatter gets it. For example, 1700 becomes 1700000.
        helper.setText(R.id.tvDate, TimeUtils.getFriendlyTimeSpanByNow(BigDecimalUtil.mul(1000, item.getComment().getTime(), 0)));
        helper.setText(R.id.tvLikeNum, String.valueOf(item.getComment().getPraise_count()));
        helper.addOnClickListener(R.id.rlLike, R.id.imgUserImg, R.id.tvName);
        helper.addOnClickListener2(R.id.layoutComment,R.id.tvContent);


        RelativeLayout layoutSecond = helper.findViewById(R.id.layoutSecond);
        // The block is shown based on getChildCommentCount, but the preview loop runs over
        // getChildCommentList. The label uses the count; for example, 12 gives "共12条回复" even if
        // the list holds fewer entries.
        if (item.getChildCommentCount() > 0) {
            layoutSecond.setVisibility(View.VISIBLE);
            helper.setText(R.id.tvAllComment, "共" + item.getChildCommentCount() + "条回复");
            // Every pass writes into the same single set of preview views, so after the loop they
            // hold the last reply in the list.
            for (int i = 0; i < item.getChildCommentList().size(); i++) {
                AppCompatImageView imgSecondImg = helper.findViewById(R.id.imgSecondImg);
                AppCompatImageView imgSecondOfficial = helper.findViewById(R.id.imgSecondOfficial);
                imgSecondOfficial.setVisibility(item.getChildCommentList().get(i).getUser().getIs_official() == 1 ? View.VISIBLE : View.GONE);
                GlideUtil.loadAvatarImage(mContext, item.getChildCommentList().get(i).getUser().getHead_img(), imgSecondImg);
                helper.setText(R.id.tvSecondName, item.getChildCommentList().get(i).getUser().getNickname());
                helper.setText(R.id.tvSecondContent, item.getChildCommentList().get(i).getUser().getContent());
                // The reply line names the parent comment's author as the one being replied to.
                helper.setText(R.id.tvHfName, item.getComment().getNickname());
                helper.setText(R.id.tvSecondDate, TimeUtils.getFriendlyTimeSpanByNow(BigDecimalUtil.mul(1000, item.getChildCommentList().get(i).getUser().getTime(), 0)));
            }
            helper.addOnClickListener(R.id.tvAllComment, R.id.layoutSecond);
        } else {
            layoutSecond.setVisibility(View.GONE);
        }

    }

}
