/*
 * Shows the signed-in user's profile summary: name, ID, avatar, counters, avatar frame and rank
 * badge, plus shortcut rows that open other screens. initViewIds must run before initView and
 * initListener, since both use the view fields it fills. The PersonalPresenter is created on
 * demand by several methods, and centre(0) is called from initData and again whenever a
 * "refreshUserInfo" bus message arrives. The presenter answers through onCaseResult with the
 * MINE_CENTRE code, which fills the views and stores uid for later clicks.
 */
package com.pridavan.hey_tower.modules.my.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.base.mvp.BaseMvpFragment;
import com.common.base.mvp.ICaseView;
import com.common.bean.UserCentreBean;
import com.common.contants.DataConstants;
import com.common.data.helper.AccountHelper;
import com.obrirex.glide.GlideApp;
import com.common.glide.GlideUtil;
import com.obrirex.util.ToastUtils;
import com.obrirex.util.Utils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.my.activity.EditInformationActivity;
import com.pridavan.hey_tower.modules.my.activity.MineBrowsingHistoryActivity;
import com.pridavan.hey_tower.modules.my.activity.MineCollectActivity;
import com.pridavan.hey_tower.modules.my.activity.MineSubscribeActivity;
import com.pridavan.hey_tower.modules.my.activity.MineUserInfoActivity;
import com.pridavan.hey_tower.modules.my.activity.MyDecorateActivity;
import com.pridavan.hey_tower.modules.my.activity.MyFollowFansActivity;
import com.pridavan.hey_tower.modules.my.presenter.PersonalPresenter;

/**
 * 我的页面
 */

public class MineFragment extends BaseMvpFragment<PersonalPresenter> implements ICaseView {

    /**
     * Header and shortcut rows looked up from the root view in initViewIds.
     */
    private RelativeLayout rlInformation, layoutCourse, layoutCollection, layoutHistory, layoutMineDetail, layoutDecorate;

    /**
     * Counter containers found inside layoutMineDetail by initDetail, not in the root view.
     */
    private LinearLayout layoutFollow, layoutActive, layoutFans;


    private AppCompatTextView tvFollowNum, tvActiveNum, tvFansNum, tvMineName, tvMineEggPlant, tvUserId;

    private AppCompatImageView imgMinePic, imgRank, imgUserFrame;
    /**
     * User id from the latest centre result. It stays 0 until the first MINE_CENTRE result
     * arrives, so tapping the active counter before then passes 0.
     */
    private int uid;


    /**
     * initDetail is called last because it searches inside layoutMineDetail, which must already be
     * assigned.
     */
    @Override
    public void initViewIds(View view) {
        rlInformation = view.findViewById(R.id.rlInformation);
        layoutCourse = view.findViewById(R.id.layoutCourse);
        layoutCollection = view.findViewById(R.id.layoutCollection);
        layoutHistory = view.findViewById(R.id.layoutHistory);

        layoutMineDetail = view.findViewById(R.id.layoutMineDetail);
        layoutDecorate = view.findViewById(R.id.layoutDecorate);

        tvMineName = view.findViewById(R.id.tvMineName);
        tvMineEggPlant = view.findViewById(R.id.tvMineEggPlant);
        imgMinePic = view.findViewById(R.id.imgMinePic);
        imgRank = view.findViewById(R.id.imgRank);
        tvUserId = view.findViewById(R.id.tvUserId);
        imgUserFrame = view.findViewById(R.id.imgUserFrame);

        initDetail();
    }

