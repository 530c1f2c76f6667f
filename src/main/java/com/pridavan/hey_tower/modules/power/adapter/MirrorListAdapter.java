/*
 * Shows mirrors two per row. Each adapter item is itself a list: its first entry fills the left
 * slot and its second entry, if present, fills the right slot. Each slot shows an icon, a name, a
 * status icon picked by whether progress equals 100, and a circular progress view set up with a
 * 300-degree sweep starting at 120 degrees. Both slots' click targets are registered on every
 * bind, including null or empty rows.
 */
package com.pridavan.hey_tower.modules.power.adapter;

import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.example.admin.mycircleview.view.MyCircleProgressView;
import com.obrirex.bean.SecretMirrorListBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.ExViewUtil;
import com.obrirex.view.img.MaskImageView;
import com.pridavan.hey_tower.R;

import java.util.List;

/**
 * The element type is a list, so the caller must group the data into rows before passing it in.
 * Five mirrors become three rows, and the last row holds one mirror.
 */
public class MirrorListAdapter extends BaseQuickAdapter<List<SecretMirrorListBean.ListBean>, BaseViewHolder> {
    public MirrorListAdapter(@Nullable List<List<SecretMirrorListBean.ListBean>> data) {
        super(R.layout.item_mirror_list,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, List<SecretMirrorListBean.ListBean> item) {
         MyCircleProgressView  progressMirror = helper.findViewById(R.id.progressMirror);
         MyCircleProgressView  progressMirror2 = helper.findViewById(R.id.progressMirror2);
         MaskImageView  imgHead = helper.findViewById(R.id.imgHead);
         MaskImageView  imgHead2 = helper.findViewById(R.id.imgHead2);
         AppCompatImageView  imgStatus = helper.findViewById(R.id.imgStatus);
         AppCompatImageView  imgStatus2 = helper.findViewById(R.id.imgStatus2);
         FrameLayout  layoutRight = helper.findViewById(R.id.layoutRight);

        // A null row skips all view binding but still reaches the click registration at the end.
        if(item!=null){
           // An empty row binds nothing on the left, and the size check below then hides the right
           // slot.
           if(item.size()>0){
               GlideUtil.loadAvatarImage(mContext, item.get(0).getIcon_image(), imgHead);
               helper.setText(R.id.tvMirrorName,item.get(0).getName());
               // Only exactly 100 counts as complete. Any other value, 99 or above 100 alike, gets
               // the in-progress icon.
               if(item.get(0).getSpeed_of_progress()==100){
                   imgStatus.setImageResource(R.drawable.content_ic_mirror_complete);
               }else{
                   imgStatus.setImageResource(R.drawable.content_ic_mirror_ip);
               }
               // The same chained settings are applied on every bind. Progress is passed as text
               // together with a maximum of 100.
               progressMirror.setBgCirWidth(20).setCirWidth(8)
                        .setStartAngle(120).setSweepAngle(300).setIsShowHint(false).setSmallCircleEnable(false).setAnimTime(2000)
                        .setValue(String.valueOf(item.get(0).getSpeed_of_progress()), 100);
           }
            if(item.size()>1){
                // This explicit show pairs with the gone below. A holder recycled from a one-entry
                // row arrives with the right slot hidden.
                ExViewUtil.show(layoutRight);
                helper.setText(R.id.tvMirrorName2,item.get(1).getName());
                GlideUtil.loadAvatarImage(mContext, item.get(1).getIcon_image(), imgHead2);
                if(item.get(1).getSpeed_of_progress()==100){
                    imgStatus2.setImageResource(R.drawable.content_ic_mirror_complete);
                }else{
                    imgStatus2.setImageResource(R.drawable.content_ic_mirror_ip);
                }
                progressMirror2.setBgCirWidth(20).setCirWidth(8)
                        .setStartAngle(120).setSweepAngle(300).setIsShowHint(false).setSmallCircleEnable(false).setAnimTime(2000)
                        .setValue(String.valueOf(item.get(1).getSpeed_of_progress()), 100);
            }else{
                ExViewUtil.gone(layoutRight);
            }

        }
        // Both slot containers are registered together, so the host tells left from right by the
        // clicked view id.
        helper.addOnClickListener2( R.id.layoutContent,R.id.layoutContent2);

    }
}
