/*
 * Binds feed items to item_follow_list rows: author name, avatar, official badge, relative post
 * time, comment/collect/like counts, text, image grid, activity name and tags. Comment, user, row,
 * activity, like and collect views are registered on the holder, so the owner's child-click
 * handling receives those taps. Taps on an image or a tag go instead through the CallBack set with
 * setCallBack. getItemId reports each item's own id.
 */
package com.pridavan.hey_tower.modules.home.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.bean.HomeFollowListBean;
import com.obrirex.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.BigDecimalUtil;
import com.obrirex.util.TimeUtils;
import com.obrirex.view.img.MultiImageViewNine;
import com.pridavan.hey_tower.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class HomeFollowListAdapter extends BaseQuickAdapter<HomeFollowListBean.ListBean, BaseViewHolder> {

    /**
     * Called from the image and tag click handlers, so setCallBack has to run before those can be
     * tapped.
     */
    private CallBack callBack;

    public HomeFollowListAdapter(List<HomeFollowListBean.ListBean> data) {
        super(R.layout.item_follow_list, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeFollowListBean.ListBean item) {
        holder.setText(R.id.tvName, item.getUser_info().getNickname());
        // The item time is scaled by 1000 with 0 decimal places and passed on as a string, e.g.
        // 1700 becomes "1700000", which is the millisecond form the relative-time helper receives.
        String relData = BigDecimalUtil.mul(1000, item.getTime(), 0);
        holder.setText(R.id.tvDate, TimeUtils.getFriendlyTimeSpanByNow(relData));
        AppCompatImageView imgUserHead = holder.findViewById(R.id.imgUserHeadImg);
        AppCompatImageView imgCollect = holder.findViewById(R.id.imgCollect);
        AppCompatImageView imgLike = holder.findViewById(R.id.imgLike);
        AppCompatImageView imgOfficial = holder.findViewById(R.id.imgOfficial);
        AppCompatTextView tvContent = holder.findViewById(R.id.tvContent);
        MultiImageViewNine nine = holder.findViewById(R.id.multiImageViewNine);
        AppCompatTextView tvActive = holder.findViewById(R.id.tvActive);
        TagFlowLayout layoutFlow = holder.findViewById(R.id.layoutFlow);

        holder.addOnClickListener2(R.id.rlComment, R.id.rlUser, R.id.layoutFollowList, R.id.tvActive);
        // Like and collect are registered through a separate holder method from the four views
        // above; their icons' selected state below follows is_praise and is_collect being exactly
        // 1.
        holder.addOnClickListener(R.id.rlLike, R.id.rlCollect);
        imgLike.setSelected(item.getIs_praise() == 1);
        imgCollect.setSelected(item.getIs_collect() == 1);
        GlideUtil.loadAvatarImage(mContext, item.getUser_info().getHead_img(), imgUserHead);
        // INVISIBLE rather than GONE keeps the badge's space, so the name does not shift between
        // official and other users.
        imgOfficial.setVisibility(item.getUser_info().getIs_official() == 1 ? View.VISIBLE : View.INVISIBLE);

        // Any count whose decimal text is longer than four characters (10000 and up, or -1000 and
        // below) goes through getNumberWan; e.g. 9999 is shown as is, while 12345 is reformatted.
        if ((item.getComment_count() + "").length() > 4) {
            holder.setText(R.id.tvCommentNum, BigDecimalUtil.getNumberWan(String.valueOf(item.getComment_count())));
        } else {
            holder.setText(R.id.tvCommentNum, String.valueOf(item.getComment_count()));
        }

        if ((item.getCollect_count() + "").length() > 4) {
            holder.setText(R.id.tvCollectNum, BigDecimalUtil.getNumberWan(String.valueOf(item.getCollect_count())));
        } else {
            holder.setText(R.id.tvCollectNum, String.valueOf(item.getCollect_count()));
        }

        if ((item.getPraise_count() + "").length() > 4) {
            holder.setText(R.id.tvLikeNum, BigDecimalUtil.getNumberWan(String.valueOf(item.getPraise_count())));
        } else {
            holder.setText(R.id.tvLikeNum, String.valueOf(item.getPraise_count()));
        }
        if ((item.getCollect_count() + "").length() > 4) {
            holder.setText(R.id.tvCollectNum, BigDecimalUtil.getNumberWan(String.valueOf(item.getCollect_count())));
        } else {
            holder.setText(R.id.tvCollectNum, String.valueOf(item.getCollect_count()));
        }

        // Each optional section is set to shown or hidden on every bind, because recycled rows
        // would otherwise keep the previous item's visibility.
        if (TextUtils.isEmpty(item.getUgc_content())) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(item.getUgc_content());
        }


        if (item.getCover_data() != null && item.getCover_data().size() > 0) {
            nine.setVisibility(View.VISIBLE);
            nine.setList(item.getCover_data());
            // Passes the whole item and the index of the tapped image to CallBack.imgPosition.
            nine.setOnItemClickListener(new MultiImageViewNine.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    callBack.imgPosition(item, position);
                }
            });
        } else {
            nine.setVisibility(View.GONE);
        }

        if(TextUtils.isEmpty(item.getActivity_name())){
            tvActive.setVisibility(View.GONE);
        }else {
            tvActive.setVisibility(View.VISIBLE);
            tvActive.setText(item.getActivity_name());
        }

        // Unlike cover data, the tag list is not null-checked, so each item must carry a list,
        // which may be empty.
        if (item.getTag_list().size() == 0) {
            layoutFlow.setVisibility(View.GONE);
        } else {
            layoutFlow.setVisibility(View.VISIBLE);
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            // A fresh TagAdapter over this item's tags is attached on each bind.
            layoutFlow.setAdapter(new TagAdapter<HomeFollowListBean.ListBean.TagListBean>(item.getTag_list()) {

                @Override
                public View getView(FlowLayout parent, int position, HomeFollowListBean.ListBean.TagListBean s) {
                    // Inflating against layoutFlow with attachToRoot false gives the tag its
                    // layout params while leaving it to TagFlowLayout to add the view.
                    TextView tv = (TextView) mInflater.inflate(R.layout.flowlayout_follow_list_tag,
                            layoutFlow, false);//注意添加这个false
                    tv.setText(s.getTag_name());
                    return tv;
                }

            });
            layoutFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // A null view or position -1 is ignored; otherwise the tapped tag's id, not
                    // its position, is passed on, and returning true marks the tap as handled.
                    if (view != null && position != -1)
                        callBack.returnPosition(view, item.getTag_list().get(position).getId());
                    return true;
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }


    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void returnPosition(View view, int pos);

        void imgPosition(HomeFollowListBean.ListBean item, int pos);
    }
}
