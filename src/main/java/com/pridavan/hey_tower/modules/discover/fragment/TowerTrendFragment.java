/*
 * Builds the trend tab of the discover screen: a banner carousel, a one-row strip of hot
 * activities and tags, and a list of hot posts. initView finds the views, shows the loading
 * overlay, prepares the banner and the analytics bus observers, then runs initAdapter, initData
 * and initListener in that order. The three list requests go through the presenter, and like and
 * collect requests go through CommonRequest; all replies return to onCaseResult or onCaseError,
 * keyed by RequestCode. A like or collect tap flips the row's flag at once and queues the row, and
 * the matching reply or error later polls the oldest queued row to adjust its count or undo the
 * flip.
 */
package com.pridavan.hey_tower.modules.discover.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.ActiveAndTagBean;
import com.obrirex.bean.BannerBean;
import com.obrirex.bean.HomeFollowListBean;
import com.obrirex.constants.TowerJsConstants;
import com.obrirex.constants.UMEventBus;
import com.obrirex.database.AccountHelper;
import com.obrirex.mvp.BaseFragment;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.NetworkUtils;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.HeyTowerItemDecoration;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.umeng.analytics.MobclickAgent;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.CommonRequest;
import com.pridavan.hey_tower.modules.discover.activity.ActiveAndTagActivity;
import com.pridavan.hey_tower.modules.discover.activity.ActiveDetailActivity;
import com.pridavan.hey_tower.modules.discover.activity.DynamicDetailActivity;
import com.pridavan.hey_tower.modules.discover.activity.TagDetailActivity;
import com.pridavan.hey_tower.modules.discover.adpter.HomeFollowListAdapter;
import com.pridavan.hey_tower.modules.discover.adpter.TrendBannerAdapter;
import com.pridavan.hey_tower.modules.discover.adpter.TrendTagAdapter;
import com.pridavan.hey_tower.modules.discover.presenter.ITrendPresenter;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.market.activity.MarketingActivity;
import com.pridavan.hey_tower.modules.mine.activity.PersonalPageActivity;
import com.pridavan.hey_tower.modules.power.activity.CollectionDetailActivity;
import com.pridavan.hey_tower.modules.power.activity.CourseDetailActivity;
import com.pridavan.hey_tower.modules.power.activity.ExerciseDetailActivity;
import com.pridavan.hey_tower.modules.power.activity.TaskDetailActivity;
import com.pridavan.hey_tower.modules.publish.activity.PlusImgViewActivity;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 发现：动态
 */
public class TowerTrendFragment extends BaseFragment<ITrendPresenter> implements ICaseView {
    /**
     * Overlay for loading, empty and error states. listShowLoading shows it before the first
     * requests, every result or error hides it first, and each error display installs a new retry
     * callback.
     */
    private HeyTowerStatusLayout layoutStatus;

    private Banner bannerImg;//轮播图

    private AppCompatTextView tvMoreTag;//更多标签

    private AppCompatTextView tvATName;//热门活动&标签 主题

    private AppCompatTextView tvHot;//最热

    private RelativeLayout rlHot;//最热背景 布局

    private RelativeLayout rlAtTag;//热门活动&标签 背景 布局

    private CommonRecyclerView rvHotTagList;//热门标签列表

    private CommonRecyclerView rvHotActiveList;//热门活动列表

    /**
     * Created in initView only when an activity is attached; it starts empty and is filled by
     * setDatas when the banner result arrives.
     */
    private TrendBannerAdapter bannerAdapter;

    /**
     * Feeds the horizontal hot strip; each non-empty result replaces its whole list.
     */
    private TrendTagAdapter tagAdapter;

    /**
     * Feeds the hot post list. Rows are the same objects that the like and collect queues hold, so
     * counts and flags are changed in place and then redrawn by position.
     */
    private HomeFollowListAdapter activeAdapter;

    /**
     * Built with this fragment as its view, so like and collect replies come back through
     * onCaseResult and onCaseError as USER_PRAISE or USER_COLLECT codes and their error codes.
     */
    private CommonRequest commonRequest;

    // The tapped rows, in the order their like and collect requests were sent. Each reply settles
    // the oldest one.
    private final LinkedList<HomeFollowListBean.ListBean> thumbsBeans = new LinkedList<>();
    /**
     * Same rule as thumbsBeans, for collects. poll returns null on an empty queue, and every
     * handler checks for that.
     */
    private final LinkedList<HomeFollowListBean.ListBean> collectBeans = new LinkedList<>();
    //页数默认为第一页
    private int page = 1;