    /**
     * Creates and attaches the presenter, sets the icon and title of the four shortcut rows, and
     * subscribes to refresh messages.
     */
    @Override
    public void initView(View view) {
        mPresenter = new PersonalPresenter();
        mPresenter.attachView(this);
        initCourse();
        initCollection();
        initHistory();
        initDecorate();

        if (getActivity() != null) {
            // Observed with the fragment's view lifecycle as owner, so the subscription ends when
            // this view is destroyed. The posted text is ignored; any message reloads
            // the centre data.
            LiveEventBus.get("refreshUserInfo", String.class).observe(getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public void onChanged(String msg) {
                    // Re-creates the presenter if it is missing, as initData does, so a refresh
                    // message never calls through a null field.
                    if (mPresenter == null) {
                        mPresenter = new PersonalPresenter();
                        mPresenter.attachView(MineFragment.this);
                    }
                    // The reply arrives in onCaseResult under DataConstants.MINE_CENTRE.
                    mPresenter.centre(0);
                }
            });
        }
    }

    /**
     * Relies on every clickable field having been found earlier; when getAttachContext() is null
     * it returns before setting any listener.
     */
    @Override
    public void initListener() {
        super.initListener();
        if (getAttachContext() == null) {
            return;
        }
        // The information header sends logged-out users to login and logged-in users to profile
        // editing.
        rlInformation.setOnClickListener(view -> {
            if (!AccountHelper.getInstance().isLogin()) {
                LoginActivity.open(getAttachContext());
            } else {
                EditInformationActivity.open(getAttachContext());
            }
        });

       layoutCourse.setOnClickListener(view -> MineSubscribeActivity.open(getAttachContext()));
        layoutCollection.setOnClickListener(view -> MineCollectActivity.open(getAttachContext()));
        layoutHistory.setOnClickListener(view -> MineBrowsingHistoryActivity.open(getAttachContext()));
        // The same activity is opened with 1 from the follow counter and with 2 from the fans
        // counter.
        layoutFollow.setOnClickListener(view -> MyFollowFansActivity.open(1, getAttachContext()));
        // Passes the uid stored by the last centre result.
        layoutActive.setOnClickListener(view -> MineUserInfoActivity.open(requireContext(), uid));
        layoutFans.setOnClickListener(view -> MyFollowFansActivity.open(2, getAttachContext()));
        layoutDecorate.setOnClickListener(view -> {
            MyDecorateActivity.open(getAttachContext());
        });
    }

    /**
     * Creates the presenter only if initView has not already done so, then requests the centre
     * data.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        if (mPresenter == null) {
            mPresenter = new PersonalPresenter();
            mPresenter.attachView(this);
        }
        mPresenter.centre(0);
    }

    /**
     * If the detail block is not found, the six counter fields stay null and later setText and
     * setOnClickListener calls on them would fail.
     */
    private void initDetail() {
        if (layoutMineDetail != null) {
            tvFollowNum = layoutMineDetail.findViewById(R.id.tvFollowNum);
            tvActiveNum = layoutMineDetail.findViewById(R.id.tvActiveNum);
            tvFansNum = layoutMineDetail.findViewById(R.id.tvFansNum);
            layoutFollow = layoutMineDetail.findViewById(R.id.layoutFollow);
            layoutFans = layoutMineDetail.findViewById(R.id.layoutFans);
            layoutActive = layoutMineDetail.findViewById(R.id.layoutActive);
        }
    }

    /**
     * Each shortcut row contains child views with the same ids, imgLogo and tvTitle, so the
     * lookups are scoped to the row. The logo is made visible and then given this row's icon and
     * label; the three helpers below follow the same pattern.
     */
    private void initCourse() {
        if (layoutCourse != null) {
            AppCompatImageView logoView = layoutCourse.findViewById(R.id.imgLogo);
            AppCompatTextView titleView = layoutCourse.findViewById(R.id.tvTitle);
            logoView.setVisibility(View.VISIBLE);
            logoView.setImageResource(R.drawable.ic_tower_mine_class);
            titleView.setText("我的订阅");
        }
    }

    private void initCollection() {
        if (layoutCollection != null) {
            AppCompatImageView logoView = layoutCollection.findViewById(R.id.imgLogo);
            AppCompatTextView titleView = layoutCollection.findViewById(R.id.tvTitle);
            logoView.setVisibility(View.VISIBLE);
            logoView.setImageResource(R.drawable.ic_tower_mine_collection);
            titleView.setText("个人收藏");
        }
    }

    private void initHistory() {
        if (layoutHistory != null) {
            AppCompatImageView logoView = layoutHistory.findViewById(R.id.imgLogo);
            AppCompatTextView titleView = layoutHistory.findViewById(R.id.tvTitle);
            logoView.setVisibility(View.VISIBLE);
            logoView.setImageResource(R.drawable.ic_tower_mine_watch);
            titleView.setText("浏览记录");
        }
    }

    private void initDecorate() {
        if (layoutDecorate != null) {
            AppCompatImageView logoView = layoutDecorate.findViewById(R.id.imgLogo);
            AppCompatTextView titleView = layoutDecorate.findViewById(R.id.tvTitle);
            logoView.setVisibility(View.VISIBLE);
            logoView.setImageResource(R.drawable.ic_mine_decorate);
            titleView.setText("我的装饰");
        }
    }


    @Override
    public int getLayout() {
        return R.layout.fragment_my_mine;
    }

    /**
     * 成功
     *
     * @param resultCode
     * @param dataSource
     */
    @Override
    public void onCaseResult(int resultCode, Object dataSource) {
        // 个人中心信息
        if (resultCode == DataConstants.MINE_CENTRE) {
            // Only the MINE_CENTRE code is handled; other codes fall through untouched. A null
            // payload leaves every view as it was.
            UserCentreBean centreBean = (UserCentreBean) dataSource;
            if (centreBean != null) {
                tvMineName.setText(centreBean.getNickname());
                // The label is a fixed prefix plus unique_id, so an id of 1024 shows "TA号：1024".
                tvUserId.setText("TA号：" + centreBean.getUnique_id());
                GlideUtil.loadAvatarImage(centreBean.getHead_img(), imgMinePic);
                tvMineEggPlant.setText("我的茄子 " + centreBean.getEggplant());
                // The counts are wrapped in String.valueOf because setText(int) would treat the
                // number as a string resource id.
                tvFollowNum.setText(String.valueOf(centreBean.getFollow()));
                tvFansNum.setText(String.valueOf(centreBean.getFans()));
                tvActiveNum.setText(String.valueOf(centreBean.getWorks()));
                // TextUtils.isEmpty covers both null and "", so either value hides the frame with
                // GONE instead of leaving a stale image.
                if (!TextUtils.isEmpty(centreBean.getFrame_logo())) {
                    imgUserFrame.setVisibility(View.VISIBLE);
                    // Disk caching is off for the frame, so each load fetches the image again,
                    // while the memory cache stays enabled.
                    GlideApp.with(Utils.getApp())
                            .load(centreBean.getFrame_logo())
                            .centerCrop()
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .dontAnimate()
                            .into(imgUserFrame);
                } else {
                    imgUserFrame.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(centreBean.getTitle_logo())) {
                    imgRank.setVisibility(View.VISIBLE);
                    // The rank badge shows shape_tag while loading and a failure drawable if the
                    // load fails.
                    GlideApp.with(Utils.getApp())
                            .load(centreBean.getTitle_logo())
                            .centerCrop()
                            .placeholder(R.drawable.shape_tag)
                            .error(R.drawable.picture_user_dynamic_loadingfailed)
                            .dontAnimate()
                            .into(imgRank);
                } else {
                    imgRank.setVisibility(View.GONE);
                }
                // Stored last, for the click handler on layoutActive.
                uid = centreBean.getUid();
            }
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
        // Errors only raise a toast; the views keep whatever values they showed before.
        ToastUtils.showShort(errorMsg);
    }


}
