/*
 * Fills item_mirror_my_introduction rows from introduction entries. Each row gets a title chosen
 * by source type, a relative time, like and collect state with counts, and either an image grid or
 * a video cover chosen by type. Most child taps are registered on the holder for the hosting
 * screen to handle. A tap on one grid image goes to the CallBack given to setCallBack, so that
 * callback should be set before such a tap can happen.
 */
package com.pridavan.hey_tower.modules.power.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.MySecretMirrorTaskIntroductionList;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.BigDecimalUtil;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.TimeUtils;
import com.obrirex.view.img.MultiImageViewNine;
import com.pridavan.hey_tower.R;

import java.util.List;

public class MyIntroductionListAdapter extends BaseQuickAdapter<MySecretMirrorTaskIntroductionList.ListBean, BaseViewHolder> {

    /**
     * Read inside the grid listener only when a tap happens, so a callback set after binding still
     * serves rows that are already bound.
     */
    private CallBack callBack;

    public MyIntroductionListAdapter(List<MySecretMirrorTaskIntroductionList.ListBean> plan) {
        super(R.layout.item_mirror_my_introduction, plan);
    }

    @Override
    protected void convert(BaseViewHolder helper, MySecretMirrorTaskIntroductionList.ListBean item) {

        // Entries whose source type is "secret_mirror_task" show their name, and every other
        // source type shows son_name instead.
        if (item.getSource_type().equals("secret_mirror_task")) {
            helper.setText(R.id.tvMirrorName,item.getName());
        }else{
            helper.setText(R.id.tvMirrorName,item.getSon_name());
        }
        // The stored time is multiplied by 1000 with scale 0 before formatting, so a stored value
        // of 5 reaches getFriendlyTimeSpanByNow as 5000.
        helper.setText(R.id.tvDate, TimeUtils.getFriendlyTimeSpanByNow(BigDecimalUtil.mul(1000, item.getTime(), 0)));

        /*控件*/
        AppCompatImageView imgVideoCover = helper.findViewById(R.id.imgVideoCover);
        AppCompatImageView imgCollect = helper.findViewById(R.id.imgCollect);
        AppCompatImageView imgLike = helper.findViewById(R.id.imgLike);
        AppCompatTextView tvContent = helper.findViewById(R.id.tvContent);
        MultiImageViewNine multiImageViewNine = helper.findViewById(R.id.multiImageViewNine);

        RelativeLayout layoutVideoCover = helper.findViewById(R.id.layoutVideoCover);

        /*监听*/
        helper.addOnClickListener2(R.id.rlComment,R.id.rlUser,R.id.layoutVideoCover,R.id.layoutMyIntroductionList);
        // The like and collect areas use addOnClickListener, while the four ids above use
        // addOnClickListener2.
        helper.addOnClickListener(R.id.rlLike, R.id.rlCollect);

        // Only the value 1 counts as selected, so 0 or any other value shows the unselected state.
        imgLike.setSelected(item.getIs_praise() == 1);
        imgCollect.setSelected(item.getIs_collect() == 1);

        // Each count is turned into a string and then formatted by getNumberWan before display.
        helper.setText(R.id.tvCommentNum, BigDecimalUtil.getNumberWan(String.valueOf(item.getComment_count())));
        helper.setText(R.id.tvCollectNum, BigDecimalUtil.getNumberWan(String.valueOf(item.getCollect_count())));
        helper.setText(R.id.tvLikeNum, BigDecimalUtil.getNumberWan(String.valueOf(item.getPraise_count())));
        helper.setText(R.id.tvCollectNum, BigDecimalUtil.getNumberWan(String.valueOf(item.getCollect_count())));
        helper.setText(R.id.tvCollectNum,BigDecimalUtil.getNumberWan(String.valueOf(item.getCollect_count())));

        // The view is hidden when the title is null or empty, but setText still runs, so a
        // recycled row never keeps an older title.
        tvContent.setVisibility(TextUtils.isEmpty(item.getTitle()) ? View.GONE : View.VISIBLE);
        tvContent.setText(item.getTitle());

        //1 图片
        if (item.getType() == 1) {
            ExViewUtil.gone(layoutVideoCover);
            ExViewUtil.show(multiImageViewNine);
            // When the cover list is null or empty, the grid is also hidden, so the row shows
            // neither the grid nor the cover.
            if (item.getCover_data() != null && item.getCover_data().size() > 0) {
                multiImageViewNine.setList(mContext, item.getCover_data());
                // The listener is replaced on every bind, so a recycled grid reports the item it
                // currently shows.
                multiImageViewNine.setOnItemClickListener(new MultiImageViewNine.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Position is the tapped image's index inside the grid, not the row's
                        // index in the list.
                        callBack.imgPosition(item, position);
                    }
                });
            }else {
                //无数据
                ExViewUtil.gone(multiImageViewNine);
            }
        } else {
            ExViewUtil.gone(multiImageViewNine);
            ExViewUtil.show(layoutVideoCover);
            GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext), item.getVideo_cover_image(), imgVideoCover, 2);
        }
    }


    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Receives the row's entry together with the index of the tapped grid image.
     */
    public interface CallBack {
        void imgPosition(MySecretMirrorTaskIntroductionList.ListBean item, int position);
    }
}
