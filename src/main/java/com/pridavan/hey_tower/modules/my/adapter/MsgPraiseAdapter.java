/*
 * Fills the item_msg_detail row for like notices. Avatar, nickname and date are set for every row.
 * source_type picks both the detail sentence (liked your homework, your post, or your comment) and
 * what the preview slot shows. Taps on the avatar and either preview view are registered as child
 * clicks.
 */
package com.pridavan.hey_tower.modules.my.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.common.bean.MyPraiseBean;
import com.common.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.pridavan.hey_tower.R;

import java.util.List;

public class MsgPraiseAdapter extends BaseQuickAdapter<MyPraiseBean.PraiseListBean, BaseViewHolder> {
    public MsgPraiseAdapter(List<MyPraiseBean.PraiseListBean> mData) {
        super(R.layout.item_msg_detail, mData);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyPraiseBean.PraiseListBean item) {
        AppCompatImageView imgHead = helper.findViewById(R.id.imgHead);
        AppCompatImageView imgContent = helper.findViewById(R.id.imgContent);
        AppCompatTextView tvContent = helper.findViewById(R.id.tvContent);
        GlideUtil.loadAvatarImage(item.getHead_img(), imgHead);
        helper.setText(R.id.tvName, item.getNickname());
        //course_task:作业点赞 works:UGC点赞 其它为评论点赞
        //图片，文字处理
        if(item.getSource_type().equals("course_task")){
            helper.setText(R.id.tvDetail, "赞了你的作业");
            imgContent.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
            GlideUtil.loadGrayscaleImage(mContext,item.getThumb_image(),imgContent,8);
        }else if(item.getSource_type().equals("works")){
            helper.setText(R.id.tvDetail, "赞了你的动态");
            // A liked post with a null or empty thumbnail previews its ugc_content text instead of
            // an image.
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
            // Every other source_type value is read as a comment like. It previews commont_content
            // as text with the image slot hidden.
            imgContent.setVisibility(View.GONE);
            helper.setText(R.id.tvDetail, "赞了你的评论");
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(item.getCommont_content());
        }
        helper.setText(R.id.tvDate, item.getCreate_time());
        // Listeners are registered for both preview ids whichever branch ran. Only the one left
        // visible can receive a tap.
        helper.addOnClickListener(R.id.imgHead,R.id.imgContent,R.id.tvContent);

    }
}
