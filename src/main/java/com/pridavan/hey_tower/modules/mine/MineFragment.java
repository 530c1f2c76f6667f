/*
 * Shows the signed-in user's profile screen: the header with avatar and counts, a banner carousel
 * and a sectioned task list with reward buttons. initView looks up the views once, shows a loading
 * state, binds the detail card's children and then attaches listeners. Data is fetched through the
 * presenter whenever the fragment resumes or is shown again. Each result comes back to
 * onCaseResult, keyed by request code, and each code updates its own views. A successful reward
 * claim triggers a full re-fetch. The cached userInfoBean and the sections list backing the task
 * adapter are the state shared between callbacks.
 */
package com.pridavan.hey_tower.modules.mine;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.BannerBean;
import com.obrirex.bean.MineUserInfoBean;
import com.obrirex.bean.ReceiveRewardBean;
import com.obrirex.bean.TaskSection;
import com.obrirex.bean.UserTaskListBean;
import com.obrirex.constants.UMEventBus;
import com.obrirex.database.AccountHelper;
import com.obrirex.glide.GlideUtil;
import com.obrirex.mvp.BaseFragment;
import com.obrirex.mvp.NoneParam;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ExTextUtil;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.cardview.CardView;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.dialog.AppDialogs;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.HeyTowerItemDecoration;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.discover.activity.ActiveDetailActivity;
import com.pridavan.hey_tower.modules.discover.activity.DynamicDetailActivity;
import com.pridavan.hey_tower.modules.discover.activity.TagDetailActivity;
import com.pridavan.hey_tower.modules.discover.adpter.TrendBannerAdapter;
import com.pridavan.hey_tower.modules.market.activity.MarketingActivity;
import com.pridavan.hey_tower.modules.mine.activity.MineBrowsingHistoryActivity;
import com.pridavan.hey_tower.modules.mine.activity.MineCollectActivity;
import com.pridavan.hey_tower.modules.mine.activity.MineEditUserInfoActivity;
import com.pridavan.hey_tower.modules.mine.activity.MineFollowFansActivity;
import com.pridavan.hey_tower.modules.mine.activity.MineIntroductionActivity;
import com.pridavan.hey_tower.modules.mine.activity.MineMessageActivity;
import com.pridavan.hey_tower.modules.mine.activity.MineProfitActivity;
import com.pridavan.hey_tower.modules.mine.activity.MineSetActivity;
import com.pridavan.hey_tower.modules.mine.activity.MineSubscribeActivity;
import com.pridavan.hey_tower.modules.mine.activity.MyAllTaskActivity;
import com.pridavan.hey_tower.modules.mine.activity.PersonalPageActivity;
import com.pridavan.hey_tower.modules.mine.adapter.MissionAdapter;
import com.pridavan.hey_tower.modules.mine.presenter.IMineUserInfoPresenter;
import com.pridavan.hey_tower.modules.power.activity.CollectionDetailActivity;
import com.pridavan.hey_tower.modules.power.activity.CourseDetailActivity;
import com.pridavan.hey_tower.modules.power.activity.ExerciseDetailActivity;
import com.pridavan.hey_tower.modules.power.activity.TaskDetailActivity;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ICaseView so the presenter can deliver successes to onCaseResult and failures to
 * onCaseError, both keyed by the RequestCode constant used in the request.
 */
public class MineFragment extends BaseFragment<IMineUserInfoPresenter> implements ICaseView {

    @Override
    protected IMineUserInfoPresenter initPresenter() {
        // The presenter holds this fragment as its view, so every requestCase call made here is
        // answered through onCaseResult or onCaseError.
        return new IMineUserInfoPresenter(this);
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.fragment_mine;
    }

    private AppCompatTextView tvUserName;
    private AppCompatImageView imgUserHeadImg;
    private AppCompatImageView imgOfficial;
    private AppCompatImageView imgSet;
    /**
     * Written by two result paths, the user-centre info and the task list, so it shows whichever
     * of the two arrived last.
     */
    private AppCompatTextView tvEggPlantNum;
    private AppCompatTextView tvActiveNum;
    private AppCompatTextView tvGrade;

