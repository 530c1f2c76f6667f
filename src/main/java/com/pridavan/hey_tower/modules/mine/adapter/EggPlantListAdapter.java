/*
 * Fills each item_msg_praise row from a list entry with the sender's trimmed nickname, avatar,
 * official badge, relative time and message text. It then adds a content preview, which is either
 * the entry's text or its first cover image. Every branch sets the visibility of both preview
 * views, so a recycled row never keeps the previous entry's choice. Taps on the content area, the
 * avatar and the whole row go through the base adapter's child-click mechanism.
 */
package com.pridavan.hey_tower.modules.mine.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.MsgEggPlantListBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.BigDecimalUtil;
import com.obrirex.util.TimeUtils;
import com.pridavan.hey_tower.R;

import java.util.List;

public class EggPlantListAdapter extends BaseQuickAdapter<MsgEggPlantListBean.ListBean, BaseViewHolder> {

    public EggPlantListAdapter(@Nullable List<MsgEggPlantListBean.ListBean> data) {
        super(R.layout.item_msg_praise, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, MsgEggPlantListBean.ListBean item) {
        AppCompatImageView imgUserHead = helper.findViewById(R.id.imgUserHead);
        AppCompatImageView imgWork = helper.findViewById(R.id.imgCover);
        AppCompatImageView imgUserType = helper.findViewById(R.id.imgOfficial);

        helper.setText(R.id.tvUserName, item.getUser_info().getNickname().trim());
        // The time is multiplied by 1000 with zero decimals before formatting, so 45 becomes
        // 45000.
        helper.setText(R.id.tvDate, TimeUtils.getFriendlyTimeSpanByNow(BigDecimalUtil.mul(1000, item.getTime(), 0)));
        GlideUtil.loadAvatarImage(mContext, item.getUser_info().getHead_img(), imgUserHead);
        imgUserType.setVisibility(item.getUser_info().getIs_official() == 1 ? View.VISIBLE : View.GONE);
        helper.setText(R.id.tvPraise, item.getContent());

        // There are three layouts. Covers with no text show the first cover. Text with a null or
        // empty cover list shows the text. Anything else shows the image view: null covers without
        // text, or both text and covers.
        AppCompatTextView tvContentStr = helper.findViewById(R.id.tvContent);
        // 动态
        if (TextUtils.isEmpty(item.getUgc_content()) && item.getCover_data() != null && item.getCover_data().size() > 0) {
            tvContentStr.setVisibility(View.GONE);
            imgWork.setVisibility(View.VISIBLE);
            // Only the first cover is shown, even when the list holds several.
            GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext), item.getCover_data().get(0), imgWork, 5);
        }
        // 文字
        else if (!TextUtils.isEmpty(item.getUgc_content()) && (item.getCover_data() == null || item.getCover_data().size() == 0)) {
            tvContentStr.setVisibility(View.VISIBLE);
            imgWork.setVisibility(View.GONE);
            tvContentStr.setText(item.getUgc_content());
        } else {
            tvContentStr.setVisibility(View.GONE);
            imgWork.setVisibility(View.VISIBLE);
            // This guard matters when the cover list is null or empty and there is no text: the
            // image view is made visible but no load is started.
            if (item.getCover_data() != null && item.getCover_data().size() > 0) {
                GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext), item.getCover_data().get(0), imgWork, 5);
            }
        }

        helper.addOnClickListener2(R.id.layoutContent, R.id.imgUserHead, R.id.layoutMsgPraise);

    }
}
