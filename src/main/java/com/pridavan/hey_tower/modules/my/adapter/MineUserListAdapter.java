/*
 * Binds feed posts to item_my_common_active rows: author, time, avatar, an optional frame, rank
 * badge and art-name image, text, activity name, tag chips, cover images, and the like, collect
 * and reward states. Most child taps are registered with the adapter for the host. Tag and
 * cover-image taps go instead through the CallBack set by setCallBack. Each optional part sets its
 * state in both branches so recycled rows do not carry over the previous post. The CallBack must
 * be set before a tag or an image is tapped, because both listeners call it directly.
 */
package com.pridavan.hey_tower.modules.my.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.bean.FindNewListBean;
import com.obrirex.glide.GlideApp;
import com.common.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.Utils;
import com.common.view.MultiImageView;
import com.pridavan.hey_tower.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class MineUserListAdapter extends BaseQuickAdapter<FindNewListBean.ListBean, BaseViewHolder> {

    /**
     * Null until setCallBack runs; convert itself never reads it, only the tag and image listeners
     * do.
     */
    private CallBack callBack;

    public MineUserListAdapter(List<FindNewListBean.ListBean> data) {
        super(R.layout.item_my_common_active, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final FindNewListBean.ListBean item) {
        AppCompatTextView tvName = helper.findViewById(R.id.tvName);
        AppCompatImageView imgTower = helper.findViewById(R.id.imgTower);
        AppCompatImageView imgRank = helper.findViewById(R.id.imgRank);
        AppCompatImageView imgHeadFrame = helper.findViewById(R.id.imgHeadFrame);
        AppCompatTextView tvTitle = helper.findViewById(R.id.tvTitle);
        AppCompatTextView tvActive = helper.findViewById(R.id.tvActive);
        TagFlowLayout layoutFlow = helper.findViewById(R.id.layoutFlow);
        AppCompatImageView imgEggPlant = helper.findViewById(R.id.imgEggPlant);
        AppCompatImageView imgCollection = helper.findViewById(R.id.imgCollection);
        AppCompatImageView imgThumbs = helper.findViewById(R.id.imgThumbs);
        AppCompatImageView imgHead = helper.findViewById(R.id.imgHead);

        MultiImageView imgMulti = helper.findViewById(R.id.imgMulti);

        // These registrations route taps to the adapter's child-click handling; tags and cover
        // images are not among them and use callBack instead.
        helper.addOnClickListener(R.id.imgEggPlant);
        helper.addOnClickListener(R.id.imgCollection);
        helper.addOnClickListener(R.id.imgThumbs);
        helper.addOnClickListener(R.id.tvFollow);
        helper.addOnClickListener(R.id.imgComment);
        helper.addOnClickListener(R.id.tvActive);
        helper.addOnClickListener(R.id.layoutList);
        helper.addOnClickListener(R.id.imgHead);

        tvName.setText(item.getNickname());
        helper.setText(R.id.tvTime, item.getCreate_time());
        GlideUtil.loadAvatarImage(item.getHead_img(), imgHead);

        // The frame has no placeholder or error image; like the badge, it skips the disk cache but
        // may use the memory cache.
        if (TextUtils.isEmpty(item.getFrame_logo())) {
            imgHeadFrame.setVisibility(View.GONE);
        } else {
            imgHeadFrame.setVisibility(View.VISIBLE);
            GlideApp
                    .with(Utils.getApp())
                    .load(item.getFrame_logo())
                    .centerCrop()
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .dontAnimate()
                    .into(imgHeadFrame);
        }

        if (TextUtils.isEmpty(item.getTitle_logo())) {
            imgRank.setVisibility(View.GONE);
        } else {
            imgRank.setVisibility(View.VISIBLE);
            GlideApp
                    .with(Utils.getApp())
                    .load(item.getTitle_logo())
                    .centerCrop()
                    .placeholder(R.drawable.shape_tag)
                    .error(R.drawable.picture_user_dynamic_loadingfailed)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .dontAnimate()
                    .into(imgRank);
        }

        // This view is never hidden; when there is no image, clear cancels any pending load and
        // empties the view so a recycled row shows nothing from before.
        if (!TextUtils.isEmpty(item.getArt_name_img())) {
            GlideApp.with(Utils.getApp())
                    .load(item.getArt_name_img())
                    .fitCenter()
                    .placeholder(R.drawable.shape_tag)
                    .error(R.drawable.picture_user_dynamic_loadingfailed)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .dontAnimate()
                    .into(imgTower);
        } else {
            GlideApp.with(Utils.getApp()).clear(imgTower);
        }

        // An empty or null text hides the title; the activity name below follows the same rule.
        if (TextUtils.isEmpty(item.getUgc_content())) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(item.getUgc_content());
        }

        if (TextUtils.isEmpty(item.getActivity_name())) {
            tvActive.setVisibility(View.GONE);
        } else {
            tvActive.setVisibility(View.VISIBLE);
            tvActive.setText(item.getActivity_name());
        }

        // A fresh TagAdapter is built on every bind from the item's tag list; chips are inflated
        // against layoutFlow for its layout params but not attached, leaving the flow layout to
        // add them.
        final LayoutInflater mInflater = LayoutInflater.from(mContext);
        layoutFlow.setAdapter(new TagAdapter<FindNewListBean.ListBean.TagListBean>(item.getTag_list()) {
            @Override
            public View getView(FlowLayout parent, int position, FindNewListBean.ListBean.TagListBean bean) {
                TextView tvFlowItem = (TextView) mInflater.inflate(R.layout.flowlayout_newlist_textview, layoutFlow, false);
                tvFlowItem.setText(bean.getTag_name());
                return tvFlowItem;
            }
        });

        // The tapped position indexes the same tag list the adapter was built from, and the tag's
        // id, not the position, is passed to returnPosition; returning true marks the tap as
        // handled.
        layoutFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                callBack.returnPosition(view, item.getTag_list().get(position).getId());
                return true;
            }
        });

        // Only a value of 1 selects each icon; any other value clears it.
        imgThumbs.setSelected(item.getIs_praise() == 1);
        imgCollection.setSelected(item.getIs_collect() == 1);

        //text_type == 1 时不显示图片
        if (item.getText_type() == 1) {
            imgMulti.setVisibility(View.GONE);
        } else {
            // Otherwise the cover list must be non-null. An empty list hides the view, and a
            // non-empty one is shown, with a tap reporting the item, the tapped view and the image
            // index to imgPosition.
            if (item.getCover_data().size() > 0) {
                imgMulti.setVisibility(View.VISIBLE);
                imgMulti.setList(item.getCover_data());
                imgMulti.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        callBack.imgPosition(item, view, position);
                    }
                });
            } else {
                imgMulti.setVisibility(View.GONE);
            }
        }

        if (item.getIs_reward_eggplant() == 1) {//是否打赏过
            // Any value other than 1 falls through to the plain drawable, which also resets
            // recycled rows.
            imgEggPlant.setImageResource(R.drawable.ic_class_display_click_eggplant);
        } else {
            imgEggPlant.setImageResource(R.drawable.ic_class_display_eggplant);
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Implemented by the host to receive taps that the child-click registration does not cover:
     * imgPosition gets the post, the tapped view and the cover index, and returnPosition gets the
     * tapped view and the tag id.
     */
    public interface CallBack {
        void imgPosition(FindNewListBean.ListBean item, View v, int index);

        void returnPosition(View v, int id);
    }
}
