/*
 * Binds each notice entry to the item_notice row: title and content text, an optional grayscale
 * cover, the poster's avatar and a relative time label. The info area and the avatar are
 * registered for child-click callbacks so the owning screen can react to either.
 */
package com.pridavan.hey_tower.modules.mine.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.MyNoticeListBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.BigDecimalUtil;
import com.obrirex.util.TimeUtils;
import com.pridavan.hey_tower.R;

import java.util.List;

public class NoticeListAdapter extends BaseQuickAdapter<MyNoticeListBean.ListBean, BaseViewHolder> {

    public NoticeListAdapter( List<MyNoticeListBean.ListBean> data) {
        super(R.layout.item_notice, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyNoticeListBean.ListBean item) {

        AppCompatImageView imgNoticeCover = helper.findViewById(R.id.imgNoticeCover);
        AppCompatImageView imgUserHead = helper.findViewById(R.id.imgUserHead);

        AppCompatTextView tvDate = helper.findViewById(R.id.tvDate);

        helper.setText(R.id.tvTitle, item.getTitle());
        helper.setText(R.id.tvContent, item.getContent());
        // Both views report through the adapter's item-child click listener, so a handler can tell
        // the info area from the avatar by view id.
        helper.addOnClickListener2(R.id.layoutNoticeInfo,R.id.imgUserHead);


        // A null or empty URL hides the cover with GONE, so it takes no space; both branches set
        // visibility because rows are reused for other items.
        if (TextUtils.isEmpty(item.getImage_url())){
            imgNoticeCover.setVisibility(View.GONE);
        }else {
            imgNoticeCover.setVisibility(View.VISIBLE);
            //加载动态封面们
            GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext), item.getImage_url(),imgNoticeCover,5,false,true);
        }

        //加载头像
        GlideUtil.loadAvatarImage(GlideUtil.isContextNull(mContext),item.getUser_info().getHead_img(),imgUserHead);
        // The stored time is multiplied by 1000 before relative formatting, e.g. 1,600,000,000
        // becomes 1,600,000,000,000.
        tvDate.setText(TimeUtils.getFriendlyTimeSpanByNow(BigDecimalUtil.mul(1000,item.getTime(),0)));
    }
}
