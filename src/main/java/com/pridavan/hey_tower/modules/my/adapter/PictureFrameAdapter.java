/*
 * Shows avatar frames as item_frame_list tiles and tracks one chosen position in selPos. Owned
 * frames (is_have 1) draw at full opacity and are marked selected when their adapter position
 * equals selPos. Any other is_have value draws at half opacity and is never selected. setSelPos
 * only stores the value; tiles reflect it the next time convert runs for them.
 */
package com.pridavan.hey_tower.modules.my.adapter;

import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.bean.PictureFrameBean;
import com.obrirex.glide.GlideApp;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.Utils;
import com.pridavan.hey_tower.R;

import java.util.List;

public class PictureFrameAdapter extends BaseQuickAdapter<PictureFrameBean.FrameListBean, BaseViewHolder> {

    public PictureFrameAdapter(List<PictureFrameBean.FrameListBean> mData) {
        super(R.layout.item_frame_list, mData);
    }

    /**
     * -1 equals no adapter position, so no tile is selected until setSelPos gives a real one.
     */
    private int selPos = -1;

    public void setSelPos(int pos) {
        this.selPos = pos;
    }

    public int getSelPos() {
        return selPos;
    }


    @Override
    protected void convert(BaseViewHolder helper, PictureFrameBean.FrameListBean item) {
        helper.setText(R.id.tvRankTitle, item.getFrame_name());
        AppCompatImageView imageView = helper.findViewById(R.id.imgHeadFrame);
        GlideApp.with(Utils.getApp()).load(item.getFrame_logo())
                .centerCrop()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .dontAnimate()
                .into(imageView);

        helper.addOnClickListener2(R.id.layoutFrame);

        LinearLayout layoutFrame = helper.findViewById(R.id.layoutFrame);

        // Selection is worked out again on every bind. After setSelPos(3) and a refresh, only the
        // owned tile at position 3 shows as selected; an unowned tile at 3 stays unselected.
        if (item.getIs_have() == 1) {
            layoutFrame.setAlpha(1F);
            layoutFrame.setSelected(selPos == helper.getAdapterPosition());
        } else {
            layoutFrame.setAlpha(0.5F);
            layoutFrame.setSelected(false);
        }
    }
}
