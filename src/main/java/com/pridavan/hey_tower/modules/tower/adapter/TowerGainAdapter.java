/*
 * Binds each task-result post in the harvest feed to a shared row layout. The row shows the author
 * name, the time, an avatar with optional frame and rank badge, a star rating, the task text,
 * cover images, and the states of the like, collect, follow and eggplant-reward icons. Most taps
 * reach the host as child clicks registered on each bind. Taps on the image grid go to the
 * CallBack. Each optional view is set both visible and hidden across its branches, so a recycled
 * row never keeps the state of an earlier post.
 */
package com.pridavan.hey_tower.modules.tower.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.bean.TaskResultsBean;
import com.obrirex.glide.GlideApp;
import com.common.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.quickadaper.rvadapter.BaseViewHolder;
import com.obrirex.util.Utils;
import com.common.view.MultiImageView;
import com.obrirex.view.custom.RatingBar;
import com.pridavan.hey_tower.R;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

/**
 * @ClassName TowerGainAdapter
 * @Description 收获页面动态
 */
public class TowerGainAdapter extends BaseQuickAdapter<TaskResultsBean.TaskResultsListBean, BaseViewHolder> {
    /**
     * Gets image taps from the grid. It is set through setCallBack and only called for posts that
     * have covers.
     */
    private CallBack callBack;

    public TowerGainAdapter(List<TaskResultsBean.TaskResultsListBean> data) {
        super(R.layout.item_common_active_level, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskResultsBean.TaskResultsListBean item) {
        AppCompatTextView tvName = helper.findViewById(R.id.tvName);
        LinearLayout layoutRatingBar = helper.findViewById(R.id.layoutRatingBar);
        RatingBar ratingBar = helper.findViewById(R.id.ratingBar);
        AppCompatImageView imgRank = helper.findViewById(R.id.imgRank);
        AppCompatImageView imgHeadFrame = helper.findViewById(R.id.imgHeadFrame);
        AppCompatTextView tvFollow = helper.findViewById(R.id.tvFollow);
        AppCompatTextView tvTitle = helper.findViewById(R.id.tvTitle);
        AppCompatTextView tvActive = helper.findViewById(R.id.tvActive);
        TagFlowLayout layoutFlow = helper.findViewById(R.id.layoutFlow);
        AppCompatImageView imgEggPlant = helper.findViewById(R.id.imgEggPlant);
        AppCompatImageView imgCollection = helper.findViewById(R.id.imgCollection);
        AppCompatImageView imgThumbs = helper.findViewById(R.id.imgThumbs);
        AppCompatImageView imgHead = helper.findViewById(R.id.imgHead);
        MultiImageView imgMulti = helper.findViewById(R.id.imgMulti);
        // tvActive and layoutFlow are hidden on every bind in this adapter. tvActive is still
        // registered for clicks below.
        tvActive.setVisibility(View.GONE);
        layoutFlow.setVisibility(View.GONE);
        // All eight ids report through the same child-click listener, and the host branches on the
        // view id.
        helper.addOnClickListener(R.id.imgEggPlant);
        helper.addOnClickListener(R.id.imgCollection);
        helper.addOnClickListener(R.id.imgThumbs);
        helper.addOnClickListener(R.id.tvFollow);
        helper.addOnClickListener(R.id.imgComment);
        helper.addOnClickListener(R.id.tvActive);
        helper.addOnClickListener(R.id.imgHead);
        helper.addOnClickListener(R.id.layoutList);
        tvName.setText(item.getNickname());
        helper.setText(R.id.tvTime, item.getCreate_time());
        GlideUtil.loadAvatarImage(item.getHead_img(), imgHead);
        if (TextUtils.isEmpty(item.getFrame_logo())) {
            //不显示头像框
            imgHeadFrame.setVisibility(View.GONE);
        } else {
            //显示头像框
            imgHeadFrame.setVisibility(View.VISIBLE);
            GlideApp.with(Utils.getApp()).load(item.getFrame_logo()).centerCrop()
                    //允许内存缓存
                    .skipMemoryCache(false)
                    //不使用磁盘缓存
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    //不使用加载动画
                    .dontAnimate().into(imgHeadFrame);
        }
        // Unlike the frame load, the rank badge shows a placeholder while it loads and a fallback
        // image if the load fails. Both loads skip the disk cache.
        if (TextUtils.isEmpty(item.getTitle_logo())) {
            imgRank.setVisibility(View.GONE);
        } else {
            imgRank.setVisibility(View.VISIBLE);
            GlideApp.with(Utils.getApp()).load(item.getTitle_logo()).centerCrop()
                    //加载过程中显示的图像
                    .placeholder(R.drawable.shape_tag)
                    //加载失败后显示的图像
                    .error(R.drawable.picture_user_dynamic_loadingfailed)
                    //允许内存缓存
                    .skipMemoryCache(false)
                    //不使用磁盘缓存
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    //不使用加载动画
                    .dontAnimate().into(imgRank);
        }

        // A star count of 0 makes the rating row INVISIBLE rather than GONE, so it keeps its space
        // and the text below does not move. Any other value goes to setStar, and the bar is made
        // non-clickable so it only displays the rating.
        if (item.getComment_star() == 0) {
            layoutRatingBar.setVisibility(View.INVISIBLE);
        } else {
            layoutRatingBar.setVisibility(View.VISIBLE);
            //星级评论
            ratingBar.setClickable(false);
            ratingBar.setStar(item.getComment_star());
        }
        if (TextUtils.isEmpty(item.getTask_content())) {
            //不显示
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(item.getTask_content());
        }
        //是否点赞
        imgThumbs.setSelected(item.getIs_praise() == 1);
        //是否是收藏
        imgCollection.setSelected(item.getIs_collect() == 1);

        //图片展示
        if (item.getCover_data() != null && item.getCover_data().size() > 0) {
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
        //是否显示关注与否
        if (item.getIs_self() == 0) {
            //不是自己,显示
            tvFollow.setVisibility(View.VISIBLE);
            if (item.getIs_follow() == 0) {
                //未关注
                tvFollow.setText("关注");
                tvFollow.setBackgroundResource(R.drawable.shape_stroke_4868_r20);
            } else {
                //已关注
                tvFollow.setVisibility(View.GONE);
            }
        } else {
            //隐藏
            tvFollow.setVisibility(View.GONE);
        }
        //是否打赏茄子
        if (item.getIs_reward_eggplant() == 1) {
            //有
            imgEggPlant.setImageResource(R.drawable.ic_class_display_click_eggplant);
        } else {
            imgEggPlant.setImageResource(R.drawable.ic_class_display_eggplant);
        }
    }

    /**
     * 设置回调
     *
     * @param callBack
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        /**
         * The host receives the post, the tapped image view and that image's index in the post's
         * cover list.
         */
        void imgPosition(TaskResultsBean.TaskResultsListBean item, View view, int position);
    }
}