    // 我的详情
    private CardView layoutMineDetail;
    private AppCompatTextView tvFollowNum;
    private AppCompatTextView tvFansNum;
    private AppCompatTextView tvProfitNum;
    /**
     * This and the three layouts below live inside layoutMineDetail and are assigned only by
     * initDetail. They stay null when that card is missing, which is why initListener checks them
     * before attaching clicks.
     */
    private LinearLayout layoutFollow;
    private LinearLayout layoutFans;
    private LinearLayout layoutActive;
    private LinearLayout layoutProfit;
    /**
     * Rows backing mAdapter: each task group adds a header row followed by its item rows. The list
     * is cleared and rebuilt in place on every task-list result.
     */
    List<TaskSection> sections = new ArrayList<>();
    private AppCompatTextView tvNum;
    private AppCompatTextView tvSubscribe;
    private AppCompatTextView tvCollect;
    private AppCompatTextView tvHistory;
    private AppCompatTextView tvStrategy;
    private AppCompatTextView tvAllTask;
    private RelativeLayout rlMsg;
    private RelativeLayout rlUserInfo;
    private HeyTowerStatusLayout layoutStatus;
    private LinearLayout layoutMine;
    private CommonRecyclerView rvTask;
    /**
     * Starts empty and is filled only by a TASK_LIST result.
     */
    private MissionAdapter mAdapter;

    private Banner bannerImg;

    /**
     * Created only when the fragment has a host activity; later code reads its data by page
     * position.
     */
    private TrendBannerAdapter bannerAdapter;


    @Override
    protected void initView(View view) {
        tvUserName = view.findViewById(R.id.tvUserName);
        imgUserHeadImg = view.findViewById(R.id.imgUserHeadImg);
        imgOfficial = view.findViewById(R.id.imgOfficial);
        imgSet = view.findViewById(R.id.imgSet);
        tvEggPlantNum = view.findViewById(R.id.tvEggPlantNum);
        tvGrade = view.findViewById(R.id.tvGrade);
        tvNum = view.findViewById(R.id.tvNum);
        tvCollect = view.findViewById(R.id.tvCollect);
        tvHistory = view.findViewById(R.id.tvHistory);
        tvStrategy = view.findViewById(R.id.tvStrategy);
        tvAllTask = view.findViewById(R.id.tvAllTask);
        rlMsg = view.findViewById(R.id.rlMsg);
        tvSubscribe = view.findViewById(R.id.tvSubscribe);
        rlUserInfo = view.findViewById(R.id.rlUserInfo);
        layoutMineDetail = view.findViewById(R.id.layoutMineDetail);
        layoutMine = view.findViewById(R.id.layoutMine);
        layoutStatus = view.findViewById(R.id.layoutStatus);
        rvTask = view.findViewById(R.id.rvTask);
        bannerImg = view.findViewById(R.id.bannerImg);

        // The adapter starts with an empty list, so the recycler shows nothing until the task list
        // arrives.
        mAdapter = new MissionAdapter(R.layout.item_task_head, new ArrayList<>());
        // The decoration gets 10dp converted to pixels for the current screen density.
        rvTask.addItemDecoration(new HeyTowerItemDecoration(1, SizeUtils.dp2px(10), true));
        rvTask.setLayoutManager(new LinearLayoutManager(getAttachContext()));
        rvTask.setAdapter(mAdapter);
        // The banner indicator, adapter and lifecycle observer all need the host activity, so this
        // setup is skipped when the fragment is not attached to one.
        if (getActivity() != null) {
            bannerImg.setIntercept(true);
            bannerImg.setIndicator(new RectangleIndicator(getActivity()));
            bannerAdapter = new TrendBannerAdapter(new ArrayList<>(), getActivity());
            bannerImg.setAdapter(bannerAdapter).addBannerLifecycleObserver(getActivity());
        }

        // The loading overlay hides the content until a user-centre or task-list result, or any
        // error, calls listHideState.
        listShowLoading();
        // initDetail has to run before initListener. The follow, fans, active and profit layouts
        // are still null until it assigns them, and initListener skips a listener for any layout
        // that is null.
        initDetail();
        initListener();
    }

