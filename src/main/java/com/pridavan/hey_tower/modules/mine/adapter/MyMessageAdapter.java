/*
 * Binds message threads to item_msg rows: sender avatar and nickname, title, a count badge and a
 * relative time. Taps on the row and the avatar are forwarded through the base adapter. The class
 * also carries its own static multiply helper, used here to turn timestamps into milliseconds.
 */
package com.pridavan.hey_tower.modules.mine.adapter;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.MyMessageBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.TimeUtils;
import com.pridavan.hey_tower.R;

import java.math.BigDecimal;
import java.util.List;

public class MyMessageAdapter extends BaseQuickAdapter<MyMessageBean.ListBean, BaseViewHolder> {

    public MyMessageAdapter(@Nullable List<MyMessageBean.ListBean> data) {
        super(R.layout.item_msg, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyMessageBean.ListBean item) {
        AppCompatImageView imgUserHead = helper.findViewById(R.id.imgUserHead);
        GlideUtil.loadAvatarImage(mContext, item.getUser_info().getHead_img(), imgUserHead);
        AppCompatTextView tvMsgNum = helper.findViewById(R.id.tvMsgNum);
        // The badge shows only when is_read is 2. Its text is set for every row, so a hidden badge
        // still holds the count.
        tvMsgNum.setVisibility(item.getIs_read() == 2 ? View.VISIBLE : View.GONE);
        helper.setText(R.id.tvMsgNum, String.valueOf(item.getNoticeCount()));
        helper.setText(R.id.tvUserName, item.getUser_info().getNickname());
        helper.setText(R.id.tvContent, item.getTitle());
        helper.setText(R.id.tvDate, TimeUtils.getFriendlyTimeSpanByNow(mul(1000, item.getTime(), 0)));

        helper.addOnClickListener2(R.id.layoutMsg, R.id.imgUserHead);
    }



    /**
     * Multiplies exactly in BigDecimal, rounds half up to the given scale, then takes the long
     * value; a negative scale throws IllegalArgumentException. For the call above, 1000 × 75 at
     * scale 0 gives 75000. Since both factors are integers, rounding never changes the product.
     */
    public static long mul(int m1, long m2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "保留的小数位数必须大于零");
        }
        BigDecimal b2 = new BigDecimal(m1);
        BigDecimal b3 = new BigDecimal(m2);
        return b2.multiply(b3).setScale(scale, BigDecimal.ROUND_HALF_UP).longValue();
    }
}
