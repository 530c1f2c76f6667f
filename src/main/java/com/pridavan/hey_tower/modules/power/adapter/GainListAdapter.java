/*
 * Renders a feed of user posts as item_gain_list rows. Each row shows the author, a relative time,
 * like, collect and follow states, counts, text and a grid of cover images. Row taps are reported
 * to the host through the adapter's registered click ids. Taps on a grid image go through the
 * CallBack set with setCallBack, which receives the post and the tapped index. getItemId exposes
 * each post's id so rows can be matched across updates.
 */
package com.pridavan.hey_tower.modules.power.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.GainListBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.BigDecimalUtil;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.TimeUtils;
import com.obrirex.view.img.MultiImageViewNine;
import com.pridavan.hey_tower.R;

import java.util.List;

public class GainListAdapter extends BaseQuickAdapter<GainListBean.ListBean, BaseViewHolder> {
    /**
     * Invoked from the grid's item click handler in convert, so it must be set before a user can
     * tap a grid image.
     */
    private CallBack callBack;

    public GainListAdapter(List<GainListBean.ListBean> data) {
        super(R.layout.item_gain_list, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final GainListBean.ListBean item) {
        helper.setText(R.id.tvName, item.getUser_info().getNickname());
        // last_time is multiplied by 1000 with 0 as the third argument before being handed to the
        // friendly-time formatter; for example, 60 becomes 60000.
        helper.setText(R.id.tvDate, TimeUtils.getFriendlyTimeSpanByNow(BigDecimalUtil.mul(1000, item.getLast_time(), 0)));
        AppCompatImageView imgUserHeadImg = helper.findViewById(R.id.imgUserHeadImg);
        AppCompatImageView imgCollect = helper.findViewById(R.id.imgCollect);
        AppCompatImageView imgLike = helper.findViewById(R.id.imgLike);

        AppCompatImageView imgOfficial = helper.findViewById(R.id.imgOfficial);
        AppCompatTextView tvContent = helper.findViewById(R.id.tvContent);

        AppCompatTextView tvFollow = helper.findViewById(R.id.tvFollow);
        MultiImageViewNine nine = helper.findViewById(R.id.multiImageViewNine);
        // Two registration methods are used: the comment, user, follow-list and tvActive ids go
        // through addOnClickListener2, while like, collect and follow below go through
        // addOnClickListener, so the host must listen on the matching one.
        helper.addOnClickListener2(R.id.rlComment, R.id.rlUser, R.id.layoutFollowList, R.id.tvActive);
        helper.addOnClickListener(R.id.rlLike, R.id.rlCollect, R.id.tvFollow);
        // Selected state drives the icons: exactly 1 marks the post as praised or collected, and
        // any other value leaves it unselected.
        imgLike.setSelected(item.getIs_praise() == 1);
        imgCollect.setSelected(item.getIs_collect() == 1);
        // The follow button is shown only when is_self is 0; any other value hides it.
        tvFollow.setVisibility(item.getIs_self() == 0 ? View.VISIBLE : View.GONE);
        tvFollow.setSelected(item.getUser_info().getIs_follow() == 1);
        // The label and selected state use is_follow == 1, while the text colour is white only
        // when is_follow is exactly 0 and red_fc4868 otherwise.
        tvFollow.setText(item.getUser_info().getIs_follow() == 1 ? "已关注" : "+ 关注");
        tvFollow.setTextColor(ResourceUtil.getColor(item.getUser_info().getIs_follow() == 0 ? R.color.white : R.color.red_fc4868));
        GlideUtil.loadAvatarImage(mContext, item.getUser_info().getHead_img(), imgUserHeadImg);
        // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift between
        // official and other authors.
        imgOfficial.setVisibility(item.getUser_info().getIs_official() == 1 ? View.VISIBLE : View.INVISIBLE);

        helper.setText(R.id.tvCommentNum, BigDecimalUtil.getNumberWan(String.valueOf(item.getComment_count())));
        helper.setText(R.id.tvCollectNum, BigDecimalUtil.getNumberWan(String.valueOf(item.getCollect_count())));
        helper.setText(R.id.tvLikeNum, BigDecimalUtil.getNumberWan(String.valueOf(item.getPraise_count())));
        helper.setText(R.id.tvCollectNum, BigDecimalUtil.getNumberWan(String.valueOf(item.getCollect_count())));

        // An empty or null text hides the view, and the text is still set so a reused row never
        // shows a stale post's content.
        tvContent.setVisibility(TextUtils.isEmpty(item.getUgc_content()) ? View.GONE : View.VISIBLE);
        tvContent.setText(item.getUgc_content());

        // A null or empty cover list hides the grid; otherwise the grid gets the whole list from
        // mContext and a fresh listener on each bind.
        if (item.getCover_data() != null && item.getCover_data().size() > 0) {
            nine.setVisibility(View.VISIBLE);
            nine.setList(mContext, item.getCover_data());
            nine.setOnItemClickListener(new MultiImageViewNine.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    // The listener captures this bind's final item, so the callback receives the
                    // post that was bound together with the index of the tapped image.
                    callBack.imgPosition(item, position);
                }
            });
        } else {
            nine.setVisibility(View.GONE);
        }

    }


    @Override
    public long getItemId(int position) {
        // Returns the post id from getItem; RecyclerView uses this only when stable ids are
        // enabled.
        return getItem(position).getId();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Implemented by the host to receive the post and the grid index of a tapped cover image.
     */
    public interface CallBack {
        void imgPosition(GainListBean.ListBean item, int position);
    }
}
