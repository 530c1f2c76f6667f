/*
 * Shows a user's profile header and a paged list of their posts, and lets the viewer follow the
 * user and reward, collect, praise and open posts. Setup reads the target id from the intent,
 * builds the list and presenter, and registers event-bus observers; initData then asks the
 * presenter for page 1 of posts and for the profile. Every reply comes back through onCaseResult
 * or onCaseError, keyed by a DataConstants event, and those handlers read the state the click
 * handlers set: the praise and collect queues, rewardPosition, eggNum and followPosition. Praise,
 * collect and follow change the screen first and undo it only in the error handler.
 */
package com.pridavan.hey_tower.modules.my.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.base.mvp.BaseMvpActivity;
import com.common.base.mvp.ICaseView;
import com.common.bean.EggPlantBean;
import com.common.bean.FindNewListBean;
import com.common.bean.UserCentreBean;
import com.common.contants.BaseConfig;
import com.common.contants.DataConstants;
import com.common.data.helper.AccountHelper;
import com.obrirex.event.DelContentEvent;
import com.obrirex.event.FollowEvent;
import com.common.event.OperationEvent;
import com.obrirex.glide.GlideApp;
import com.common.glide.GlideUtil;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.util.Utils;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.listener.EventListener;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.dialog.HelpDialog;
import com.obrirex.view.dialog.OptionsDialog;
import com.common.view.dialog.RewardDialog;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.data.CommonRequest;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.my.adapter.MineUserListAdapter;
import com.pridavan.hey_tower.modules.my.presenter.PersonalPresenter;
import com.pridavan.hey_tower.modules.publish.activity.PlusImgViewActivity;
import com.pridavan.hey_tower.modules.tower.activity.TowerTagActivitiesActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MineUserInfoActivity extends BaseMvpActivity<PersonalPresenter> implements ICaseView {
    private CommonRefreshLayout srlFindList;
    private CommonRecyclerView rvFindList;
    private HeyTowerStatusLayout layoutStatus;
    private AppCompatImageView imgUserHead;
    private AppCompatImageView imgUserFrame;
    private AppCompatTextView tvUserName;
    private AppCompatTextView tvInfo;
    private AppCompatTextView tvFollowNum;
    private AppCompatTextView tvFansNum;
    private AppCompatTextView tvFollow;
    private AppCompatTextView tvMy;
    private AppCompatImageView imgMore;
    private AppCompatTextView tvTitleName;
    private AppCompatTextView tvUserId;
    private Toolbar toolbar;
    private AppCompatImageView imgBg;
    private AppBarLayout appbar;
    private CollapsingToolbarLayout collapsing_toolbar;

    /**
     * Page of posts last requested. It starts at 1 and grows by one per load-more, and
     * onCaseResult replaces the list only while it is 1.
     */
    private int page = 1;
    /**
     * Id of the profile shown, sent with every profile, post and follow request; 0 hides the more
     * button and labels the list 我的动态 instead of TA的动态.
     */
    private int uid;
    /**
     * Alternate id from the "intentId" extra; when non-zero, initView copies it into uid, so it
     * wins over "uid".
     */
    private int intentId;
    private String data;

    /**
     * Adapter backing rvFindList; its data list is what the indexOf lookups, rewardPosition and
     * the bus observers read.
     */
    private MineUserListAdapter findNewListAdapter;

    private int followPosition;//0-未关 1-已关
    // The tapped rows, in the order their collect and praise requests were sent. Each reply
    // settles the oldest one.
    private final LinkedList<FindNewListBean.ListBean> collectBeans = new LinkedList<>();
    private final LinkedList<FindNewListBean.ListBean> thumbsBeans = new LinkedList<>();
    /**
     * Adapter position of the row whose eggplant icon was tapped; the eggplant list reply and the
     * reward reply both read the row at this position.
     */
    private int rewardPosition;
    private int eggNum;//打赏的茄子数量
    /**
     * Sends the praise, collect, follow, eggplant list and reward requests, whose results come
     * back through onCaseResult and onCaseError.
     */
    private CommonRequest commonRequest;
    /**
     * Holds only the current head image URL, rebuilt on each profile reply, so the viewer opened
     * from the avatar shows one image.
     */
    private List<String> headImgList = new ArrayList<>();

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        StatusBarUtil.transparencyBar(this);
    }

    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        // The current uid, still 0 here, is the default, so a missing "uid" extra leaves the id at
        // 0.
        uid = intent.getIntExtra("uid",uid);
        data = intent.getStringExtra("payload");
        intentId = intent.getIntExtra("intentId", 0);
    }

    @Override
    public void initViewIds() {
        srlFindList = findViewById(R.id.srlUserActiveList);
        rvFindList = findViewById(R.id.rvUserActive);
        layoutStatus = findViewById(R.id.layoutStatus);

        imgUserHead = findViewById(R.id.imgUserHead);
        imgUserFrame = findViewById(R.id.imgUserFrame);
        tvUserName = findViewById(R.id.tvUserName);
        tvInfo = findViewById(R.id.tvInfo);
        tvFollowNum = findViewById(R.id.tvFollowNum);
        tvFansNum = findViewById(R.id.tvFansNum);
        tvFollow = findViewById(R.id.tvFollow);
        tvMy = findViewById(R.id.tvMy);
        imgMore = findViewById(R.id.imgMore);
        tvTitleName = findViewById(R.id.tvTitleName);
        tvUserId = findViewById(R.id.tvUserId);
        imgBg = findViewById(R.id.imgBg);
        appbar = findViewById(R.id.appbar);
        collapsing_toolbar = findViewById(R.id.collapsing_toolbar);
        toolbar = findViewById(R.id.toolbar);
    }

    @Override
    public void initView() {
        // Runs after initFrom has read both extras, so a non-zero intentId replaces the uid extra.
        if (intentId != 0) uid = intentId;
        mPresenter = new PersonalPresenter();
        mPresenter.attachView(this);
        listShowLoading();
        // Pull-to-refresh is off, so the list only grows through load-more.
        srlFindList.setEnableRefresh(false);
        imgBg.setAlpha(0.2f);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvFindList.setLayoutManager(layoutManager);
        findNewListAdapter = new MineUserListAdapter(new ArrayList<FindNewListBean.ListBean>());
        // A change duration of 0 removes the change animation, so each notifyItemChanged redraw
        // after a praise, collect or reward is instant.
        if (rvFindList.getItemAnimator() != null) {
            rvFindList.getItemAnimator().setChangeDuration(0);
        }
        rvFindList.setAdapter(findNewListAdapter);
        commonRequest = new CommonRequest(this);

        if (uid == 0) {
            imgMore.setVisibility(View.GONE);
        } else {
            imgMore.setVisibility(View.VISIBLE);
        }
        // Observers are registered with this activity as lifecycle owner, so they only deliver
        // while it is alive.
        initEvent();
    }

    @Override
    public void initListener() {
        super.initListener();
        toolbar.setNavigationOnClickListener(view -> finish());
        srlFindList.setOnLoadMoreListener(refreshLayout -> {
            // Page is bumped before the request, and finishLoadMore runs at once rather than when
            // the reply arrives; the reply then appends through the page != 1 branch. Example:
            // after the first load, page becomes 2 and the next 10 posts are requested.
            page++;
            mPresenter.my_release(uid, page, 10);
            srlFindList.finishLoadMore();
        });
        findNewListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The tapped row is read from the adapter data at the given position, and the checks
            // below pick the action by the id of the child view that was tapped.
            FindNewListBean.ListBean bean = (FindNewListBean.ListBean) adapter.getData().get(position);
            if (view.getId() == R.id.layoutList) {
                //跳转到动态详情
                DynamicDetailActivity.open(bean.getId(), false, this);
            } else if (view.getId() == R.id.imgComment) {
                //跳转到动态详情
                DynamicDetailActivity.open(bean.getId(), true, this);
            } else if (view.getId() == R.id.imgEggPlant) {
                //打赏
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(this);
                    return;
                }
                //是否打赏过了
                if (bean.getIs_reward_eggplant() == 1) {
                    // A row already rewarded (flag 1) ignores further taps; the reward reply is
                    // what sets this flag.
                    return;
                }
                // The position is kept because the eggplant list reply arrives later, and only
                // then does the reward dialog open for this row.
                rewardPosition = position;
                commonRequest.eggPlantList();
            } else if (view.getId() == R.id.imgCollection) {
                //收藏
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(this);
                    return;
                }
                collectBeans.add(bean);
                // The flag flips and the row redraws before the request is sent. The success
                // branch then adjusts the count, and the error branch flips the flag back. The
                // tapped row is queued, so that result applies to it.
                bean.setIs_collect(bean.getIs_collect() == 0 ? 1 : 0);
                findNewListAdapter.notifyItemChanged(position);
                commonRequest.userCollect(BaseConfig.WORK_USER, bean.getIs_collect(), bean.getId());
            } else if (view.getId() == R.id.imgThumbs) {
                //点赞
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(this);
                    return;
                }
                thumbsBeans.add(bean);
                // Same flow as collecting. Example: is_praise 0 with count 5 becomes 1 at once; a
                // success reply raises the count to 6, while an error sets the flag back to 0 and
                // the count stays 5.
                bean.setIs_praise(bean.getIs_praise() == 0 ? 1 : 0);
                findNewListAdapter.notifyItemChanged(position);
                commonRequest.userPraise(BaseConfig.WORK_USER, bean.getIs_praise(), bean.getId());
            } else if (view.getId() == R.id.tvActive) {
                //点击了塔吗活动
                TowerTagActivitiesActivity.open(this, bean.getActivity_id(), 2);
            }
        });
        findNewListAdapter.setCallBack(new MineUserListAdapter.CallBack() {
            @Override
            public void returnPosition(View view, int position) {
                // The int the adapter reports goes straight to TowerTagActivitiesActivity.open
                // with 1 as the last argument, while the tvActive tap passes the row's activity id
                // with 2.
                TowerTagActivitiesActivity.open(MineUserInfoActivity.this, position, 1);
            }

            @Override
            public void imgPosition(FindNewListBean.ListBean item, View view, int position) {
                //点击图片
                Intent intent = new Intent(MineUserInfoActivity.this, PlusImgViewActivity.class);
                // The row's whole cover list is passed with the adapter-reported position; the
                // avatar tap below uses the same extras with position 0.
                intent.putExtra("img_list", (Serializable) item.getCover_data());
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        tvFollow.setOnClickListener(new EventListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关注 取消关注
                if (followPosition == 0) {
                    // followPosition flips before the request and the label is left alone here;
                    // the USER_FOLLOW reply draws the new state from this flipped value, and
                    // ERROR_USER_FOLLOW restores the old one.
                    followPosition = 1;
                    commonRequest.userFollow(BaseConfig.USER, followPosition, uid);
                } else {
                    followPosition = 0;
                    commonRequest.userFollow(BaseConfig.USER, followPosition, uid);
                }
            }
        }));
        imgUserHead.setOnClickListener(v -> {
            //点击了头像
            Intent intent = new Intent(this, PlusImgViewActivity.class);
            // The list holds the single head image from the last profile reply and is empty until
            // that reply arrives.
            intent.putExtra("img_list", (Serializable) headImgList);
            intent.putExtra("position", 0);
            intent.putExtra("publish",true);
            startActivity(intent);
        });

        imgMore.setOnClickListener(v -> {
            //更多
            if (!AccountHelper.getInstance().isLogin()) {
                LoginActivity.open(this);
                return;
            }
            // The dialog is kept in a field; any item tap opens HelpDialog, whatever the position.
            optionsDialog = new OptionsDialog(0, this);
            optionsDialog.setNumCallBack(new OptionsDialog.NumCallBack() {
                @Override
                public void onItemClick(View view, int position) {
                    HelpDialog helpDialog = new HelpDialog(MineUserInfoActivity.this);
                    helpDialog.show();
                }
            });
            optionsDialog.show();
        });
        appbar.addOnOffsetChangedListener(new AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout>() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The background shifts by the same offset the app bar reports, 0 when expanded
                // and negative as it collapses. The bar counts as fully collapsed only when the
                // offset's size equals 254dp in pixels less the toolbar height. Example: at 3 px
                // per dp with a 168 px toolbar that is 762 − 168 = 594, so only an offset of
                // exactly −594 shows the title name and main-colour scrim.
                imgBg.setTranslationY(verticalOffset);
                // 判断是否达到完全折叠的状态
                if (Math.abs(verticalOffset) == (SizeUtils.dp2px(254) - toolbar.getHeight())) {
                    //显示标题栏昵称
                    tvTitleName.setVisibility(View.VISIBLE);
                    collapsing_toolbar.setContentScrimResource(R.color.colorMain);
                } else {
                    //隐藏标题栏昵称
                    tvTitleName.setVisibility(View.GONE);
                    collapsing_toolbar.setContentScrimResource(R.color.mask_0);
                }
            }
        });

    }

    @Override
    public void initData(Bundle bundle) {
        // The presenter is built here only if initView has not already created it.
        if (mPresenter == null) {
            mPresenter = new PersonalPresenter();
            mPresenter.attachView(this);
        }
        // Requests page 1 of posts, 10 per page, and the profile for uid; each reply lands in its
        // own onCaseResult branch.
        mPresenter.my_release(uid, page, 10);
        mPresenter.centre(uid);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_mine_user_info;
    }

    @Override
    public void onCaseResult(int event, Object bean) {
        // The profile reply fills the header and resets followPosition from the server value. The
        // "follow" observer calls centre again after any follow change, so this branch also
        // redraws after one.
        if (event == DataConstants.MINE_CENTRE) {
            UserCentreBean typeBean = (UserCentreBean) bean;
            if (typeBean == null) {
                return;
            }
            followPosition = typeBean.getIs_follow();
            headImgList.clear();
            headImgList.add(typeBean.getHead_img());
            if (imgUserHead != null) {
                GlideUtil.loadAvatarImage(typeBean.getHead_img(), imgUserHead);
            }

            if (imgBg != null) {
                GlideUtil.loadGrayscaleImage(this, typeBean.getHead_img(), imgBg,0);
            }
            if (imgUserFrame != null) {
                // An empty frame URL hides the frame; otherwise the frame loads with memory
                // caching on and disk caching off.
                if (!TextUtils.isEmpty(typeBean.getFrame_logo())) {
                    imgUserFrame.setVisibility(View.VISIBLE);
                    GlideApp.with(Utils.getApp())
                            .load(typeBean.getFrame_logo())
                            .centerCrop()
                            .skipMemoryCache(false)//不跳过内存缓存
                            .diskCacheStrategy(DiskCacheStrategy.NONE)//禁用磁盘缓存
                            .dontAnimate()
                            .into(imgUserFrame);
                } else {
                    imgUserFrame.setVisibility(View.GONE);
                }
            }
            tvUserName.setText(typeBean.getNickname());
            tvTitleName.setText(typeBean.getNickname());
            tvFollowNum.setText("关注  " + typeBean.getFollow());
            tvFansNum.setText("粉丝  " + typeBean.getFans());
            tvUserId.setText("TA号：" + typeBean.getUnique_id());
            tvInfo.setText(typeBean.getIntro());

            // On one's own profile (is_self 1) the follow button is hidden; otherwise its label
            // and style come from is_follow.
            if (typeBean.getIs_self() == 1) {
                tvFollow.setVisibility(View.GONE);
            } else {
                tvFollow.setVisibility(View.VISIBLE);
                if (typeBean.getIs_follow() == 0) {
                    tvFollow.setText("关注");
                    tvFollow.setTextColor(Color.parseColor("#FE516F"));
                    tvFollow.setBackgroundResource(R.drawable.shape_stroke_4868_r20);
                } else {
                    tvFollow.setText("已关注");
                    tvFollow.setTextColor(Color.parseColor("#9F9F9F"));
                    tvFollow.setBackgroundResource(R.drawable.shape_stroke_9f9f9f_r20);
                }
            }
        } else if (event == DataConstants.MINE_MY_RELEASE) {
            // The loading state and the list header are set on every post reply, even a null one.
            listHideState();
            if (uid != 0) {
                tvMy.setText("TA的动态");
            } else {
                tvMy.setText("我的动态");
            }
            FindNewListBean findNewListBean = (FindNewListBean) bean;
            if (findNewListBean == null) {
                return;
            }
            // An empty or missing page leaves the current rows alone; page 1 replaces them and
            // later pages append.
            if (findNewListBean.getList() != null && findNewListBean.getList().size() > 0) {
                if (page == 1) {
                    findNewListAdapter.setNewData(findNewListBean.getList());
                } else {
                    findNewListAdapter.addData(findNewListBean.getList());
                }
            }
            // Only when the adapter holds no rows at all is the empty message shown, and tapping
            // it retries the request for the current page.
            if (findNewListAdapter.getData().size() == 0) {
                listShowError(ResourceUtil.getString(R.string.empty_message));
                layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                    @Override
                    public void onStatusLayoutClicked() {
                        listShowLoading();
                        mPresenter.my_release(uid, page, 10);
                    }
                });
            }

        } else if (event == DataConstants.USER_PRAISE) {
            // Settles the oldest queued praise tap. Its flag already holds the state that was
            // sent, so 1 means a praise succeeded and the count goes up, and 0 means an unpraise
            // and the count goes down.
            FindNewListBean.ListBean listBean = thumbsBeans.poll();
            if (listBean == null) {
                return;
            }
            if (listBean.getIs_praise() == 1) {
                //点赞
                listBean.setPraise_count(listBean.getPraise_count() + 1);
                // Every operation_list observer, this activity's own included, sets the matching
                // row's flag by type: 1 praise, 2 collect, anything else reward.
                LiveEventBus.get("operation_list").post(new OperationEvent(listBean.getId(), 1, 1));
            } else {
                //取消点赞
                listBean.setPraise_count(listBean.getPraise_count() - 1);
                LiveEventBus.get("operation_list").post(new OperationEvent(listBean.getId(), 0, 1));
            }
            // A row that has left the list since is settled but not redrawn.
            if (findNewListAdapter.getData().indexOf(listBean) >= 0) {
                findNewListAdapter.notifyItemChanged(findNewListAdapter.getData().indexOf(listBean));
            }
        } else if (event == DataConstants.USER_COLLECT) {
            // Settled like praise, but from the collect queue and on the collect count.
            FindNewListBean.ListBean listBean = collectBeans.poll();
            if (listBean == null) {
                return;
            }
            if (listBean.getIs_collect() == 1) {
                //收藏
                listBean.setCollect_count(listBean.getCollect_count() + 1);
                LiveEventBus.get("operation_list").post(new OperationEvent(listBean.getId(), 1, 2));
            } else {
                //取消收藏
                listBean.setCollect_count(listBean.getCollect_count() - 1);
                LiveEventBus.get("operation_list").post(new OperationEvent(listBean.getId(), 0, 2));
            }
            if (findNewListAdapter.getData().indexOf(listBean) >= 0) {
                findNewListAdapter.notifyItemChanged(findNewListAdapter.getData().indexOf(listBean));
            }
        } else if (event == DataConstants.USER_FOLLOW) {
            // followPosition already holds the requested state, so 1 draws the followed style and
            // 0 the follow style. Both branches post a FollowEvent, which this activity's own
            // "follow" observer answers by reloading the profile.
            if (followPosition == 1) {
                ToastUtils.showShort("关注成功");
                tvFollow.setText("已关注");
                tvFollow.setTextColor(Color.parseColor("#9F9F9F"));
                tvFollow.setBackgroundResource(R.drawable.shape_stroke_9f9f9f_r20);
                LiveEventBus.get("follow").post(new FollowEvent(uid, 1));
            } else {
                tvFollow.setText("关注");
                tvFollow.setTextColor(Color.parseColor("#FE516F"));
                tvFollow.setBackgroundResource(R.drawable.shape_stroke_4868_r20);
                LiveEventBus.get("follow").post(new FollowEvent(uid, 0));
            }
        } else if (event == DataConstants.EGG_PLANT) {
            EggPlantBean eggPlantBean = (EggPlantBean) bean;
            if (eggPlantBean == null) return;
            // The dialog shows the user's eggplant balance. A pick is stored in eggNum before the
            // balance check. Example: with 10 available, picking 20 shows the shortage toast and
            // sends nothing, while picking 5 sends a reward of 5 for the row at rewardPosition.
            rewardDialog = new RewardDialog(this);
            rewardDialog.setEggNum(eggPlantBean.getEggplant());
            rewardDialog.setNumCallBack(new RewardDialog.NumCallBack() {
                @Override
                public void onItemClick(View view, int pos) {
                    eggNum = pos;
                    if (eggPlantBean.getEggplant() < pos) {
                        ToastUtils.showShort("茄子数量不足哦 ~");
                        return;
                    }
                    FindNewListBean.ListBean listBean = findNewListAdapter.getData().get(rewardPosition);
                    commonRequest.rewardEggplant(BaseConfig.WORK_USER, pos, listBean.getId());
                }
            });
            rewardDialog.show();
        } else if (event == DataConstants.REWARD_EGGPLANT) {
            // On success the dialog closes, and the row at rewardPosition gains eggNum eggplants
            // and is marked rewarded, which blocks later eggplant taps on it.
            if (rewardDialog != null) {
                rewardDialog.cancel();
            }
            ToastUtils.showShort("谢谢茄子");
            FindNewListBean.ListBean listBean = findNewListAdapter.getData().get(rewardPosition);
            LiveEventBus.get("operation_list").post(new OperationEvent(listBean.getId(), 1, 4));
            listBean.setEggplant(listBean.getEggplant() + eggNum);
            listBean.setIs_reward_eggplant(1);
            findNewListAdapter.notifyItemChanged(rewardPosition);
        }
    }

    @Override
    public void onCaseError(int event, String msg) {
        // Every error is shown as a toast first; the branches below then undo what the matching
        // click changed.
        ToastUtils.showShort(msg);
        if (event == DataConstants.ERROR_MINE_MY_RELEASE) {
            // A failed post request shows the message in the status layout, and tapping it retries
            // the current page.
            listShowError(msg);
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    mPresenter.my_release(uid, page, 10);
                }
            });
        } else if (event == DataConstants.ERROR_USER_PRAISE) {
            // The oldest praise tap is dequeued even if its row has left the list, and then
            // nothing is undone. Otherwise its flag flips back to the state from before the tap.
            FindNewListBean.ListBean collectBean = thumbsBeans.poll();
            if (collectBean == null || findNewListAdapter.getData().indexOf(collectBean) < 0) {
                return;
            }
            collectBean.setIs_praise(collectBean.getIs_praise() == 0 ? 1 : 0);
            findNewListAdapter.notifyItemChanged(findNewListAdapter.getData().indexOf(collectBean));
        } else if (event == DataConstants.ERROR_USER_COLLECT) {
            FindNewListBean.ListBean collectBean = collectBeans.poll();
            if (collectBean == null || findNewListAdapter.getData().indexOf(collectBean) < 0) {
                return;
            }
            collectBean.setIs_collect(collectBean.getIs_collect() == 0 ? 1 : 0);
            findNewListAdapter.notifyItemChanged(findNewListAdapter.getData().indexOf(collectBean));
        } else if (event == DataConstants.ERROR_USER_FOLLOW) {
            // followPosition holds the state whose request failed, so 0 (a failed unfollow)
            // restores the followed label and 1 restores the follow label, and the flag then flips
            // back to match.
            if (followPosition == 0) {
                tvFollow.setText("已关注");
                tvFollow.setBackgroundResource(R.drawable.shape_stroke_9f9f9f_r20);
            } else {
                tvFollow.setText("关注");
                tvFollow.setBackgroundResource(R.drawable.shape_stroke_4868_r20);
            }
            followPosition = followPosition == 0 ? 1 : 0;
        }
    }

    OptionsDialog optionsDialog;
    RewardDialog rewardDialog;

    /**
     * This and the two helpers below do nothing while layoutStatus is null; loading shows an empty
     * message.
     */
    public void listShowLoading() {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    public void listShowError(String msg) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(msg);
        }
    }

    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }

    /**
     * Opens the profile for the given uid; intentId is not set, so this uid is the id the page
     * uses.
     */
    public static void open(Context context, int uid) {
        Intent intent = new Intent(context, MineUserInfoActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    private void initEvent() {
        // A DelContentEvent removes the rows whose id matches the event's item id.
        LiveEventBus.get("updateList", DelContentEvent.class).observe(this, new Observer<DelContentEvent>() {
            @Override
            public void onChanged(DelContentEvent event) {
                if (findNewListAdapter != null && findNewListAdapter.getData().size() > 0) {
                    for (int i = 0; i < findNewListAdapter.getData().size(); i++) {
                        FindNewListBean.ListBean findListItem = findNewListAdapter.getData().get(i);
                        if (findListItem.getId() == event.getItemId()) {
                            findNewListAdapter.remove(i);
                        }
                    }
                }
            }
        });
        // Applies a praise, collect or reward status from any sender to the rows with the matching
        // id and redraws them; the event type picks which flag is set.
        LiveEventBus.get("operation_list", OperationEvent.class).observe(this, new Observer<OperationEvent>() {
            @Override
            public void onChanged(OperationEvent event) {
                if (findNewListAdapter != null && findNewListAdapter.getData().size() > 0) {
                    for (int i = 0; i < findNewListAdapter.getData().size(); i++) {
                        FindNewListBean.ListBean findListItem = findNewListAdapter.getData().get(i);
                        if (findListItem.getId() == event.getItemId()) {
                            FindNewListBean.ListBean bean = findNewListAdapter.getData().get(i);
                            if (event.getType() == 1) {
                                bean.setIs_praise(event.getStatus());
                            } else if (event.getType() == 2) {
                                bean.setIs_collect(event.getStatus());
                            } else {
                                bean.setIs_reward_eggplant(event.getStatus());
                            }
                            findNewListAdapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        });
        // Any follow change, from this screen or another, reloads the profile, which refreshes the
        // counts and the follow button.
        LiveEventBus.get("follow", FollowEvent.class).observe(this, new Observer<FollowEvent>() {
            @Override
            public void onChanged(FollowEvent event) {
                if (mPresenter == null) {
                    mPresenter = new PersonalPresenter();
                    mPresenter.attachView(MineUserInfoActivity.this);
                }
                mPresenter.centre(uid);
            }
        });
    }
}
