/*
 * Binds each followed-feed post to item_follow_list: the author's name, avatar and official badge,
 * the post time relative to now, like and collect state with counts, text, a grid of cover images,
 * an activity label and a row of tags. The RecyclerView calls convert for each row it shows, and
 * rows are reused, so every optional view is set to visible or GONE on every bind. Taps on a grid
 * image or a tag go to the CallBack given through setCallBack, so it must be set before users can
 * tap. Other taps are handled by registering child view ids with the base adapter. getItemId
 * returns the post's own id.
 */
package com.pridavan.hey_tower.modules.discover.adpter;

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

/**
 * 发现关注列表
 */
public class HomeFollowListAdapter extends BaseQuickAdapter<HomeFollowListBean.ListBean, BaseViewHolder> {
    /**
     * Receives image and tag taps. It stays null until setCallBack runs, and the listeners built
     * in convert call it when tapped.
     */
    private CallBack callBack;


    /**
     * Each row inflates item_follow_list, and the list passed in becomes the adapter's data.
     */
    public HomeFollowListAdapter(List<HomeFollowListBean.ListBean> data) {
        super(R.layout.item_follow_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeFollowListBean.ListBean item) {
        helper.setText(R.id.tvName, item.getUser_info().getNickname());
        // The item's time is multiplied by 1000 before it is turned into a span relative to now,
        // so a value of 90 reaches the formatter as 90000.
        helper.setText(R.id.tvDate, TimeUtils.getFriendlyTimeSpanByNow(BigDecimalUtil.mul(1000,item.getTime(),0)));

        AppCompatImageView imgUserHeadImg = (AppCompatImageView) helper.findViewById(R.id.imgUserHeadImg);
        AppCompatImageView imgCollect = (AppCompatImageView) helper.findViewById(R.id.imgCollect);
        AppCompatImageView imgLike = (AppCompatImageView) helper.findViewById(R.id.imgLike);
        AppCompatImageView imgOfficial = (AppCompatImageView) helper.findViewById(R.id.imgOfficial);

        AppCompatTextView tvContent = (AppCompatTextView) helper.findViewById(R.id.tvContent);
        MultiImageViewNine multiImageViewNine = (MultiImageViewNine) helper.findViewById(R.id.multiImageViewNine);
        AppCompatTextView tvActive = (AppCompatTextView) helper.findViewById(R.id.tvActive);
        TagFlowLayout layoutFlow = (TagFlowLayout) helper.findViewById(R.id.layoutFlow);

        // The ids registered here and on the next line let the owner react to taps on comment,
        // author, the whole row, activity, like and collect. Like and collect use the second
        // registration method.
        helper.addOnClickListener2(R.id.rlComment,R.id.rlUser, R.id.layoutFollowList, R.id.tvActive);
        helper.addOnClickListener(R.id.rlLike, R.id.rlCollect);


        // Selected state sets the icon's look. Only the value 1 counts as liked or collected, and
        // any other value clears the selection. This reset matters because a reused row may still
        // hold the previous item's state.
        imgLike.setSelected(item.getIs_praise() == 1);
        imgCollect.setSelected(item.getIs_collect() == 1);
        GlideUtil.loadAvatarImage(mContext,item.getUser_info().getHead_img(), imgUserHeadImg);
        // INVISIBLE keeps the badge's space, so the row layout stays the same whether or not the
        // author is official.
        imgOfficial.setVisibility(item.getUser_info().getIs_official() == 1 ? View.VISIBLE : View.INVISIBLE);

        // Each count is turned into a string and formatted by BigDecimalUtil.getNumberWan before
        // it is shown.
        helper.setText(R.id.tvCommentNum, BigDecimalUtil.getNumberWan(String.valueOf(item.getComment_count())));
        helper.setText(R.id.tvCollectNum, BigDecimalUtil.getNumberWan(String.valueOf(item.getCollect_count())));
        helper.setText(R.id.tvLikeNum, BigDecimalUtil.getNumberWan(String.valueOf(item.getPraise_count())));
        helper.setText(R.id.tvCollectNum, BigDecimalUtil.getNumberWan(String.valueOf(item.getCollect_count())));
        helper.setText(R.id.tvCollectNum, BigDecimalUtil.getNumberWan(String.valueOf(item.getCollect_count())));

        // Null or empty content hides the text view. setText still runs, so a hidden view holds
        // the current item's value and not an old one.
        tvContent.setVisibility(TextUtils.isEmpty(item.getUgc_content()) ? View.GONE : View.VISIBLE);
        tvContent.setText(item.getUgc_content());

        // The grid is shown only when cover_data is non-null and has at least one entry. In every
        // other case it is GONE.
        if (item.getCover_data() != null && item.getCover_data().size() > 0) {
            multiImageViewNine.setVisibility(View.VISIBLE);
            multiImageViewNine.setList(mContext, item.getCover_data());
            // A new listener is set on every bind and replaces the one left from the view's
            // previous item. Each tap therefore reports the current post and the index of the
            // tapped image within cover_data.
            multiImageViewNine.setOnItemClickListener(new MultiImageViewNine.OnItemClickListener() {
                @Override
                public void onItemClick(View view6, int position) {
                   callBack.imgPosition(item, position);
                }
            });
        } else {
            multiImageViewNine.setVisibility(View.GONE);
        }

        // Same rule as the content text: a null or empty activity name hides the label.
        tvActive.setVisibility(TextUtils.isEmpty(item.getActivity_name()) ? View.GONE : View.VISIBLE);
        tvActive.setText(item.getActivity_name());

        // An empty tag list hides the flow layout and leaves its old adapter in place. The layout
        // appears again only when a later item that has tags is bound to this row.
        if (item.getTag_list().size() == 0) {
            layoutFlow.setVisibility(View.GONE);

        } else {
            layoutFlow.setVisibility(View.VISIBLE);
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            // A new TagAdapter on each bind inflates one flowlayout_follow_list_tag TextView per
            // tag and shows the tag's name. Inflating against layoutFlow with attach set to false
            // gives the view the parent's layout params without adding it.
            layoutFlow.setAdapter(new TagAdapter<HomeFollowListBean.ListBean.TagListBean>(item.getTag_list()) {
                @Override
                public View getView(FlowLayout parent, int position, HomeFollowListBean.ListBean.TagListBean s) {
                    TextView tv = (TextView) mInflater.inflate(R.layout.flowlayout_follow_list_tag,
                            layoutFlow, false);
                    tv.setText(s.getTag_name());
                    return tv;
                }


            });
            layoutFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {


                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // A null view or a position of -1 means no tag was hit, so the tap is consumed
                    // with no callback. Otherwise position indexes tag_list, and the tag's id is
                    // passed on, not its position.
                    if (view == null || position == -1) {
                        return true;
                    }
                    callBack.returnPosition(view, item.getTag_list().get(position).getId());
                    return true;
                }
            });
        }


    }

    /**
     * The row id comes from the post's id rather than its position in the list.
     */
    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    /**
     * Implemented by the screen that owns the list. imgPosition receives the post and the tapped
     * image index. returnPosition receives the tapped tag view and the tag's id, even though the
     * parameter is named pos.
     */
    public interface CallBack {
        void imgPosition(HomeFollowListBean.ListBean bean, int pos);

        void returnPosition(View view, int pos);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
