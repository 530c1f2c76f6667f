/*
 * Shows the task page: a banner carousel, the user's mission list, a coupon exchange row and a
 * list of welfare entries. initData asks the MineActivePresenter for welfare, missions and banner,
 * and each reply comes back through onCaseResult keyed by its result code. Pressing exchange opens
 * a confirm dialog, then a loading dialog, then calls exchange_tutor_coupon(1). Success hides the
 * loading dialog and reloads welfare, while any error hides it and shows a toast.
 * setUserVisibleHint reloads missions and welfare whenever the page becomes visible.
 */
package com.pridavan.hey_tower.modules.my.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.common.base.mvp.BaseMvpFragment;
import com.common.base.mvp.ICaseView;
import com.common.bean.FindBannerBean;
import com.common.bean.WelfareListBean;
import com.common.contants.DataConstants;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.dialog.AlertDialog;
import com.obrirex.view.dialog.AppDialogs;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.my.activity.DynamicDetailActivity;
import com.pridavan.hey_tower.modules.my.activity.MineInviteCodeActivity;
import com.pridavan.hey_tower.modules.my.activity.MineUserInfoActivity;
import com.pridavan.hey_tower.modules.my.adapter.MissionListAdapter;
import com.pridavan.hey_tower.modules.my.adapter.WelfareListAdapter;
import com.pridavan.hey_tower.modules.my.presenter.MineActivePresenter;
import com.pridavan.hey_tower.modules.tower.activity.TowerCourseDetailActivity;
import com.pridavan.hey_tower.modules.tower.activity.TowerTagActivitiesActivity;
import com.pridavan.hey_tower.modules.tower.adapter.FindBannerAdapter;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class MineMissionFragment extends BaseMvpFragment<MineActivePresenter> implements ICaseView {
    private Banner bnGb;
    private CommonRecyclerView rvMyMission, rvWelfare;
    private MissionListAdapter missionListAdapter;
    private WelfareListAdapter welfareListAdapter;
    /**
     * Views of the coupon exchange row, filled from the welfare result.
     */
    private AppCompatTextView tvTitle, tvExChange, btnExchange, tvNum;
    private AppCompatImageView imgMission;

    @Override
    public void initViewIds(View view) {
        bnGb = view.findViewById(R.id.bnGb);
        rvMyMission = view.findViewById(R.id.rvMyMission);
        rvWelfare = view.findViewById(R.id.rvWelfare);
        tvTitle = view.findViewById(R.id.tvTitle);
        imgMission = view.findViewById(R.id.imgMission);
        tvExChange = view.findViewById(R.id.tvExChange);
        btnExchange = view.findViewById(R.id.btnExchange);
        tvNum = view.findViewById(R.id.tvNum);
    }

    /**
     * Both lists start with empty adapters, and data arrives later through setNewData in
     * onCaseResult.
     */
    @Override
    public void initView(View view) {
        mPresenter = new MineActivePresenter();
        mPresenter.attachView(this);
        missionListAdapter = new MissionListAdapter(new ArrayList<>());
        welfareListAdapter = new WelfareListAdapter(new ArrayList<>());
        rvMyMission.setLayoutManager(new LinearLayoutManager(requireContext()));
        // canScrollVertically returns false, so the welfare list never scrolls vertically by
        // itself.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // A zero change duration makes item updates in the mission list apply at once, without the
        // default cross-fade.
        if (rvMyMission.getItemAnimator() != null) {
            rvMyMission.getItemAnimator().setChangeDuration(0);
        }
        rvWelfare.setLayoutManager(linearLayoutManager);
        rvMyMission.setAdapter(missionListAdapter);
        rvWelfare.setAdapter(welfareListAdapter);
        initBanner();
    }

    /**
     * Sends three independent requests; their replies may arrive in any order, since each one is
     * routed by its own result code.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        if (mPresenter == null) {
            mPresenter = new MineActivePresenter();
            mPresenter.attachView(this);
        }
        mPresenter.mineWelfare();
        mPresenter.mineMission();
        mPresenter.missionBanner(2);
    }

    private void initBanner() {
        bnGb.setIndicator(new CircleIndicator(getActivity()));
    }

    @Override
    public void initListener() {
        super.initListener();
        // The presenter is called only after the user confirms; cancelling does nothing. The
        // loading dialog stays open until a success or error callback hides it.
        btnExchange.setOnClickListener(view -> {
            AlertDialog.Builder.create().withMessageText("兑换点评券需要消耗30个茄子哦！")
                    .withCallback(new AlertDialog.Callback() {

                        @Override
                        public void onAlertClicked(boolean isConfirm) {
                            if (isConfirm) {
                                AppDialogs.showPageLoading(getActivity(), "兑换中", false);
                                mPresenter.exchange_tutor_coupon(1);
                            }
                        }
                    }).build(getActivity()).show();
        });
        welfareListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, which holds UserTowerInviteBean
                // items set from the welfare result.
                WelfareListBean.UserTowerInviteBean welfareBean = (WelfareListBean.UserTowerInviteBean) adapter.getData().get(position);
                // Passes the entry's tower id and exchange ratio to the invite code screen.
                MineInviteCodeActivity.open(welfareBean.getTower_id(), welfareBean.getExchange_ratio(), getAttachContext());
            }
        });
    }

    /**
     * 成功
     *
     * @param resultCode
     * @param dataSource
     */
    @Override
    public void onCaseResult(int resultCode, Object dataSource) {
        // 任务轮播图
        if (resultCode == DataConstants.MISSION_BANNER) {
            FindBannerBean mineActiveBean = (FindBannerBean) dataSource;
            if (mineActiveBean != null) {
                // A new adapter and click listener are installed on every MISSION_BANNER result.
                bnGb.setAdapter(new FindBannerAdapter(mineActiveBean.getBanner_list(), getAttachContext()))
                        .setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(Object data, int position) {
                                FindBannerBean.BannerListBean listBean = (FindBannerBean.BannerListBean) data;
                                // A non-empty link takes priority and is opened with an
                                // ACTION_VIEW intent. jump_type is read only when the link is
                                // empty.
                                if (!TextUtils.isEmpty(listBean.getLinks())) {
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri contentUrl = Uri.parse(listBean.getLinks());
                                    intent.setData(contentUrl);
                                    startActivity(intent);

                                } else if (listBean.getJump_type() == 1) {

                                    // jump_type chooses the screen: 1 opens course detail, 2 opens
                                    // dynamic detail, 3 opens tag activities with mode 2, and 5
                                    // opens user info. Any other value, for example 4, does
                                    // nothing.
                                    TowerCourseDetailActivity.open(getAttachContext(), listBean.getJump_id());

                                } else if (listBean.getJump_type() == 2) {

                                    DynamicDetailActivity.open(listBean.getJump_id(), getAttachContext());
                                } else if (listBean.getJump_type() == 3) {
                                    TowerTagActivitiesActivity.open(getAttachContext(), listBean.getJump_id(), 2);
                                } else if (listBean.getJump_type() == 5) {
                                    MineUserInfoActivity.open(getAttachContext(), listBean.getJump_id());
                                }
                            }
                        });
            }
        } else if (resultCode == DataConstants.MINE_MISSION) {
            // 我的任务
            List mineActiveBeans = (List) dataSource;
            // A null or empty result keeps the previous list on screen instead of clearing it.
            if (mineActiveBeans != null && mineActiveBeans.size() > 0) {
                missionListAdapter.setNewData(mineActiveBeans);
            }
        } else if (resultCode == DataConstants.MINE_WELFARE) {
            // 福利列表
            WelfareListBean welfareListBean = (WelfareListBean) dataSource;
            if (welfareListBean != null) {
                // The button style and text and the row icon are set only once welfare data has
                // arrived.
                btnExchange.setBackgroundResource(R.drawable.shape_bg_fffc4868_s20);
                btnExchange.setText("兑换");
                imgMission.setImageResource(R.drawable.ic_mine_task_coupon);
                // Title, exchanged count and cost all come from getTutor_coupon(). A ratio of 30
                // shows "消耗30个茄子".
                tvTitle.setText(welfareListBean.getTutor_coupon().getColumn_name());
                tvExChange.setText("已兑 x" + welfareListBean.getTutor_coupon().getExchange_count());
                tvNum.setText("消耗" + welfareListBean.getTutor_coupon().getExchange_ratio() + "个茄子");
                // As with missions, an empty invite list leaves the earlier entries in place.
                if (welfareListBean.getUser_tower_invite().size() > 0) {
                    welfareListAdapter.setNewData(welfareListBean.getUser_tower_invite());
                }
            }
        } else if (resultCode == DataConstants.MINE_EXCHANGE_TUTOR_COUPON) {
            // 兑换点评券成功
            AppDialogs.hidePageLoading(getActivity());
            ToastUtils.showShort("兑换成功");
            if (mPresenter == null) {
                mPresenter = new MineActivePresenter();
                mPresenter.attachView(this);
            }
            // Reloads welfare so the exchanged count in tvExChange reflects the new coupon.
            mPresenter.mineWelfare();

        }
    }

    /**
     * 失败
     *
     * @param errorCode
     * @param errorMsg
     */
    @Override
    public void onCaseError(int errorCode, String errorMsg) {
        // Hides the loading dialog for every error, including errors from requests made while no
        // dialog was open.
        AppDialogs.hidePageLoading(getActivity());
        ToastUtils.showShort(errorMsg);
    }

    /**
     * This hint can arrive before initView has run, so the presenter is created here if it is
     * still missing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (mPresenter == null) {
                mPresenter = new MineActivePresenter();
                mPresenter.attachView(this);
            }
            // Only missions and welfare are refreshed on each show; the banner is loaded once, in
            // initData.
            mPresenter.mineMission();
            mPresenter.mineWelfare();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_mine_mission;
    }
}
