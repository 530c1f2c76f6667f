/*
 * Shows a paged list of feed items from followed users, with per-row like, collect and navigation
 * actions, and keeps those rows in step with changes broadcast from other screens. initView builds
 * the list and sends the first request through the presenter. Every reply comes back through
 * onCaseResult or onCaseError, keyed by a RequestCode value. The paging state, page and last_id,
 * is shared by the refresh, load-more, retry and login handlers. A like or collect tap flips the
 * row at once and queues it, and the matching reply either adjusts its count or flips it back.
 */
package com.pridavan.hey_tower.modules.home.fragment;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.HomeFollowListBean;
import com.obrirex.constants.TowerJsConstants;
import com.obrirex.database.AccountHelper;
import com.obrirex.event.FollowEvent;
import com.obrirex.event.OperationEvent;
import com.obrirex.mvp.BaseFragment;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.recyclerview.DividerItemDecoration;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.umeng.analytics.MobclickAgent;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.CommonRequest;
import com.pridavan.hey_tower.modules.discover.activity.ActiveDetailActivity;
import com.pridavan.hey_tower.modules.discover.activity.DynamicDetailActivity;
import com.pridavan.hey_tower.modules.discover.activity.TagDetailActivity;
import com.pridavan.hey_tower.modules.home.adapter.HomeFollowListAdapter;
import com.pridavan.hey_tower.modules.home.presenter.IHomeFollowPresenter;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.mine.activity.PersonalPageActivity;
import com.pridavan.hey_tower.modules.publish.activity.PlusImgViewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Implements ICaseView so that both the presenter and CommonRequest, which is built with this
 * fragment, report back to the same two callbacks; the int type tells list, praise and collect
 * replies apart.
 */
public class TowerFollowFragment extends BaseFragment<IHomeFollowPresenter> implements ICaseView {

    private CommonRecyclerView rvFollowList;
    private CommonRefreshLayout srlFollowList;
    private HomeFollowListAdapter mAdapter;
    /**
     * Page number sent with each list request. A reply received while it is 1 replaces the adapter
     * data, and any higher value appends to it.
     */
    private int page = 1;
    /**
     * Cursor sent alongside page. It holds the id of the last row of the most recent non-empty
     * page and goes back to 0 whenever paging restarts from the first page.
     */
    private int last_id = 0;
    private CommonRequest commonRequest;
    private HeyTowerStatusLayout layoutStatus;
    // The tapped rows, in the order their like and collect requests were sent. Each reply settles
    // the oldest one.
    private final LinkedList<HomeFollowListBean.ListBean> thumbsBeans = new LinkedList<>();
    /**
     * Kept apart from thumbsBeans because praise and collect replies arrive under different
     * request codes, and each code polls only its own queue.
     */
    private final LinkedList<HomeFollowListBean.ListBean> collectBeans = new LinkedList<>();
    /**
     * Set in initBeforeCreateView. Until then, setUserVisibleHint does nothing beyond the
     * superclass call.
     */
    private boolean isCreated = false;
    /**
     * Ensures the follow_dynamic_list observer is registered once, however many times the fragment
     * becomes visible.
     */
    private boolean isDynamicListObserved = false;

    @Override
    protected void initBeforeCreateView() {
        super.initBeforeCreateView();
        isCreated = true;
    }

    @Override
    protected IHomeFollowPresenter initPresenter() {
        return new IHomeFollowPresenter(this);
    }

