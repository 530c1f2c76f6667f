/*
 * Fills one feed row per list item: author avatar and name, a formatted like count, liked state
 * and optional text. It also shows an optional cover taken from the first entry of cover_data.
 * text_type sets how many lines of text are shown before ending with an ellipsis. The row and the
 * like area are registered with the adapter's click listener groups so the host can react by view
 * id.
 */
package com.pridavan.hey_tower.modules.discover.adpter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.DiscoverListBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.BigDecimalUtil;
import com.pridavan.hey_tower.R;

import java.util.List;

public class DiscoverDynamicListAdapter extends BaseQuickAdapter<DiscoverListBean.ListBean, BaseViewHolder> {
    public DiscoverDynamicListAdapter(@Nullable List<DiscoverListBean.ListBean> data) {
        super(R.layout.item_common_active,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscoverListBean.ListBean item) {
        AppCompatImageView imgCover=helper.findViewById(R.id.imgCover);
        AppCompatImageView imgUserImg=helper.findViewById(R.id.imgUserImg);
        AppCompatImageView imgThumbs=helper.findViewById(R.id.imgThumbs);
        AppCompatTextView tvContent=helper.findViewById(R.id.tvContent);
        AppCompatTextView tvImgNum=helper.findViewById(R.id.tvImgNum);

        GlideUtil.loadAvatarImage(mContext,item.getUser_info().getHead_img(),imgUserImg);
        helper.setText(R.id.tvUserName,item.getUser_info().getNickname());
        // The raw praise count is turned into a string and passed through
        // BigDecimalUtil.getNumberWan for display.
        helper.setText(R.id.tvThumbsNum,BigDecimalUtil.getNumberWan(String.valueOf(item.getPraise_count())));
        helper.addOnClickListener(R.id.rlLike);

        helper.addOnClickListener2(R.id.layoutDisCoverList);
        imgThumbs.setSelected(item.getIs_praise()==1);
        // Type 1 allows up to 7 lines and type 2 up to 2, both cut with an ellipsis at the end.
        // Any other value changes neither setting.
        if(item.getText_type()==1){
            tvContent.setMaxLines(7);
            tvContent.setEllipsize(TextUtils.TruncateAt.END);
        }else if(item.getText_type()==2){
            tvContent.setMaxLines(2);
            tvContent.setEllipsize(TextUtils.TruncateAt.END);
        }
        if (TextUtils.isEmpty(item.getUgc_content())) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            helper.setText(R.id.tvContent, item.getUgc_content());
        }
        // A null or empty cover list hides both the cover and the image count.
        if (item.getCover_data() == null || item.getCover_data().size() == 0) {
            imgCover.setVisibility(View.GONE);
            tvImgNum.setVisibility(View.GONE);
        } else {
            // The count badge appears only when there is more than one image. For example, a list
            // of 3 shows "3", and a list of 1 shows just the cover.
            tvImgNum.setVisibility(item.getCover_data().size()>1?View.VISIBLE:View.GONE);
            tvImgNum.setText(String.valueOf(item.getCover_data().size()));
            imgCover.setVisibility(View.VISIBLE);
            // Only the first cover is loaded. A URL ending in ".gif" goes through the GIF loader
            // and every other URL through loadGrayscaleImage, both with the same 5 and true
            // arguments.
            if(item.getCover_data().get(0).endsWith(".gif")){
                GlideUtil.loadGifImage(GlideUtil.isContextNull(mContext), item.getCover_data().get(0), imgCover, 5, true);
            }else {
                GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext), item.getCover_data().get(0), imgCover, 5, true);
            }

        }

    }

    /**
     * Uses the item's own id as the row id, so the id follows the item instead of its position.
     */
    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }
}
