/*
 * Shows the user's avatar frames in a three-column paged grid and lets them preview one and wear
 * it or take it off. Pages of 10 are requested through RankListPresenter.my_picture_frame_list and
 * come back to onCaseResult under PICTURE_FRAME_LIST, where page 1 replaces the adapter data and
 * later pages are appended. The same response also supplies the header avatar and the frame
 * currently worn. Tapping an owned item stores its index in checked and a mode in selPos, previews
 * the frame over the avatar and relabels the button. The button then sends wear_frame, and a
 * WEAR_FRAME result posts refreshUserInfo and finishes the host activity.
 */
package com.pridavan.hey_tower.modules.my.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.base.mvp.BaseMvpFragment;
import com.common.base.mvp.ICaseView;
import com.common.bean.PictureFrameBean;
import com.common.contants.DataConstants;
import com.obrirex.glide.GlideApp;
import com.common.glide.GlideUtil;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.ToastUtils;
import com.obrirex.util.Utils;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.listener.EventListener;
import com.obrirex.view.recyclerview.HeyTowerItemDecoration;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.my.adapter.PictureFrameAdapter;
import com.pridavan.hey_tower.modules.my.presenter.RankListPresenter;

import java.util.ArrayList;

/**
 * @功能: 头像框
 */
public class PictureFrameFragment extends BaseMvpFragment<RankListPresenter> implements ICaseView {

    private AppCompatTextView tvSelected;
    private AppCompatImageView imgUserHead;
    private AppCompatImageView imgUserHeadFrame;
    private CommonRefreshLayout srlPictureList;
    private CommonRecyclerView rvPictureList;
    private HeyTowerStatusLayout layoutStatus;
    private PictureFrameAdapter pictureFrameAdapter;
    /**
     * One-based page number, reset on refresh and raised on load-more; onCaseResult reads it to
     * choose between replacing and appending, so it must be updated before each request is sent.
     */
    private int page = 1;
    /**
     * Stays -1 until an owned item is tapped. It is 0 when the tapped item is the worn item at
     * index 0, so the button offers to cancel, and 1 for any other owned item. The value is passed
     * unchanged as the second argument of wear_frame.
     */
    private int selPos = -1;
    /**
     * Adapter index of the chosen item, read by the button only when selPos is no longer -1.
     */
    private int checked;

    @Override
    public void initViewIds(View mView) {
        srlPictureList = mView.findViewById(R.id.srlPictureList);
        rvPictureList = mView.findViewById(R.id.rvPictureList);
        layoutStatus = mView.findViewById(R.id.layoutStatus);
        tvSelected = mView.findViewById(R.id.tvSelected);
        imgUserHead = mView.findViewById(R.id.imgUserHead);
        imgUserHeadFrame = mView.findViewById(R.id.imgUserHeadFrame);
    }

