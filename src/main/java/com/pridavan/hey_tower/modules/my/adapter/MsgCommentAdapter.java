/*
 * Renders comment notices into the item_msg_detail row, the same layout that the eggplant, follow
 * and praise message adapters in this package use. Avatar, comment text and date are set for every
 * row. source_type decides two things: whether the name carries a reply suffix, and whether the
 * preview slot shows the thumbnail image or a text snippet. Taps on the avatar, the preview image
 * and the preview text are registered as child clicks for the screen hosting the list.
 */
package com.pridavan.hey_tower.modules.my.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.common.bean.MyCommentBean;
import com.common.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

public class MsgCommentAdapter extends BaseQuickAdapter<MyCommentBean.NewCommentListBean, BaseViewHolder> {
    public MsgCommentAdapter(List<MyCommentBean.NewCommentListBean> mData) {
        super(R.layout.item_msg_detail, mData);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCommentBean.NewCommentListBean item) {
        AppCompatImageView imgHead = helper.findViewById(R.id.imgHead);
        AppCompatImageView imgContent = helper.findViewById(R.id.imgContent);
        AppCompatTextView tvContent = helper.findViewById(R.id.tvContent);
        GlideUtil.loadAvatarImage(item.getHead_img(), imgHead);
        helper.setText(R.id.tvDetail, item.getContent());
        //course_task:作业 works:UGC 其它为回复
        if(item.getSource_type().equals("course_task")){
            helper.setText(R.id.tvName, item.getNickname());
            imgContent.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
            GlideUtil.loadGrayscaleImage(mContext,item.getThumb_image(),imgContent,8);
        }else if(item.getSource_type().equals("works")){
            helper.setText(R.id.tvName, item.getNickname());
            // A works item whose thumbnail is null or empty falls back to showing its ugc_content
            // text in place of the image.
            if(TextUtils.isEmpty(item.getThumb_image())){
                imgContent.setVisibility(View.GONE);
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(item.getUgc_content());
            }else {
                tvContent.setVisibility(View.GONE);
                imgContent.setVisibility(View.VISIBLE);
                GlideUtil.loadGrayscaleImage(mContext,item.getThumb_image(),imgContent,8);
            }
        }else {
            // Any other source_type, including one not listed above, is treated as a reply. The
            // nickname gets the 回复了你 suffix and the preview shows commont_content as text.
            helper.setText(R.id.tvName, item.getNickname()+" 回复了你");
            tvContent.setVisibility(View.VISIBLE);
            imgContent.setVisibility(View.GONE);
            tvContent.setText(item.getCommont_content());
        }
        helper.setText(R.id.tvDate, item.getCreate_time());

        // All three ids are registered even when one preview view is GONE. Only the visible one
        // can actually be tapped.
        helper.addOnClickListener(R.id.imgHead,R.id.imgContent,R.id.tvContent);
    }
}
