/*
 * Fills the item_msg_detail row for eggplant reward notices with avatar, nickname, a reward line
 * and the date. The preview slot shows the item's thumbnail when it has one and its ugc_content
 * text otherwise. Avatar and both preview views are registered as child click targets.
 */
package com.pridavan.hey_tower.modules.my.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.common.bean.MyEggPlantBean;
import com.common.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

public class MsgEggPlantAdapter extends BaseQuickAdapter<MyEggPlantBean.EggplantListBean, BaseViewHolder> {
    public MsgEggPlantAdapter(List<MyEggPlantBean.EggplantListBean> mData) {
        super(R.layout.item_msg_detail, mData);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyEggPlantBean.EggplantListBean item) {
        AppCompatImageView imgHead = helper.findViewById(R.id.imgHead);
        AppCompatImageView imgContent = helper.findViewById(R.id.imgContent);
        AppCompatTextView tvContent = helper.findViewById(R.id.tvContent);
        GlideUtil.loadAvatarImage(item.getHead_img(), imgHead);
        helper.setText(R.id.tvName, item.getNickname());
        // The count is appended to the fixed prefix, so a count of 3 reads 打赏了你 茄子x3.
        helper.setText(R.id.tvDetail, "打赏了你 茄子x"+item.getCount());
        helper.setText(R.id.tvDate, item.getCreate_time());
        helper.addOnClickListener(R.id.imgHead,R.id.imgContent,R.id.tvContent);
        // An empty or null thumbnail switches the preview to text. Both views are set in each
        // branch so a recycled row never keeps the previous item's preview.
        if(TextUtils.isEmpty(item.getThumb_image())){
            imgContent.setVisibility(View.GONE);
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(item.getUgc_content());
        }else {
            imgContent.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
            GlideUtil.loadGrayscaleImage(mContext,item.getThumb_image(),imgContent,8);
        }
    }
}