    /**
     * Gives the presenter this fragment as its view; each requestCase answer arrives in
     * onCaseResult or onCaseError.
     */
    @Override
    protected ITrendPresenter initPresenter() {
        return new ITrendPresenter(this);
    }

    /**
     * The order matters: initAdapter creates the adapters that initListener attaches listeners to
     * and that onCaseResult fills, and commonRequest must exist before a like or collect tap can
     * use it.
     */
    @Override
    protected void initView(View view) {
        layoutStatus = view.findViewById(R.id.layoutStatus);
        bannerImg = view.findViewById(R.id.bannerImg);
        rvHotTagList = view.findViewById(R.id.rvHotTagList);
        rvHotActiveList = view.findViewById(R.id.rvHotActiveList);
        tvMoreTag = view.findViewById(R.id.tvMoreTag);
        tvATName = view.findViewById(R.id.tvATName);
        tvHot = view.findViewById(R.id.tvHot);
        rlHot = view.findViewById(R.id.rlHot);
        rlAtTag = view.findViewById(R.id.rlAtTag);
        listShowLoading();
        //初始化共同请求类
        commonRequest = new CommonRequest(this);
        tvATName.setText("热门活动&标签");
        // The banner lifecycle observer is bound to the host activity and both bus observers to the
        // view lifecycle; they are only set up when an activity is attached.
        if (getActivity() != null) {
            bannerImg.setIntercept(true);
            bannerImg.setIndicator(new RectangleIndicator(getActivity()));
            //设置适配器
            bannerAdapter = new TrendBannerAdapter(new ArrayList(), getActivity());
            bannerImg.setAdapter(bannerAdapter)
                    .addBannerLifecycleObserver(getActivity());

            // Only the value 2 counts as this tab being selected; it logs a visit and starts page
            // timing, the same pair that onResume sends. Any other value is ignored.
            LiveEventBus.get("discover_sel", Integer.class)
                    .observe(getViewLifecycleOwner(), new Observer<Integer>() {
                        @Override
                        public void onChanged(Integer integer) {
                            if (integer == 2) {
                                MobclickAgent.onEvent(getActivity(), "through_discovery_trend");
                                //页面级统计，当前页面名称
                                MobclickAgent.onPageStart("TowerTrendFragment");
                            }
                        }
                    });
            // The value 2 ends page timing, mirroring onPause, so that start and end stay paired
            // when the tab changes without a pause.
            LiveEventBus.get("discover_no_sel", Integer.class)
                    .observe(getViewLifecycleOwner(), new Observer<Integer>() {
                        @Override
                        public void onChanged(Integer integer) {
                            if (integer == 2) {
                                MobclickAgent.onPageEnd("TowerTrendFragment");
                            }
                        }
                    });
        }
        initAdapter();
        initData();
        initListener();
    }


