/*
 * Binds each received-work comment entry to one item_comment_work row. Each row shows the
 * commenter's nickname, avatar and official badge, a bracketed title, fixed content and user-type
 * labels, and a relative time. The base adapter calls convert once per bound row, and taps on the
 * two registered views go through its child-click mechanism.
 */
package com.pridavan.hey_tower.modules.mine.adapter;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.obrirex.bean.MyReceiveWorkBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.BigDecimalUtil;
import com.obrirex.util.TimeUtils;
import com.pridavan.hey_tower.R;

import java.util.List;

public class CommentWorkListAdapter extends BaseQuickAdapter<MyReceiveWorkBean.ListBean, BaseViewHolder> {
    public CommentWorkListAdapter(@Nullable List<MyReceiveWorkBean.ListBean> data) {
        super(R.layout.item_comment_work, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyReceiveWorkBean.ListBean item) {
        AppCompatImageView imgUserHead = helper.findViewById(R.id.imgUserHeadImg);
        AppCompatImageView imgUserLevel = helper.findViewById(R.id.imgOfficial);

        helper.setText(R.id.tvName, item.getUser_info().getNickname());
        // Joins the ability name, course level and practice name: ability "Sketch", level 3 and
        // practice "Lines" give 【Sketch】3-Lines.
        helper.setText(R.id.tvTitle,"【" + item.getAbility_info().getName()+"】"+item.getCourse_grade_info().getLevel()+"-"+item.getPractice_name());
        helper.setText(R.id.tvContent, "点评了你的作业");

        helper.setText(R.id.tvUserType, "老师");
        helper.addOnClickListener2(R.id.layoutCommentWork, R.id.layoutHead);
        GlideUtil.loadAvatarImage(mContext, item.getUser_info().getHead_img(), imgUserHead);
        imgUserLevel.setVisibility(item.getUser_info().getIs_official() == 1 ? View.VISIBLE : View.GONE);

        // The comment time is multiplied by 1000 with zero decimals before relative-time
        // formatting, so 90 becomes 90000.
        helper.setText(R.id.tvDate,TimeUtils.getFriendlyTimeSpanByNow(BigDecimalUtil.mul(1000, item.getComment_time(), 0)));
    }
}
