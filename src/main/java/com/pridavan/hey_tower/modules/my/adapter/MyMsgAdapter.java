/*
 * Binds message-category summaries to item_msg_list rows. Each row shows avatar, nickname, the
 * latest notice text, its time and a badge holding notice_count. The whole row, layoutMsgList, is
 * registered as a child click target.
 */
package com.pridavan.hey_tower.modules.my.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.common.bean.MyMessageBean;
import com.common.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

public class MyMsgAdapter extends BaseQuickAdapter<MyMessageBean.NewNoticeBean, BaseViewHolder> {
    public MyMsgAdapter(List<MyMessageBean.NewNoticeBean> mData) {
        super(R.layout.item_msg_list, mData);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyMessageBean.NewNoticeBean item) {
        AppCompatImageView imgHead = helper.findViewById(R.id.imgHead);
        AppCompatTextView tvMsg = helper.findViewById(R.id.tvMsg);
        GlideUtil.loadAvatarImage(item.getHead_img(), imgHead);
        helper.setText(R.id.tvName, item.getNickname() );
        helper.setText(R.id.tvLatest, item.getLatest_notice());
        helper.addOnClickListener(R.id.layoutMsgList);
        helper.setText(R.id.tvTime,  item.getCreate_time());
        // A notice_count of 0 hides the badge; any other value, such as 4, shows "4".
        // String.valueOf matters here: TextView.setText with a bare int treats it as a string
        // resource id, not as the number.
        if(item.getNotice_count() == 0){
            tvMsg.setVisibility(View.GONE);
        }else {
            tvMsg.setVisibility(View.VISIBLE);
            tvMsg.setText(String.valueOf(item.getNotice_count()));
        }
    }
}
