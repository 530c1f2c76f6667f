/*
 * Lists the user's submitted task works with grayscale background and foreground covers, a title,
 * a coloured review-status label and a relative time. The time label acts as a group header. It
 * shows on the first row, and after that only when a row's formatted span differs from the row
 * above, so neighbouring works that format alike share one header.
 */
package com.pridavan.hey_tower.modules.power.adapter;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.SecretMirrorTaskWorkListBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.BigDecimalUtil;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.TimeUtils;
import com.pridavan.hey_tower.R;

import java.util.List;

public class MirrorMyTaskAdapter extends BaseQuickAdapter<SecretMirrorTaskWorkListBean.ListBean, BaseViewHolder> {

    public MirrorMyTaskAdapter(@Nullable List<SecretMirrorTaskWorkListBean.ListBean> data) {
        super(R.layout.item_mirror_task, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SecretMirrorTaskWorkListBean.ListBean item) {
        AppCompatTextView  tvTime=helper.findViewById(R.id.tvTime);
        AppCompatTextView  tvStatus=helper.findViewById(R.id.tvStatus);
        AppCompatImageView  imgBackgroundCover=helper.findViewById(R.id.imgBackgroundCover);
        AppCompatImageView  imgForegroundCover=helper.findViewById(R.id.imgForegroundCover);
        GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext),item.getCover_background_image(), imgBackgroundCover, 5);
         GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext),item.getCover_foreground_image(), imgForegroundCover, 5);
        helper.setText(R.id.tvTitle,item.getName());
        // Status 0 and 1 each get their own label and colour. Every other value, negatives
        // included, falls to the third pair.
        if(item.getComment_status()==0){
            ExViewUtil.safeSetText(tvStatus, "审核中");
            tvStatus.setTextColor(ResourceUtil.getColor(R.color.color_6998E9));
        }else{
            if(item.getComment_status()==1){
                ExViewUtil.safeSetText(tvStatus, "通过");
                tvStatus.setTextColor(ResourceUtil.getColor(R.color.color_41C98E));
            }else{
                ExViewUtil.safeSetText(tvStatus, "不通过");
                tvStatus.setTextColor(ResourceUtil.getColor(R.color.red_fc4868));
            }
        }
        helper.addOnClickListener2( R.id.layoutCollection);

        // Scaled by 1000 with zero decimals, so 5 becomes 5000, then formatted relative to now.
        final long time= BigDecimalUtil.mul(1000,item.getTime(),0);
        tvTime.setText(TimeUtils.getFriendlyTimeSpanByNow(time));
            // Row 0 has no predecessor, so it always shows its time; the comparison below would
            // otherwise read index -1.
            if (helper.getLayoutPosition() == 0) {
                tvTime.setVisibility(View.VISIBLE);
            } else {
                // Compares formatted text rather than raw times. Two rows with different
                // timestamps that format to the same span share one header. The previous row's
                // time goes through the same multiply and format on every bind.
                if (TimeUtils.getFriendlyTimeSpanByNow(time).equals(TimeUtils.getFriendlyTimeSpanByNow(BigDecimalUtil.mul(1000, mData.get(helper.getLayoutPosition() - 1).getTime(), 0)))) {
                    tvTime.setVisibility(View.GONE);
                } else {
                    tvTime.setVisibility(View.VISIBLE);
                }
            }
    }
}