    @Override
    protected void initView(View rootView) {

        rvFollowList = rootView.findViewById(R.id.rvFollowList);
        srlFollowList = rootView.findViewById(R.id.srlFollowList);
        layoutStatus = rootView.findViewById(R.id.layoutStatus);

        listShowLoading();
        mAdapter = new HomeFollowListAdapter(new ArrayList<>());
        rvFollowList.setLayoutManager(new LinearLayoutManager(getAttachContext()));
        if (rvFollowList.getItemAnimator() != null) {
            // With a zero change duration, notifyItemChanged after a like or collect redraws the
            // row in place instead of cross-fading it.
            rvFollowList.getItemAnimator().setChangeDuration(0);
        }
        // The divider needs an activity, so it is added only when the fragment is attached.
        if (getActivity() != null) {
            DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), 1, false, true);
            itemDecoration.setDrawable(ResourceUtil.getDrawable(R.drawable.shape_line));
            rvFollowList.addItemDecoration(itemDecoration);
        }
        // Must come before setAdapter, because RecyclerView rejects a stable-id change once the
        // adapter has observers.
        mAdapter.setHasStableIds(true);
        rvFollowList.setAdapter(mAdapter);

        commonRequest = new CommonRequest(this);
        // First request: page 1, ten items, cursor 0. The status overlay stays in loading state
        // until onCaseResult or onCaseError hides it.
        getPresenter().requestCase(RequestCode.HOME_FOLLOW_LIST,
                new IHomeFollowPresenter.HomeFollowListParams(
                        page, 10, last_id));

        initListener();
        // Needs getActivity() to be non-null, because the observers are bound to the activity's
        // lifecycle.
        initEvent();
        // The pager's first page is made visible before its view exists: register now.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    /**
     * 事件监听
     */
    private void initListener() {
        srlFollowList.setOnRefreshListener(refreshLayout -> {
            // Both values are reset so the reply lands in the page == 1 branch and replaces the
            // rows. finishRefresh runs immediately, so the spinner stops before the reply arrives.
            page = 1;
            last_id = 0;
            getPresenter().requestCase(RequestCode.HOME_FOLLOW_LIST,
                    new IHomeFollowPresenter.HomeFollowListParams(
                            page, 10, last_id));
            srlFollowList.finishRefresh();
        });

        srlFollowList.setOnLoadMoreListener(refreshLayout -> {
            // The cursor is left as set by the previous reply. The next page is identified by both
            // the incremented page and that last_id.
            page++;
            getPresenter().requestCase(RequestCode.HOME_FOLLOW_LIST,
                    new IHomeFollowPresenter.HomeFollowListParams(
                            page, 10, last_id));
            srlFollowList.finishLoadMore();
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            HomeFollowListBean.ListBean bean = (HomeFollowListBean.ListBean) adapter.getData().get(position);
            switch (view.getId()) {
                // The row body and the comment button open the same detail screen, differing only
                // in the boolean argument.
                case R.id.layoutFollowList:
                    //详情
                    DynamicDetailActivity.open(getAttachContext(), bean.getId(), false);
                    break;


                case R.id.rlLike:
                    //点赞
                    if (!AccountHelper.getInstance().isLogin()) {
                        LoginActivity.open(getAttachContext());
                    } else {
                        // The tapped row is queued, so the -239 or -3824 reply is applied to it.
                        thumbsBeans.add(bean);
                        // The flag is flipped before the request is sent, and the new value is
                        // what gets sent. For example, is_praise 0 becomes 1 and userPraise goes
                        // out with 1. The count is left alone until the reply arrives.
                        bean.setIs_praise(bean.getIs_praise() == 0 ? 1 : 0);
                        commonRequest.userPraise(TowerJsConstants.DYNAMIC, bean.getIs_praise(),
                                bean.getId());
                    }
                    break;


                case R.id.rlCollect:
                    //收藏
                    if (!AccountHelper.getInstance().isLogin()) {
                        LoginActivity.open(getAttachContext());
                    } else {
                        // Queued before the flip, so the queue order matches the order of the
                        // requests.
                        collectBeans.add(bean);
                        // Same flip-first pattern as likes, settled by -237 or -3792 through
                        // collectBeans.
                        bean.setIs_collect(bean.getIs_collect() == 0 ? 1 : 0);
                        commonRequest.userCollect(TowerJsConstants.DYNAMIC, bean.getIs_collect(),
                                bean.getId());
                    }
                    break;

                case R.id.rlUser:
                    //个人中心
                    PersonalPageActivity.open(getAttachContext(),bean.getUid());
                    break;

                case R.id.rlComment:
                    //评论
                    DynamicDetailActivity.open(getAttachContext(), bean.getId(), true);
                    break;
                case R.id.tvActive:
                    //活动
                    ActiveDetailActivity.open(getAttachContext(), bean.getActivity_id());
                    break;


            }
        });

        // The adapter reports tag taps and image taps through this callback rather than through
        // the child-click listener.
        mAdapter.setCallBack(new HomeFollowListAdapter.CallBack() {
            @Override
            public void returnPosition(View v, int id) {
                //标签
                TagDetailActivity.open(getActivity(), id);
            }

            @Override
            public void imgPosition(HomeFollowListBean.ListBean bean, int position) {
                //查看大图
                Intent intent = new Intent(getAttachContext(), PlusImgViewActivity.class);
                // The viewer receives the row's image list under img_list and the tapped index
                // under position.
                intent.putExtra("img_list", (Serializable) bean.getCover_data());
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onCaseResult(int type, Object result) {
        // Runs for every reply type, including praise and collect, so the status overlay is hidden
        // on any success.
        listHideState();
        switch (type) {
            case RequestCode.HOME_FOLLOW_LIST:
                //关注列表
                HomeFollowListBean listBean = (HomeFollowListBean) result;
                // A null list reply leaves the rows, the overlay and paging as they were.
                if (listBean == null) {
                    return;
                }
                if (listBean.getList() != null && listBean.getList().size() > 0) {
                    // Turns refresh and load-more back on, since listShowError switches both off.
                    srlFollowList.setEnableRefresh(true);
                    srlFollowList.setEnableLoadMore(true);

                    // For example, a page with ids 58, 57, 51 leaves last_id at 51 for the next
                    // load-more request.
                    last_id = listBean.getList().get(listBean.getList().size() - 1).getId();
                    if (page == 1) {
                        mAdapter.setNewData(listBean.getList());
                    } else {
                        mAdapter.addData(listBean.getList());
                    }
                } else {
                    // An empty first page clears any stale rows and shows the empty message with a
                    // retry handler.
                    if (page == 1) {
                        if (mAdapter.getData().size() > 0) {
                            mAdapter.cleanRV();
                        }
                        listShowError(ResourceUtil.getString(R.string.empty_message));
                        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                            @Override
                            public void onStatusLayoutClicked() {
                                listShowLoading();
                                // Reached only while page is 1, so the retry asks for the first
                                // page again.
                                last_id = 0;
                                getPresenter().requestCase(RequestCode.HOME_FOLLOW_LIST,
                                        new IHomeFollowPresenter.HomeFollowListParams(
                                                page, 10, last_id));
                            }
                        });
                    } else {
                        // An empty later page ends paging. page has already been incremented, and
                        // last_id still holds the previous page's last id.
                        srlFollowList.finishLoadMoreWithNoMoreData();
                    }
                }
                break;
            case RequestCode.USER_PRAISE:
                // A row that has left the list since is settled but not redrawn.
                HomeFollowListBean.ListBean listBean1 = thumbsBeans.poll();
                if (mAdapter == null || listBean1 == null) {
                    return;
                }
                // The flag already holds the new state from the tap, so the count follows it. For
                // example, is_praise 1 with count 4 becomes 5; is_praise 0 with count 5 becomes 4.
                if (listBean1.getIs_praise() == 1) {
                    listBean1.setPraise_count(listBean1.getPraise_count() + 1);
                } else {
                    listBean1.setPraise_count(listBean1.getPraise_count() - 1);
                }
                // The row is redrawn only if it is still found in the adapter's data.
                if (mAdapter.getData().indexOf(listBean1) >= 0) {
                    mAdapter.notifyItemChanged(mAdapter.getData().indexOf(listBean1));
                }
                break;

            case RequestCode.USER_COLLECT:
                HomeFollowListBean.ListBean listBean2 = collectBeans.poll();
                if (mAdapter == null || listBean2 == null) {
                    return;
                }
                // Mirrors the praise branch: the count moves in the direction of the
                // already-flipped is_collect.
                if (listBean2.getIs_collect() == 1) {
                    listBean2.setCollect_count(listBean2.getCollect_count() + 1);
                } else {
                    listBean2.setCollect_count(listBean2.getCollect_count() - 1);
                }
                if (mAdapter.getData().indexOf(listBean2) >= 0) {
                    mAdapter.notifyItemChanged(mAdapter.getData().indexOf(listBean2));
                }
                break;


        }
    }

    @Override
    public void onCaseError(int type, String msg) {
        listHideState();
        ToastUtils.safeToast(msg);
        switch (type) {
            default:
                break;
            // A login failure is recognised only by comparing the message text with the
            // login_error string. That case shows a login prompt instead of a retry.
            case RequestCode.ERROR_HOME_FOLLOW_LIST:
                if (msg != null && msg.equals(ResourceUtil.getString(R.string.login_error))) {
                    listShowError(ResourceUtil.getString(R.string.follow_login_error));
                    listShowLoginError(ResourceUtil.getString(R.string.follow_go_login));
                    layoutStatus.setLoginCallback(new HeyTowerStatusLayout.LoginCallback() {
                        @Override
                        public void onLoginClicked() {
                            LoginActivity.open(getAttachContext());
                        }
                    });
                } else {
                    // Any other list error shows its message, and a tap on the overlay restarts
                    // paging from page 1 with cursor 0.
                    listShowError(msg);
                    layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                        @Override
                        public void onStatusLayoutClicked() {
                            listShowLoading();
                            page = 1;
                            last_id = 0;
                            getPresenter().requestCase(RequestCode.HOME_FOLLOW_LIST,
                                    new IHomeFollowPresenter.HomeFollowListParams(
                                            page, 10, last_id));
                        }
                    });
                }
                break;

            case RequestCode.ERROR_USER_PRAISE:
                ToastUtils.safeToast(msg);
                // The queue is polled even when the row has left the list, so the next reply still
                // matches its own request.
                HomeFollowListBean.ListBean listBean1 = thumbsBeans.poll();
                if (listBean1 == null || mAdapter.getData().indexOf(listBean1) < 0) {
                    break;
                }
                // Undoes the flip made at tap time. The count needs no change because it is only
                // adjusted on success.
                listBean1.setIs_praise(listBean1.getIs_praise() == 0 ? 1 : 0);
                mAdapter.notifyItemChanged(mAdapter.getData().indexOf(listBean1));
                break;

            case RequestCode.ERROR_USER_COLLECT:
                ToastUtils.safeToast(msg);
                // Same as the praise error path: pop the oldest collect row, and if it is still
                // listed, flip is_collect back and redraw it.
                HomeFollowListBean.ListBean listBean2 = collectBeans.poll();
                if (listBean2 == null || mAdapter.getData().indexOf(listBean2) < 0) {
                    break;
                }
                listBean2.setIs_collect(listBean2.getIs_collect() == 0 ? 1 : 0);
                mAdapter.notifyItemChanged(mAdapter.getData().indexOf(listBean2));
                break;
        }
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.fragment_tower_follow;
    }

    /**
     * 显示等待动画
     */
    public void listShowLoading() {
        // Does nothing when the status view has not been found yet.
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            // Clears any earlier loading text before the loading state is shown.
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    /**
     * 显示登录失败
     */
    public void listShowLoginError(String msg) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showLoginError(msg);
        }
    }

    /**
     * 显示 错误页面
     */
    public void listShowError(String msg) {
        // Besides showing the message, this disables pull-to-refresh and load-more so they cannot
        // fire behind the error overlay. The next non-empty page enables them again.
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(msg);
        }
        if (srlFollowList != null) {
            srlFollowList.setEnableRefresh(false);
            srlFollowList.setEnableLoadMore(false);
        }
    }

    /**
     * 隐藏状态显示
     */
    public void listHideState() {
        if (layoutStatus != null) {
            // hideAll clears the overlay in whatever state it is in: loading, message or login
            // prompt.
            layoutStatus.hideAll();
        }
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        // Every observer here uses the activity as its lifecycle owner, so with no activity none
        // is registered.
        if (getActivity() == null) {
            return;
        }

        /**
         * 操作数据刷新列表数据
         */
        LiveEventBus.get("operation_list", OperationEvent.class).
                observe(getActivity(), new Observer<OperationEvent>() {
                    @Override
                    public void onChanged(OperationEvent bean) {
                        // Updates every row whose id equals the event's item id. Type 1 copies
                        // praise state and count, type 2 copies collect state and count, and type
                        // 3 sets the comment count from getPraiseCount().
                        if (mAdapter != null && mAdapter.getData().size() > 0) {
                            for (int i = 0; i < mAdapter.getData().size(); i++) {
                                if (mAdapter.getData().get(i).getId() == bean.getItemId()) {
                                    HomeFollowListBean.ListBean baseInfoBean = mAdapter.getData().get(i);
                                    if (bean.getType() == 1) {
                                        baseInfoBean.setIs_praise(bean.getStatus());
                                        baseInfoBean.setPraise_count(bean.getPraiseCount());
                                    } else if (bean.getType() == 2) {
                                        baseInfoBean.setIs_collect(bean.getStatus());
                                        baseInfoBean.setCollect_count(bean.getCollectCount());
                                    }else if (bean.getType()==3){
                                        baseInfoBean.setComment_count(bean.getPraiseCount());
                                    }
                                    // The loop keeps going after a match, so duplicate rows with
                                    // that id are all updated and redrawn.
                                    mAdapter.notifyItemChanged(i);
                                }
                            }
                        }
                    }
                });

        /**
         * 关注状态
         */
        LiveEventBus.get("follow", FollowEvent.class).
                observe(getActivity(), new Observer<FollowEvent>() {
                    @Override
                    public void onChanged(FollowEvent event) {
                        // A follow change scrolls to the top, if there are rows, and then starts a
                        // refresh of the list.
                        if (srlFollowList != null && rvFollowList != null) {
                            if (mAdapter.getData().size() > 0) {
                                rvFollowList.scrollToPosition(0);
                            }
                            srlFollowList.autoRefresh();
                        }
                    }
                });

        /**
         * 登录成功
         */
        LiveEventBus.get("login_success", String.class).
                observe(getActivity(), new Observer<String>() {
                    @Override
                    public void onChanged(String p) {
                        // After login, the overlay goes back to loading and paging restarts from
                        // page 1 with cursor 0.
                        listHideState();
                        listShowLoading();
                        // Both the page number and the cursor are reset here.
                        page = 1;
                        last_id = 0;
                        getPresenter().requestCase(RequestCode.HOME_FOLLOW_LIST,
                                new IHomeFollowPresenter.HomeFollowListParams(
                                        page, 10, last_id));
                    }
                });
    }

    // 统计界面;
    @Override
    public void onResume() {
        super.onResume();
        // Counts each resume of the fragment as a visit under the through_dynamic_focus event.
        MobclickAgent.onEvent(getActivity(),"through_dynamic_focus");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Ignores visibility changes until the fragment has been set up, including the ones that
        // come before initBeforeCreateView.
        if(!isCreated){
            return;
        }
        if (isVisibleToUser) {
            MobclickAgent.onEvent(getActivity(),"through_dynamic_focus");
            // Paired with onPageEnd in the else branch, so each visible period is tracked as a
            // page session.
            MobclickAgent.onPageStart("TowerFollowFragment"); //统计页面("TowerFollowFragment"为页面名称
            // The observer is registered the first time the fragment is visible and then stays for
            // the activity's lifetime.
            if (!isDynamicListObserved) {
            isDynamicListObserved = true;
            LiveEventBus.get("follow_dynamic_list", Integer.class).
                    observe(getActivity(), new Observer<Integer>() {
                        @Override
                        public void onChanged(Integer index) {
                          //  父布局下标
                            MobclickAgent.onEvent(getActivity(),"through_dynamic_focus");
                            // Only the broadcast index 3 triggers this list's scroll-to-top and
                            // refresh; other indices only log the analytics event.
                            if (index == 3) {
                                //关注列表
                                if (srlFollowList != null && rvFollowList != null) {
                                    if (mAdapter.getData().size() > 0) {
                                        rvFollowList.scrollToPosition(0);
                                    }
                                    srlFollowList.autoRefresh();
                                }
                            }
                        }
                    });
            }
        } else {
            // Closes the page session when the fragment leaves view.
            MobclickAgent.onPageEnd("TowerFollowFragment");
        }
    }


}
