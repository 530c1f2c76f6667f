/*
 * Binds each introduction entry into item_mirror_introduction: author name, avatar and official
 * badge, a relative time, comment/collect/praise counts, an optional title, and either an image
 * grid or a single video cover chosen by the entry type. Taps on the comment, user, video, like,
 * collect and whole-item areas are registered with the holder for the host to handle. Taps on
 * single grid images go through the CallBack instead. That callback is given via setCallBack and
 * must be set before a type-1 entry that has covers can be tapped.
 */
package com.pridavan.hey_tower.modules.power.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.SecretMirrorTaskIntroductionList;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.BigDecimalUtil;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.TimeUtils;
import com.obrirex.view.img.MultiImageViewNine;
import com.pridavan.hey_tower.R;

import java.util.List;

public class IntroductionListAdapter extends BaseQuickAdapter<SecretMirrorTaskIntroductionList.ListBean, BaseViewHolder> {
    /**
     * Receives grid-image taps. It is assigned only by setCallBack and read only inside the grid's
     * item listener.
     */
    private  CallBack  callBack;
    public IntroductionListAdapter(@Nullable List<SecretMirrorTaskIntroductionList.ListBean> data) {
        super(R.layout.item_mirror_introduction, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, final SecretMirrorTaskIntroductionList.ListBean item) {
        helper.setText(R.id.tvName, item.getUser_info().getNickname());
        // The raw time is multiplied by 1000 and kept to zero decimal places, so 5 becomes 5000,
        // before it is formatted as a span relative to now.
        helper.setText(R.id.tvDate, TimeUtils.getFriendlyTimeSpanByNow(BigDecimalUtil.mul(1000, item.getTime(), 0)));
        AppCompatImageView  imgUserHeadImg=  helper.findViewById(R.id.imgUserHeadImg);
        AppCompatImageView  imgVideoCover=  helper.findViewById(R.id.imgVideoCover);

        AppCompatImageView imgCollect = helper.findViewById(R.id.imgCollect);
        AppCompatImageView imgLike = helper.findViewById(R.id.imgLike);
        AppCompatImageView imgOfficial = helper.findViewById(R.id.imgOfficial);
        AppCompatTextView tvContent = helper.findViewById(R.id.tvContent);
        MultiImageViewNine multiImageViewNine = helper.findViewById(R.id.multiImageViewNine);
        RelativeLayout layoutVideoCover = helper.findViewById(R.id.layoutVideoCover);
        // Comment, user and video-cover ids go through addOnClickListener2, while like, collect
        // and the whole item go through addOnClickListener. Moving an id between the two calls
        // changes which registration path it uses.
        helper.addOnClickListener2(R.id.rlComment, R.id.rlUser, R.id.layoutVideoCover);
        helper.addOnClickListener(R.id.rlLike, R.id.rlCollect, R.id.layoutIntroductionList);

        // The selected state is true only when the flag is exactly 1; any other value, 0 included,
        // shows the unselected icon.
        imgLike.setSelected(item.getIs_praise() == 1);
        imgCollect.setSelected(item.getIs_collect() == 1);
        GlideUtil.loadAvatarImage(mContext, item.getUser_info().getHead_img(), imgUserHeadImg);
        // INVISIBLE rather than GONE keeps the badge's space, so the name row keeps the same
        // layout for official and other users.
        imgOfficial.setVisibility(item.getUser_info().getIs_official() == 1 ? View.VISIBLE : View.INVISIBLE);
        // Each count is turned into a string and passed to getNumberWan for compact display.
        helper.setText(R.id.tvCommentNum, BigDecimalUtil.getNumberWan(String.valueOf(item.getComment_count())));
        helper.setText(R.id.tvCollectNum, BigDecimalUtil.getNumberWan(String.valueOf(item.getCollect_count())));
        helper.setText(R.id.tvLikeNum, BigDecimalUtil.getNumberWan(String.valueOf(item.getPraise_count())));
        helper.setText(R.id.tvCollectNum, BigDecimalUtil.getNumberWan(String.valueOf(item.getCollect_count())));
        helper.setText(R.id.tvCollectNum, BigDecimalUtil.getNumberWan(String.valueOf(item.getCollect_count())));
        // TextUtils.isEmpty treats null and "" alike, so either one hides the title. setText still
        // runs, so a recycled holder never keeps an earlier title.
        tvContent.setVisibility(TextUtils.isEmpty(item.getTitle()) ? View.GONE : View.VISIBLE);
        tvContent.setText(item.getTitle());
        // Only type 1 uses the nine-image grid. Every other type value takes the video-cover
        // branch.
        if (item.getType() == 1) {
            ExViewUtil.gone(layoutVideoCover);
            ExViewUtil.show(multiImageViewNine);
            if (item.getCover_data() != null && item.getCover_data().size() > 0) {
                multiImageViewNine.setList(mContext, item.getCover_data());
                // The anonymous listener captures this bind's item. A recycled holder therefore
                // reports the entry it currently shows, together with the index the grid passes
                // in.
                multiImageViewNine.setOnItemClickListener(new MultiImageViewNine.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        callBack.imgPosition(item,  position);

                    }
                });
            } else {

                // A type-1 entry with null or empty cover data ends with both the grid and the
                // video cover hidden.
                ExViewUtil.gone(multiImageViewNine);

            }
        } else {

            ExViewUtil.gone(multiImageViewNine);
            ExViewUtil.show(layoutVideoCover);
            GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(mContext),item.getVideo_cover_image(),imgVideoCover,2 );


        }

    }
   /**
    * The host implements this to learn which entry and which grid index were tapped.
    */
   public interface CallBack{
       void imgPosition(SecretMirrorTaskIntroductionList.ListBean item,int position);
   }


    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

}
