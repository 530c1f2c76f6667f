/*
 * Binds top-level comments to item_first_comment rows, taking avatar, nickname, text, time, like
 * count and like state from each item's nested comment object. The rank badge and the reply
 * expander are shown or hidden per item. Each branch sets visibility explicitly, so a recycled row
 * never keeps the previous item's state. Taps on the like area, user info, avatar and expander are
 * registered for the hosting screen to handle.
 */
package com.pridavan.hey_tower.modules.my.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.bean.MineCommentListBean;
import com.obrirex.glide.GlideApp;
import com.common.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.Utils;
import com.pridavan.hey_tower.R;

import java.util.List;

public class DynamicDetailFirstAdapter extends BaseQuickAdapter<MineCommentListBean, BaseViewHolder> {

    public DynamicDetailFirstAdapter(List<MineCommentListBean> data) {
        super(R.layout.item_first_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineCommentListBean item) {
        // Skips binding when either argument is null; the row then keeps whatever it last showed.
        if (item == null || helper == null) {
            return;
        }

        AppCompatImageView imgFirstHead = helper.findViewById(R.id.imgFirstHead);
        AppCompatTextView tvExpandReply = helper.findViewById(R.id.tvExpandReply);
        AppCompatImageView imgRank = helper.findViewById(R.id.imgRank);

        GlideUtil.loadAvatarImage(item.getComment().getHead_img(), imgFirstHead);

        helper.setText(R.id.tvUserName, item.getComment().getNickname());
        helper.setText(R.id.tvComment, item.getComment().getContent());
        helper.setText(R.id.tvDate, item.getComment().getTime());
        helper.setText(R.id.tvThumbsNum, String.valueOf(item.getComment().getPraise_count()));

        helper.addOnClickListener(R.id.rlThumbs, R.id.layoutUserInfo, R.id.imgFirstHead, R.id.tvExpandReply);

        AppCompatImageView imgThumbs = helper.findViewById(R.id.imgThumbs);
        // Only is_praise == 1 selects the thumb; any other value, including 0, clears it, which
        // also resets recycled rows.
        imgThumbs.setSelected(item.getComment().getIs_praise() == 1);

        if (TextUtils.isEmpty(item.getComment().getTitle_logo())) {
            imgRank.setVisibility(View.GONE);
        } else {
            imgRank.setVisibility(View.VISIBLE);
            // The badge loads with a placeholder and an error drawable, and it skips the disk
            // cache while the memory cache stays enabled.
            GlideApp
                    .with(Utils.getApp())
                    .load(item.getComment().getTitle_logo())
                    .centerCrop()
                    .placeholder(R.drawable.shape_tag)
                    .error(R.drawable.picture_user_dynamic_loadingfailed)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .dontAnimate()
                    .into(imgRank);
        }

        // A count of 3 reads 展开3条回复; a count of zero or less hides the expander.
        if (item.getChildCommentCount() >= 1) {
            tvExpandReply.setVisibility(View.VISIBLE);
            tvExpandReply.setText("展开" + item.getChildCommentCount() + "条回复");
        } else {
            tvExpandReply.setVisibility(View.GONE);
        }

    }
}
