/*
 * Binds collected posts (CollectTaskListBean.ListBean) into item_gain_list rows. Each row shows
 * the author, a relative time, like and collect state with their counts, the comment count, a
 * follow button, the text and a grid of cover images. Taps on a grid image go to the CallBack set
 * through setCallBack, with the row's bean and the image index. Other taps are registered with the
 * holder for the adapter's click handling. getItemId exposes each bean's id as the row id.
 */
package com.pridavan.hey_tower.modules.mine.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.CollectTaskListBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.BigDecimalUtil;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.TimeUtils;
import com.obrirex.view.img.MultiImageViewNine;
import com.pridavan.hey_tower.R;

import java.util.List;

public class CollectTaskAdapter extends BaseQuickAdapter<CollectTaskListBean.ListBean, BaseViewHolder> {

    /**
     * Read only inside the image-grid click listener, so it must be set before a cover image can
     * be tapped.
     */
    private CallBack callBack;

    public CollectTaskAdapter(List<CollectTaskListBean.ListBean> data) {
        super(R.layout.item_gain_list, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CollectTaskListBean.ListBean listBean) {
        baseViewHolder.setText(R.id.tvName, listBean.getUser_info().getNickname());
        // last_time is treated as seconds and scaled by 1000 before the span is computed, so 90
        // becomes 90000.
        baseViewHolder.setText(R.id.tvDate, TimeUtils.getFriendlyTimeSpanByNow(BigDecimalUtil.mul(1000, listBean.getLast_time(), 0)));
        AppCompatImageView imgUserHeadImg = baseViewHolder.findViewById(R.id.imgUserHeadImg);
        AppCompatImageView imgCollect = baseViewHolder.findViewById(R.id.imgCollect);
        AppCompatImageView imgLike = baseViewHolder.findViewById(R.id.imgLike);
        AppCompatImageView imgOfficial = baseViewHolder.findViewById(R.id.imgOfficial);
        AppCompatTextView tvContent = baseViewHolder.findViewById(R.id.tvContent);
        MultiImageViewNine multiImageViewNine = baseViewHolder.findViewById(R.id.multiImageViewNine);
        AppCompatTextView tvFollow = baseViewHolder.findViewById(R.id.tvFollow);

        baseViewHolder.addOnClickListener2(R.id.rlComment, R.id.rlUser, R.id.layoutFollowList, R.id.tvActive);
        baseViewHolder.addOnClickListener(R.id.rlLike, R.id.rlCollect, R.id.tvFollow);
        // A flag equal to 1 selects the icon. Any other value leaves it unselected, which also
        // resets recycled views.
        imgLike.setSelected(listBean.getIs_praise() == 1);
        imgCollect.setSelected(listBean.getIs_collect() == 1);
        GlideUtil.loadAvatarImage(mContext, listBean.getUser_info().getHead_img(), imgUserHeadImg);
        // INVISIBLE keeps the badge's space in the row, so the layout does not shift between
        // official and other authors.
        imgOfficial.setVisibility(listBean.getUser_info().getIs_official() == 1 ? View.VISIBLE : View.INVISIBLE);
        // The follow button shows only when is_self is 0.
        tvFollow.setVisibility(listBean.getIs_self() == 0 ? View.VISIBLE : View.GONE);
        // An is_follow of 1 gives the selected state, the followed label and red text. An
        // is_follow of 0 gives the add label and white text.
        tvFollow.setSelected(listBean.getUser_info().getIs_follow() == 1);
        tvFollow.setText(listBean.getUser_info().getIs_follow() == 1 ? "已关注" : "+ 关注");
        tvFollow.setTextColor(ResourceUtil.getColor(listBean.getUser_info().getIs_follow() == 0 ? R.color.white : R.color.red_fc4868));
        // Counts are turned into strings and formatted by BigDecimalUtil.getNumberWan before
        // display.
        baseViewHolder.setText(R.id.tvCommentNum, BigDecimalUtil.getNumberWan(String.valueOf(listBean.getComment_count())));
        baseViewHolder.setText(R.id.tvCollectNum, BigDecimalUtil.getNumberWan(String.valueOf(listBean.getCollect_count())));
        baseViewHolder.setText(R.id.tvLikeNum, BigDecimalUtil.getNumberWan(String.valueOf(listBean.getPraise_count())));
        baseViewHolder.setText(R.id.tvCollectNum, BigDecimalUtil.getNumberWan(String.valueOf(listBean.getCollect_count())));

        // The text is set even when the view is hidden, so a recycled row never keeps the old
        // content.
        tvContent.setVisibility(TextUtils.isEmpty(listBean.getUgc_content()) ? View.GONE : View.VISIBLE);
        tvContent.setText(listBean.getUgc_content());

        // A null or empty cover list hides the image grid completely.
        if (listBean.getCover_data() == null || listBean.getCover_data().size() == 0) {
            multiImageViewNine.setVisibility(View.GONE);
        } else {
            multiImageViewNine.setVisibility(View.VISIBLE);
            multiImageViewNine.setList(mContext, listBean.getCover_data());
            // The listener is replaced on every bind, so the captured listBean always matches the
            // row the recycled view now shows.
            multiImageViewNine.setOnItemClickListener(new MultiImageViewNine.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    callBack.imgPosition(listBean, position);
                }
            });
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public long getItemId(int position) {
        // RecyclerView uses this id only when stable ids are enabled. It then ties row identity to
        // the bean id, not to the position.
        return getItem(position).getId();
    }

    public interface CallBack {
        void imgPosition(CollectTaskListBean.ListBean jobListBean, int position);
    }
}