    /**
     * Sends three independent requests whose results each arrive separately in onCaseResult. It is
     * called from onResume, from onHiddenChanged when the fragment is shown, and after a reward
     * claim, so every refresh fetches all three again.
     */
    private void initData() {

        getPresenter().requestCase(RequestCode.USER_CENTRE_INFO, 0);
        getPresenter().requestCase(RequestCode.TREND_BANNER_LIST, new IMineUserInfoPresenter.BannerListParams(6, 0));
        getPresenter().requestCase(RequestCode.TASK_LIST, NoneParam.get());
    }

    private void initListener() {
        imgSet.setOnClickListener(view -> MineSetActivity.open(getAttachContext()));
        tvCollect.setOnClickListener(view -> MineCollectActivity.open(getAttachContext()));
        tvHistory.setOnClickListener(view -> MineBrowsingHistoryActivity.open(getAttachContext()));
        rlMsg.setOnClickListener(view -> MineMessageActivity.open(getActivity()));
        tvSubscribe.setOnClickListener(view -> MineSubscribeActivity.open(getAttachContext()));
        tvStrategy.setOnClickListener(view -> MineIntroductionActivity.open(getAttachContext()));
        tvAllTask.setOnClickListener(view -> MyAllTaskActivity.open(getAttachContext()));

        // Taps are ignored until the first user-centre result has cached userInfoBean, because the
        // edit screen is opened with that bean.
        rlUserInfo.setOnClickListener(view -> {
            if (userInfoBean == null) {
                return;
            }

            MineEditUserInfoActivity.open(getActivity(), userInfoBean);
        });
        // These null checks match initDetail, which leaves the layouts unset when layoutMineDetail
        // is absent.
        if (layoutFollow != null) {
            // The follow and fans entries open the same screen and differ only in the second
            // argument, 1 here and 2 below.
            layoutFollow.setOnClickListener(view -> MineFollowFansActivity.open(getActivity(), 1, 0, true));
        }

        if (layoutFans != null) {
            layoutFans.setOnClickListener(view -> MineFollowFansActivity.open(getActivity(), 2, 0, true));
        }

        if (layoutActive != null) {
            layoutActive.setOnClickListener(view -> PersonalPageActivity.open(getAttachContext(),0));
        }

        if (layoutProfit != null) {
            layoutProfit.setOnClickListener(view -> MineProfitActivity.open(getAttachContext()));
        }


        // Each of the three reward views reads a different bean from the tapped section: tvReward
        // the daily bean, tvTaskWeekNum the week bean and tvTaskOneNum the one bean. A tap does
        // nothing when that bean's isComplete equals 1. Otherwise it shows a loading dialog and
        // requests the reward by the bean's id. The dialog is closed by the RECEIVE_REWARD result
        // or the ERROR_RECEIVE_REWARD error.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // position indexes the adapter's data, which is the sections list, so the cast matches
            // what the TASK_LIST branch added.
            TaskSection section = (TaskSection) adapter.getData().get(position);
            if (view.getId() == R.id.tvReward) {
                if (section.getDailyBean().getIsComplete() == 1) {
                    return;
                }
                AppDialogs.showPageLoading(getActivity(),"领取中",false);
                getPresenter().requestCase(RequestCode.RECEIVE_REWARD, section.getDailyBean().getId());
            } else if (view.getId() == R.id.tvTaskWeekNum) {
                if (section.getWeekBean().getIsComplete() == 1) {
                    return;
                }
                AppDialogs.showPageLoading(getActivity(),"领取中",false);
                getPresenter().requestCase(RequestCode.RECEIVE_REWARD, section.getWeekBean().getId());
            } else if (view.getId() == R.id.tvTaskOneNum) {
                if (section.getOneBean().getIsComplete() == 1) {
                    return;
                }
                AppDialogs.showPageLoading(getActivity(),"领取中",false);
                getPresenter().requestCase(RequestCode.RECEIVE_REWARD, section.getOneBean().getId());
            }
        });

        // A click first logs an analytics event with the banner id. A non-empty hyperlink takes
        // precedence and is opened with a VIEW intent. Only when no hyperlink is set does
        // target_type choose an in-app screen for target_id.
        bannerAdapter.setOnBannerListener(new OnBannerListener<BannerBean.ListBean>() {
            @Override
            public void OnBannerClick(BannerBean.ListBean listBean, int position) {
                UMEventBus.getInstance().umEvent(getActivity(), "click_welfareBanner", "welfareBanner", listBean.getId());

                if (!TextUtils.isEmpty(listBean.getHyperlink())) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(listBean.getHyperlink());
                    intent.setData(content_url);
                    startActivity(intent);
                } else {
                    // The in-app screens below are opened from the activity, so the click is
                    // dropped if the fragment is detached.
                    if (getActivity() == null) {
                        return;
                    }
                    // Type 1 and any value outside 2 to 10 fall through without opening anything.
                    switch (listBean.getTarget_type()){
                        case 1:
                            break;
                        case 2:
                            // 课程
                            CourseDetailActivity.open(getActivity(),listBean.getTarget_id(),0);
                            break;
                        case 3:
                            // 动态
                            DynamicDetailActivity.open(getActivity(),listBean.getTarget_id(),false);
                            break;
                        case 4:
                            // 活动
                            ActiveDetailActivity.open(getActivity(),listBean.getTarget_id());
                            break;
                        case 5:
                            // 用户
                            PersonalPageActivity.open(getActivity(),listBean.getTarget_id());
                            break;
                        case 6:
                            // 合集
                            CollectionDetailActivity.open(getActivity(),listBean.getTarget_id());
                            break;
                        case 7:
                            ExerciseDetailActivity.open(getActivity(),listBean.getTarget_id());
                            break;
                        case 8:
                            // 任务
                            TaskDetailActivity.open(getActivity(),listBean.getTarget_id(),false);
                            break;
                        case 9:
                            // 标签
                            TagDetailActivity.open(getActivity(),listBean.getTarget_id());
                            break;
                        case 10:
                            // 营销动态
                            MarketingActivity.open(getActivity(),listBean.getTarget_id());
                            break;
                    }
                }
            }
        });


        // Logs a show event each time a banner page is selected. A single-banner list is logged by
        // the TREND_BANNER_LIST result handler instead.
        bannerImg.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This callback can fire while the fragment is detached, so it returns early
                // rather than logging without a context.
                if( getAttachContext()==null){
                    return;
                }
                if (bannerAdapter == null){
                    return;
                }
                // position indexes the adapter's current data, which was set from the latest
                // banner result.
                UMEventBus.getInstance().umEvent(getAttachContext(), "show_welfareBanner", "welfareBanner", bannerAdapter.getData(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Looks up the count views and tappable layouts inside the detail card rather than the root
     * view. If the card is missing, all eight fields stay null, and the later safeSetText calls
     * and listener checks have to cope with that.
     */
    private void initDetail() {
        if (layoutMineDetail != null) {
            tvFollowNum = layoutMineDetail.findViewById(R.id.tvFollowNum);
            tvActiveNum = layoutMineDetail.findViewById(R.id.tvActiveNum);
            tvFansNum = layoutMineDetail.findViewById(R.id.tvFansNum);
            tvProfitNum = layoutMineDetail.findViewById(R.id.tvProfitNum);
            layoutFollow = layoutMineDetail.findViewById(R.id.layoutFollow);
            layoutFans = layoutMineDetail.findViewById(R.id.layoutFans);
            layoutActive = layoutMineDetail.findViewById(R.id.layoutActive);
            layoutProfit = layoutMineDetail.findViewById(R.id.layoutProfit);
        }
    }

    /**
     * Latest user-centre bean, replaced on each non-null result and handed to the edit-profile
     * screen.
     */
    private MineUserInfoBean userInfoBean;

    /**
     * Dispatches on requestCode and casts object to the bean type that request returns. A null
     * object skips its branch's view updates, but the reward branch still closes its dialog first.
     */
    @Override
    public void onCaseResult(int requestCode, Object object) {
        if (requestCode == RequestCode.USER_CENTRE_INFO) {
            MineUserInfoBean bean = (MineUserInfoBean) object;
            if (bean != null) {
                userInfoBean = bean;
                // Pushes the fresh profile to AccountHelper so other code reading the account sees
                // the same data.
                AccountHelper.getInstance().updateUserInfo(bean);

                // The avatar load and the personal-page analytics event both need the image view
                // and the activity, so they are skipped if either is missing.
                if (imgUserHeadImg != null) {

                    if (getActivity() != null) {
                        UMEventBus.getInstance().umEvent(getActivity(), "through_personal");
                        GlideUtil.loadAvatarImage(getActivity(), bean.getHead_img(), imgUserHeadImg);
                    }
                }

                // The unread-message dot and the official badge are shown only when their flag is
                // exactly 1; any other value hides them.
                tvNum.setVisibility(bean.getIs_new_message() == 1 ? View.VISIBLE : View.GONE);
                imgOfficial.setVisibility(bean.getIs_official() == 1 ? View.VISIBLE : View.GONE);
                // 昵称
                ExViewUtil.safeSetText(tvUserName, ExTextUtil.defaultIfEmpty(bean.getNickname(), ""));
                // 茄子
                ExViewUtil.safeSetText(tvEggPlantNum, String.valueOf(bean.getEggplant()));
                // 等级
                ExViewUtil.safeSetText(tvGrade, String.valueOf(bean.getFetters_grade()));
                // 粉丝
                ExViewUtil.safeSetText(tvFansNum, String.valueOf(bean.getFans_count()));
                // 关注
                ExViewUtil.safeSetText(tvFollowNum, String.valueOf(bean.getFollow_user_count()));
                // 利润
                ExViewUtil.safeSetText(tvProfitNum, String.valueOf(bean.getTotal_profit()));
                // 动态
                ExViewUtil.safeSetText(tvActiveNum, String.valueOf(bean.getDynamic_count()));

                // Broadcasts the new-message flag on the update_msg channel so other subscribers
                // can update their own indicators.
                LiveEventBus.get("update_msg").post(bean.getIs_new_message());
                listHideState();
            }
        } else if (requestCode == RequestCode.TREND_BANNER_LIST) {
            BannerBean bannerBean = (BannerBean) object;

            if (bannerBean != null) {
                // A missing or empty list leaves the previous banner data in place instead of
                // clearing the carousel.
                if (bannerBean.getList() != null && bannerBean.getList().size() > 0) {

                    if (bannerBean.getList().size() == 1) {
                        // 只有一个banner条，默认显示
                        UMEventBus.getInstance().umEvent(getAttachContext(), "show_welfareBanner", "welfareBanner", bannerBean.getList().get(0).getId());
                    }
                    // Replaces the banner's data with the new list, which changes what
                    // onPageSelected reads by position.
                    bannerAdapter.setDatas(bannerBean.getList());
                }
            }
        } else if (requestCode == RequestCode.TASK_LIST) {
            UserTaskListBean bean = (UserTaskListBean) object;

            // Rebuilds the task rows: each non-null group adds one header row titled from the
            // group, then one row per task. The second constructor argument is 1 for daily, 3 for
            // week and 2 for one. For example, 2 daily tasks, no week group and 1 one task give
            // header, item, item, header, item, which is 5 rows.
            if (bean != null) {
                listHideState();
                // Overwrites the count set by the user-centre result, because the task list
                // reports the balance too.
                tvEggPlantNum.setText(String.valueOf(bean.getEggplant()));
                // sections is created at declaration and never reassigned, so clearing it here
                // empties the previous rows before the rebuild.
                if (sections != null && sections.size() > 0) {
                    sections.clear();
                }
                if (bean.getDaily() != null) {
                    sections.add(new TaskSection(true, bean.getDaily().getTitle(), false));
                    if (bean.getDaily().getList() != null && bean.getDaily().getList().size() > 0) {
                        for (int i = 0; i < bean.getDaily().getList().size(); i++) {
                            sections.add(new TaskSection(1, 1, bean.getDaily().getList().get(i)));
                        }
                    }
                }

                if (bean.getWeek() != null) {
                    sections.add(new TaskSection(true, bean.getWeek().getTitle(), false));
                    if (bean.getWeek().getList() != null && bean.getWeek().getList().size() > 0) {
                        for (int i = 0; i < bean.getWeek().getList().size(); i++) {
                            sections.add(new TaskSection(1, 3, bean.getWeek().getList().get(i)));
                        }
                    }
                }

                if (bean.getOne() != null) {
                    sections.add(new TaskSection(true, bean.getOne().getTitle(), false));
                    if (bean.getOne().getList() != null && bean.getOne().getList().size() > 0) {
                        for (int i = 0; i < bean.getOne().getList().size(); i++) {
                            sections.add(new TaskSection(1, 2, bean.getOne().getList().get(i)));
                        }
                    }
                }

                // Passes the same list instance on every call, so the adapter always renders this
                // fragment's sections list.
                mAdapter.setNewData(sections);
            }
        } else if (requestCode == RequestCode.RECEIVE_REWARD) {
            // The dialog is closed before the null check, so a claim with an empty response does
            // not leave the dialog stuck on screen.
            AppDialogs.hidePageLoading(getActivity());
            ReceiveRewardBean bean = (ReceiveRewardBean) object;
            if (bean != null) {
                // The toast shows the number of eggplants just awarded, for example 5 gives a
                // message saying 5 eggplants were gained.
                ToastUtils.safeToast("恭喜完成任务，获得"+bean.getEggplant()+"个茄子");
                // Fetches all three sources again so the eggplant count and each task's completion
                // state reflect the claim.
                initData();
            }
        }
    }

    /**
     * Any error hides the loading overlay and shows the message. Only a reward failure, reported
     * under ERROR_RECEIVE_REWARD, also closes the claim dialog opened by the task click.
     */
    @Override
    public void onCaseError(int requestCode, String error) {
        listHideState();
        ToastUtils.safeToast(error);

        if (requestCode == RequestCode.ERROR_RECEIVE_REWARD) {
            ToastUtils.safeToast(error);
            AppDialogs.hidePageLoading(getActivity());
        }
    }

    /**
     * Refreshes on every resume, so coming back from any screen opened here shows updated counts.
     */
    @Override
    public void onResume() {
        super.onResume();

        initData();
    }

    /**
     * INVISIBLE keeps the content's layout space while the status layout covers it, so nothing
     * shifts when the content is shown.
     */
    public void listShowLoading() {
        if (layoutMine != null) {
            layoutMine.setVisibility(View.INVISIBLE);
        }
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }

    }

    /**
     * A fragment that is only hidden and shown does not go through onResume, so becoming visible
     * again triggers a refresh here as well.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initData();
        }
    }

    /**
     * Reverses listShowLoading. It is called on the user-centre and task-list results and on every
     * error, and calling it again is harmless.
     */
    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
        if (layoutMine != null) {
            layoutMine.setVisibility(View.VISIBLE);
        }
    }

}
