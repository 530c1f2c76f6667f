/*
 * Binds each "liked your …" message to the item_msg_praise row: the liker's trimmed nickname,
 * avatar, official badge, relative time, and a preview of the liked item. The preview shows either
 * the item's text or its first cover image, chosen by whether text and covers are present. A label
 * derived from the source type names what was liked. The content area, avatar and whole row are
 * registered for child clicks.
 */
package com.pridavan.hey_tower.modules.mine.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.PraiseListBean;
import com.obrirex.constants.TowerJsConstants;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.BigDecimalUtil;
import com.obrirex.util.TimeUtils;
import com.pridavan.hey_tower.R;

import java.util.List;

/**
 * @desc : 赞了列表
 */
public class PraiseListAdapter extends BaseQuickAdapter<PraiseListBean.ListBean, BaseViewHolder> {

    public PraiseListAdapter(List<PraiseListBean.ListBean> data) {
        super(R.layout.item_msg_praise, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PraiseListBean.ListBean item) {

        AppCompatImageView imgUserHead = helper.findViewById(R.id.imgUserHead);
        AppCompatImageView imgCover = helper.findViewById(R.id.imgCover);
        AppCompatImageView imgOfficial = helper.findViewById(R.id.imgOfficial);

        helper.setText(R.id.tvUserName, item.getUser_info().getNickname().trim());

        // created_at is multiplied by 1000 before relative formatting, the same scaling the notice
        // list applies to its time.
        helper.setText(R.id.tvDate, TimeUtils.getFriendlyTimeSpanByNow(BigDecimalUtil.mul(1000, item.getCreated_at(), 0)));

        //设置头像
        GlideUtil.loadAvatarImage(mContext, item.getUser_info().getHead_img(), imgUserHead);
        //设置是否官方
        imgOfficial.setVisibility(item.getUser_info().getIs_official() == 1 ? View.VISIBLE : View.GONE);

        AppCompatTextView tvPraise = helper.findViewById(R.id.tvPraise);

        AppCompatTextView tvContent = helper.findViewById(R.id.tvContent);

        // First branch: no text but at least one cover, e.g. empty content with two covers shows
        // only the first cover. Second branch: text with no covers shows the text alone. Every
        // branch sets both views' visibility because rows are recycled.
        if (TextUtils.isEmpty(item.getUgc_content()) && item.getCover_data().size() > 0) {

            tvContent.setVisibility(View.GONE);
            imgCover.setVisibility(View.VISIBLE);
            //加载动态封面们s
            GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext), item.getCover_data().get(0), imgCover, 5);
        } else if (!TextUtils.isEmpty(item.getUgc_content()) && item.getCover_data().size() == 0) {
            tvContent.setVisibility(View.VISIBLE);
            imgCover.setVisibility(View.GONE);
            tvContent.setText(item.getUgc_content());
        } else {
            // Reached when there is both text and a cover, or neither. The cover view is
            // shown, and an image is loaded, only if a cover exists.
            tvContent.setVisibility(View.GONE);
            imgCover.setVisibility(item.getCover_data().size() > 0 ? View.VISIBLE : View.GONE);
            if (item.getCover_data().size() > 0) {
                GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext), item.getCover_data().get(0), imgCover, 5);
            }
        }


        // The label is chosen by comparing the source type with four constants in turn; a type
        // outside them leaves tvPraise's current text unchanged.
        if (item.getSource_type().equals(TowerJsConstants.COMMENT)){
            tvPraise.setText("喜欢了你的评论");

        }else if (item.getSource_type().equals(TowerJsConstants.DYNAMIC)){
            tvPraise.setText("喜欢了你的动态");

        }else if (item.getSource_type().equals(TowerJsConstants.WORK)){
            tvPraise.setText("喜欢了你的作业");
        }else if (item.getSource_type().equals(TowerJsConstants.MIRROR)){
            tvPraise.setText("喜欢了你的攻略");

        }



        //设置Item的点击事件
        helper.addOnClickListener2(R.id.layoutContent,R.id.imgUserHead,R.id.layoutMsgPraise);
    }
}