    /**
     * 初始化 适配器
     */
    private void initAdapter() {
        //适配器
        tagAdapter = new TrendTagAdapter(new ArrayList());
        activeAdapter = new HomeFollowListAdapter(new ArrayList());
        //热门标签列表
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getAttachContext(), 1);
        gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        rvHotTagList.setLayoutManager(gridLayoutManager);
        rvHotTagList.addItemDecoration(new HeyTowerItemDecoration(10, SizeUtils.dp2px(10), true));
        rvHotTagList.setAdapter(tagAdapter);
        //热门活动列表
        //使Item更新时没有动画
        if (rvHotActiveList.getItemAnimator() != null) {
            // notifyItemChanged is called after every like or collect reply, and a zero change
            // duration redraws the row without the cross-fade.
            rvHotActiveList.getItemAnimator().setChangeDuration(0);
        }
        rvHotActiveList.setLayoutManager(new LinearLayoutManager(getAttachContext()));
        rvHotActiveList.setAdapter(activeAdapter);
    }

    /**
     * 初始化获取数据
     */
    private void initData() {
        //获取轮播图
        getPresenter().requestCase(RequestCode.TREND_BANNER_LIST, new ITrendPresenter.TrendListParams(2, 0));
        //获取热门标签列表
        getPresenter().requestCase(RequestCode.ACTIVE_AND_TAG, new ITrendPresenter.TrendListParams(page, 10));
        //获取热门活动列表
        getPresenter().requestCase(RequestCode.HOT_LIST, new ITrendPresenter.TrendListParams(page, 10));
    }

    /**
     * Must run after initAdapter and after initView has created bannerAdapter, because it
     * dereferences all three adapters directly.
     */
    private void initListener() {
        tvMoreTag.setOnClickListener(v -> ActiveAndTagActivity.open(getAttachContext()));

        //热门标签
        tagAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // position indexes the adapter's current data. A type of 1 opens the activity detail;
            // every other type opens the tag detail with the same id.
            ActiveAndTagBean.ListBean bean = tagAdapter.getData().get(position);
            //如果是活动id
            if (bean.getType() == 1) {
                ActiveDetailActivity.open(getActivity(), bean.getId());
            } else {
                TagDetailActivity.open(getActivity(), bean.getId());
            }
        });

        //热门活动列表
        activeAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The clicked child view's id picks the action. The row body and the comment button
            // both open the post detail; only the comment button passes true.
            HomeFollowListBean.ListBean bean = activeAdapter.getData().get(position);
            if (view.getId() == R.id.layoutFollowList) {
                DynamicDetailActivity.open(getAttachContext(), bean.getId(), false);
            } else if (view.getId() == R.id.rlLike) {
                //点赞
                //判断用户是否登录
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(getAttachContext());
                    return;
                }
                // The tapped row is queued, so the -239 or -3824 reply is applied to it.
                thumbsBeans.add(bean);
                // Only the flag flips here, for example is_praise 0 becomes 1 and 1 is sent. The
                // count is left alone and the row is not redrawn until the reply reaches the
                // USER_PRAISE case.
                bean.setIs_praise(bean.getIs_praise() == 0 ? 1 : 0);
                commonRequest.userPraise(TowerJsConstants.DYNAMIC, bean.getIs_praise(), bean.getId());
            } else if (view.getId() == R.id.rlCollect) {
                //收藏
                //判断用户是否登录
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(getAttachContext());
                    return;
                }
                // The same queue-then-flip order as for likes: the row is queued before the
                // request goes out, so the reply always finds it in collectBeans.
                collectBeans.add(bean);
                bean.setIs_collect(bean.getIs_collect() == 0 ? 1 : 0);
                commonRequest.userCollect(TowerJsConstants.DYNAMIC, bean.getIs_collect(), bean.getId());
            } else if (view.getId() == R.id.rlUser) {
                //用户
                PersonalPageActivity.open(getAttachContext(), bean.getUid());
            } else if (view.getId() == R.id.rlComment) {
                //评论
                DynamicDetailActivity.open(getAttachContext(), bean.getId(), true);
            } else if (view.getId() == R.id.tvActive) {
                //关联的活动
                ActiveDetailActivity.open(getAttachContext(), bean.getActivity_id());
            }
        });
        // The adapter hands back a tag id through returnPosition and a tapped image through
        // imgPosition.
        activeAdapter.setCallBack(new HomeFollowListAdapter.CallBack() {
            @Override
            public void returnPosition(View v, int position) {
                // The int received here is passed unchanged as the id argument of
                // TagDetailActivity.open.
                TagDetailActivity.open(getActivity(), position);
            }

            @Override
            public void imgPosition(HomeFollowListBean.ListBean bean, int position) {
                // The image viewer gets the row's cover list and the tapped index. The cast means
                // the runtime list must be Serializable, or putExtra cannot store it.
                Intent intent = new Intent(getAttachContext(), PlusImgViewActivity.class);
                intent.putExtra("img_list", (Serializable) bean.getCover_data());
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });

        //轮播图点击
        bannerAdapter.setOnBannerListener(new OnBannerListener<BannerBean.ListBean>() {
            @Override
            public void OnBannerClick(BannerBean.ListBean data, int position) {
                //轮播图点击
                UMEventBus.getInstance().umEvent(getActivity(), "click_trendBanner", "trendBanner", data.getId());
                //链接 不为空 则跳转链接
                if (!TextUtils.isEmpty(data.getHyperlink())) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(data.getHyperlink());
                    intent.setData(content_url);
                    startActivity(intent);
                } else {
                    //按目标页面类型跳转
                    if (data.getTarget_type() == 1) {
                        return;
                    }
                    switch (data.getTarget_type()) {
                        case 2:
                            CourseDetailActivity.open(getActivity(), data.getTarget_id(), 0);
                            break;
                        case 3:
                            DynamicDetailActivity.open(getActivity(), data.getTarget_id(), false);
                            break;
                        case 4:
                            ActiveDetailActivity.open(getActivity(), data.getTarget_id());
                            break;
                        case 5:
                            PersonalPageActivity.open(getActivity(), data.getTarget_id());
                            break;
                        case 6:
                            CollectionDetailActivity.open(getActivity(), data.getTarget_id());
                            break;
                        case 7:
                            ExerciseDetailActivity.open(getActivity(), data.getTarget_id());
                            break;
                        case 8:
                            TaskDetailActivity.open(getActivity(), data.getTarget_id(), false);
                            break;
                        case 9:
                            TagDetailActivity.open(getActivity(), data.getTarget_id());
                            break;
                        case 10:
                            MarketingActivity.open(getActivity(), data.getTarget_id());
                            break;
                    }
                }
            }
        });

        // Logs a show event each time a page becomes selected. A single banner is logged in
        // onCaseResult instead, at the point its data arrives.
        bannerImg.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The callback can fire after the fragment detaches; both guards stop getData and
                // the analytics call from running then.
                if (getAttachContext() == null) {
                    return;
                }
                if (bannerAdapter == null) {
                    return;
                }
                UMEventBus.getInstance().umEvent(getAttachContext(), "show_trendBanner", "trendBanner", bannerAdapter.getData(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onCaseResult(int resultCode, Object result) {
        // The overlay is hidden for every code, like and collect replies included, so any answer
        // clears an earlier loading or error state.
        listHideState();
        switch (resultCode) {
            case RequestCode.TREND_BANNER_LIST:
                //请求轮播图
                BannerBean bannerBean = (BannerBean) result;
                // A null or empty banner reply returns and leaves the carousel's previous data in
                // place.
                if (bannerBean == null || bannerBean.getList() == null || bannerBean.getList().size() <= 0) {
                    return;
                }
                if (bannerBean.getList().size() == 1) {
                    // With one item the carousel has no page change to trigger onPageSelected, so
                    // the show event for that item is logged here.
                    UMEventBus.getInstance().umEvent(getAttachContext(), "show_trendBanner", "trendBanner", bannerBean.getList().get(0).getId());
                }
                bannerAdapter.setDatas(bannerBean.getList());
                break;
            case RequestCode.ACTIVE_AND_TAG:
                //请求热门标签
                ActiveAndTagBean tagBean = (ActiveAndTagBean) result;
                // An empty or missing list returns before ExViewUtil.show, so the tag section is
                // only revealed once a non-empty list arrives.
                if (tagBean == null || tagBean.getList() == null || tagBean.getList().size() <= 0) {
                    return;
                }
                ExViewUtil.show(rlAtTag);
                tagAdapter.setNewData(tagBean.getList());
                break;
            case RequestCode.HOT_LIST:
                //请求热门活动
                HomeFollowListBean activeBean = (HomeFollowListBean) result;
                if (activeBean == null) {
                    return;
                }
                // The section is shown for any non-null reply, even an empty one, so the
                // empty-state overlay below appears with the section heading visible.
                ExViewUtil.show(rlHot, tvHot);
                if (activeBean.getList() != null && activeBean.getList().size() > 0) {
                    // Page 1 replaces the list; any later page is appended to the rows already
                    // shown.
                    if (page == 1) {
                        activeAdapter.setNewData(activeBean.getList());
                    } else {
                        activeAdapter.addData(activeBean.getList());
                    }

                } else if (page == 1) {
                    // Only an empty first page shows the empty message. Tapping the overlay shows
                    // loading again and requests the same page with a size of 10.
                    listShowError(ResourceUtil.getString(R.string.empty_message));
                    layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                        @Override
                        public void onStatusLayoutClicked() {
                            listShowLoading();
                            getPresenter().requestCase(RequestCode.HOT_LIST,
                                    new ITrendPresenter.TrendListParams(page,
                                            10));
                        }
                    });
                }
                break;
            case RequestCode.USER_PRAISE:
                //点赞
                // A row that has left the list since is settled but not redrawn.
                HomeFollowListBean.ListBean listBean = thumbsBeans.poll();
                if (!(activeAdapter == null || listBean == null)) {
                    // The flag already holds the new state from the tap, so 1 means a like was
                    // added. For example, a count of 5 tapped from 0 to 1 becomes 6; tapped back
                    // to 0, it returns to 5.
                    if (listBean.getIs_praise() == 1) {
                        listBean.setPraise_count(listBean.getPraise_count() + 1);
                    } else {
                        listBean.setPraise_count(listBean.getPraise_count() - 1);
                    }
                    // indexOf is checked first because notifyItemChanged needs a valid position; a
                    // row missing from the list keeps its new count in memory only.
                    if (activeAdapter.getData().indexOf(listBean) >= 0) {
                        activeAdapter.notifyItemChanged(activeAdapter.getData().indexOf(listBean));
                    }
                }
                break;
            case RequestCode.USER_COLLECT:
                //收藏
                HomeFollowListBean.ListBean listBeanCollect = collectBeans.poll();
                // A return here has the same effect as break, since nothing follows the switch.
                if (activeAdapter == null || listBeanCollect == null) {
                    return;
                }
                // Same rule as likes: a collect flag of 1 adds one to collect_count and 0 takes
                // one away.
                if (listBeanCollect.getIs_collect() == 1) {
                    listBeanCollect.setCollect_count(listBeanCollect.getCollect_count() + 1);
                } else {
                    listBeanCollect.setCollect_count(listBeanCollect.getCollect_count() - 1);
                }
                if (activeAdapter.getData().indexOf(listBeanCollect) >= 0) {
                    activeAdapter.notifyItemChanged(activeAdapter.getData().indexOf(listBeanCollect));
                }
                break;
        }
    }

    @Override
    public void onCaseError(int resultCode, String msg) {
        // The overlay is hidden and the message toasted before the network check, so both the
        // offline and online paths start from a cleared overlay.
        listHideState();
        ToastUtils.safeToast(msg);
        if (!NetworkUtils.isConnected()) {
            // A failed like or collect still settles its queued row, so the next reply is not
            // applied to it.
            if (resultCode == RequestCode.ERROR_USER_PRAISE) {
                thumbsBeans.poll();
            } else if (resultCode == RequestCode.ERROR_USER_COLLECT) {
                collectBeans.poll();
            }
            listShowError(msg);
            // The offline retry reruns all three initial requests, whichever request actually
            // failed.
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    initData();
                }
            });
            return;
        }
        //热门标签
        if (resultCode == RequestCode.ERROR_ACTIVE_AND_TAG) {
            ExViewUtil.gone(rlAtTag);
        } else if (resultCode == RequestCode.ERROR_HOT_LIST) {
            //热门活动
            ExViewUtil.gone(rlHot, tvHot);
        }
        //点赞接口错误
        if (resultCode == RequestCode.ERROR_USER_PRAISE) {
            // This undoes the tap's flip, for example 1 back to 0. The count needs no change,
            // because counts are only adjusted on success.
            HomeFollowListBean.ListBean listBean = thumbsBeans.poll();
            // A row no longer in the list is dropped from the queue without its flag being
            // restored.
            if (listBean == null || activeAdapter.getData().indexOf(listBean) < 0) {
                return;
            }
            listBean.setIs_praise(listBean.getIs_praise() == 0 ? 1 : 0);
            activeAdapter.notifyItemChanged(activeAdapter.getData().indexOf(listBean));
        } else if (resultCode == RequestCode.ERROR_USER_COLLECT) {
            //收藏接口错误
            HomeFollowListBean.ListBean listBean1 = collectBeans.poll();
            // Same handling as a failed like: the oldest queued collect row is removed, and its
            // flag is restored only if the row is still displayed.
            if (listBean1 == null || activeAdapter.getData().indexOf(listBean1) < 0) {
                return;
            }
            listBean1.setIs_collect(listBean1.getIs_collect() == 0 ? 1 : 0);
            activeAdapter.notifyItemChanged(activeAdapter.getData().indexOf(listBean1));
        }
    }

    /**
     * 加载中显示
     */
    public void listShowLoading() {
        // layoutStatus is null until initView has run; each overlay helper checks for this so that
        // it can be called at any time.
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            // An empty message shows the loading indicator with no text.
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    /**
     * 报错显示
     */
    public void listShowError(String msg) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(msg);
        }
    }

    /**
     * 报错隐藏
     */
    public void listHideState() {
        if (layoutStatus != null) {
            // Hides every state the overlay has, whether loading, empty or error.
            layoutStatus.hideAll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends the same visit and page-start pair as the discover_sel observer, so it is logged
        // both on resume and on tab selection.
        MobclickAgent.onEvent(getActivity(), "through_discovery_trend");

        //页面级统计，当前页面名称
        MobclickAgent.onPageStart("TowerTrendFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the page timing opened in onResume, matching the discover_no_sel observer.
        MobclickAgent.onPageEnd("TowerTrendFragment");
    }

    @Override
    public int onCreateViewLayoutId() {
        // This layout must contain every id that initView looks up, or findViewById returns null
        // and later calls on those views fail.
        return R.layout.fragment_tower_trend;
    }
}