    @Override
    public void initView(View mView) {
        // The status layout shows loading until onCaseResult or onCaseError hides it.
        listShowLoading();
        // mPresenter is created here, so initData and initListener, which both call it, depend on
        // initView running first.
        mPresenter = new RankListPresenter();
        mPresenter.attachView(this);

        pictureFrameAdapter = new PictureFrameAdapter(new ArrayList<>());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getAttachContext(),
                3, RecyclerView.VERTICAL, false);
        // The decoration gets the same column count of 3 as the layout manager, so the 14dp
        // spacing lines up with the grid span.
        rvPictureList.addItemDecoration(new HeyTowerItemDecoration(3,
                ResourceUtil.getPx(R.dimen.dp_14),
                true));
        rvPictureList.setLayoutManager(gridLayoutManager);
        rvPictureList.setAdapter(pictureFrameAdapter);
    }

    @Override
    public void initData(Bundle mBundle) {
        mPresenter.my_picture_frame_list(page, 10);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_picture_frame;
    }

    @Override
    public void initListener() {
        super.initListener();

        srlPictureList.setOnRefreshListener(refreshLayout -> {
            // Setting page back to 1 before the request makes the response replace the list rather
            // than append to it.
            page = 1;
            mPresenter.my_picture_frame_list(page, 10);
            // The refresh indicator is closed as soon as the request is sent, not when the
            // response arrives.
            srlPictureList.finishRefresh();
        });

        srlPictureList.setOnLoadMoreListener(refreshLayout -> {
            page++;
            mPresenter.my_picture_frame_list(page, 10);
            srlPictureList.finishLoadMore();
        });

        pictureFrameAdapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            PictureFrameBean.FrameListBean frameListBean = (PictureFrameBean.FrameListBean) baseQuickAdapter.getData().get(i);
            if (view.getId() == R.id.layoutFrame) {
                // A frame the user doesn't own only shows a toast and leaves selPos, checked and
                // the preview as they were.
                if (frameListBean.getIs_have() == 0) {
                    ToastUtils.showShort("尚未获得该头像框!");
                    return;
                }
                // Cancel mode needs both conditions. A worn item at index 0 gives selPos 0, while
                // a worn item at index 2 still gets selPos 1 and the wear label.
                if (frameListBean.getIs_wear() == 1 && i == 0) {
                    selPos = 0;
                    tvSelected.setText("取消佩戴");
                } else {
                    selPos = 1;
                    tvSelected.setText("立即佩戴");
                }
                // Previews the tapped frame over the avatar. The disk cache is skipped, so each
                // tap loads the image again.
                imgUserHeadFrame.setVisibility(View.VISIBLE);
                GlideApp.with(Utils.getApp())
                        .load(frameListBean.getFrame_logo())
                        .centerCrop()
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)//不把图片存入缓存
                        .dontAnimate()//不显示图片变化的动画
                        .into(imgUserHeadFrame);
                // The adapter's own selPos marks the highlighted cell, and the full rebind redraws
                // both the old and the new highlight.
                pictureFrameAdapter.setSelPos(i);
                checked = i;
                pictureFrameAdapter.notifyDataSetChanged();
            }
        });

        tvSelected.setOnClickListener(new EventListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selPos == -1) {
                    ToastUtils.showShort("请选择头像框");
                } else if (selPos == 0) {
                    // For example, with checked 4 and selPos 1 this sends wear_frame with the id
                    // of the fifth item and 1.
                    mPresenter.wear_frame(pictureFrameAdapter.getData().get(checked).getId(), 0);
                } else {
                    mPresenter.wear_frame(pictureFrameAdapter.getData().get(checked).getId(), 1);
                }
            }
        }));
    }

    @Override
    public void onCaseResult(int caseId, Object t) {
        // Hidden for every result, including WEAR_FRAME.
        listHideState();
        if (caseId == DataConstants.PICTURE_FRAME_LIST) {
            PictureFrameBean pictureFrameBean = (PictureFrameBean) t;
            if (pictureFrameBean != null) {
                // getUser_frame_info is dereferenced whenever the bean is non-null, and the avatar
                // is reloaded on every page.
                GlideUtil.loadAvatarImage(pictureFrameBean.getUser_frame_info().getHead_img(), imgUserHead);
                if (pictureFrameBean.getFrame_list() != null && pictureFrameBean.getFrame_list().size() > 0) {
                    if (page == 1) {
                        pictureFrameAdapter.setNewData(pictureFrameBean.getFrame_list());
                    } else {
                        pictureFrameAdapter.addData(pictureFrameBean.getFrame_list());
                    }
                    // Runs after each non-empty page. If the first item is worn, the selection
                    // moves back to index 0 in cancel mode, even when another item was chosen
                    // before load-more.
                    if (pictureFrameAdapter.getData().get(0).getIs_wear() == 1) {
                        pictureFrameAdapter.setSelPos(0);
                        selPos = 0;
                        checked = 0;
                        tvSelected.setText("取消佩戴");
                    }
                }
                // Tested on the whole adapter list, so an empty later page keeps the loaded items.
                // The empty message appears only when nothing is loaded, and tapping it
                // re-requests the current page.
                if (pictureFrameAdapter.getData().size() == 0) {
                    listShowError(ResourceUtil.getString(R.string.empty_message));
                    layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                        @Override
                        public void onStatusLayoutClicked() {
                            listShowLoading();
                            mPresenter.my_picture_frame_list(page, 10);
                        }
                    });
                }
                // The overlay is reset to the frame actually worn, taken from user_frame_info, and
                // an empty logo hides the overlay.
                if (TextUtils.isEmpty(pictureFrameBean.getUser_frame_info().getFrame_logo())) {
                    imgUserHeadFrame.setVisibility(View.GONE);
                } else {
                    imgUserHeadFrame.setVisibility(View.VISIBLE);
                    GlideApp.with(Utils.getApp())
                            .load(pictureFrameBean.getUser_frame_info().getFrame_logo())
                            .centerCrop()
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)//不把图片存入缓存
                            .dontAnimate()//不显示图片变化的动画
                            .into(imgUserHeadFrame);
                }
            }
        } else if (caseId == DataConstants.WEAR_FRAME) {
            // The toast is chosen from selPos as it is when the response arrives.
            if (pictureFrameAdapter.getData().size() > 0) {
                if (selPos == 0) {
                    ToastUtils.showShort("取消佩戴成功");
                } else {
                    ToastUtils.showShort("佩戴成功");
                }
                // Subscribers to the refreshUserInfo key reload user data before this screen
                // closes.
                LiveEventBus.get("refreshUserInfo").post("");
                // getActivity returns null once the fragment is detached, so finish is skipped in
                // that case.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }
    }

    @Override
    public void onCaseError(int caseId, String errorInfo) {
        listHideState();
        ToastUtils.showShort(errorInfo);
        // Every error shows a toast, but only ERROR_RANK_LIST switches the status layout to an
        // error view with a retry of the current page.
        if (caseId == DataConstants.ERROR_RANK_LIST) {
            listShowError(errorInfo);
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    mPresenter.my_picture_frame_list(page, 10);
                }
            });
        }
    }

    public void listShowLoading() {
        // layoutStatus is bound in initViewIds, so these helpers do nothing if they are called
        // before that.
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    public void listShowError(String str) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(str);
        }
    }

    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }
}
