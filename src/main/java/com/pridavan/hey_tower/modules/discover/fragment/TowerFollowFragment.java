/*
 * Shows a paged feed of posts from followed users, with a horizontal strip of recommended users
 * above it inside a collapsing app bar. Every request goes out through the presenter or
 * CommonRequest, and each reply comes back to onCaseResult or onCaseError, which branch on the
 * request code. Paging uses page and last_id together, where last_id is the id of the last row
 * loaded. Praise, collect and follow taps put the row in a FIFO queue before sending, and each
 * reply takes the head of that queue. Event-bus observers sync changes made on other screens and
 * reload the feed after a login or a follow change.
 */
package com.pridavan.hey_tower.modules.discover.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.HomeFollowListBean;
import com.obrirex.bean.RecommendUserBean;
import com.obrirex.constants.TowerJsConstants;
import com.obrirex.database.AccountHelper;
import com.obrirex.event.FollowEvent;
import com.obrirex.event.OperationEvent;
import com.obrirex.glide.GlideApp;
import com.obrirex.glide.listener.RecyclerViewGlideScrollListener;
import com.obrirex.mvp.BaseFragment;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.DividerItemDecoration;
import com.obrirex.view.recyclerview.HeyTowerItemDecoration;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.umeng.analytics.MobclickAgent;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.CommonRequest;
import com.pridavan.hey_tower.modules.discover.activity.ActiveDetailActivity;
import com.pridavan.hey_tower.modules.discover.activity.DynamicDetailActivity;
import com.pridavan.hey_tower.modules.discover.activity.TagDetailActivity;
import com.pridavan.hey_tower.modules.discover.adpter.HomeFollowListAdapter;
import com.pridavan.hey_tower.modules.discover.adpter.RecommendUserAdapter;
import com.pridavan.hey_tower.modules.discover.presenter.IHomeFollowPresenter;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.mine.activity.PersonalPageActivity;
import com.pridavan.hey_tower.modules.publish.activity.PlusImgViewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Acts as the ICaseView the presenter and CommonRequest report to, so all network replies for this
 * screen arrive here keyed by RequestCode values.
 */
public class TowerFollowFragment extends BaseFragment<IHomeFollowPresenter> implements ICaseView {


    private CommonRecyclerView rvFollowList;
    private CommonRecyclerView rvUserList;
    private CommonRefreshLayout srlFollowList;
    private HeyTowerStatusLayout layoutStatus;
    /**
     * Container of the recommended-user strip. It is hidden whenever the recommendation list comes
     * back empty or the feed fails to load.
     */
    private RelativeLayout rlRecommend;
    private AppBarLayout appbar;
    /**
     * The tapped rows, in the order their praise, collect and follow requests were sent. Each
     * success or error reply settles the oldest one.
     */
    private final LinkedList<HomeFollowListBean.ListBean> thumbsBeans = new LinkedList<>();
    private final LinkedList<HomeFollowListBean.ListBean> collectBeans = new LinkedList<>();
    private final LinkedList<RecommendUserBean.ListBean> followBeans = new LinkedList<>();
    private HomeFollowListAdapter mAdapter;
    private RecommendUserAdapter userAdapter;

    /**
     * One-based page of the follow feed. Setting it back to 1 makes the next HOME_FOLLOW_LIST
     * reply replace the rows instead of appending them.
     */
    private int page = 1;
    private int userPage = 1;
    /**
     * Cursor sent with each feed request: the id of the last row of the latest non-empty page, or
     * 0 for a fresh load.
     */
    private int last_id = 0;
    private CommonRequest commonRequest;

    @Override
    protected IHomeFollowPresenter initPresenter() {
        // The presenter is given this fragment as its view, so its results call back into
        // onCaseResult and onCaseError.
        return new IHomeFollowPresenter(this);
    }

    @Override
    protected void initView(View view) {
        rvFollowList = view.findViewById(R.id.rvFollowList);
        rvUserList = view.findViewById(R.id.rvUserList);
        srlFollowList = view.findViewById(R.id.srlFollowList);
        layoutStatus = view.findViewById(R.id.layoutStatus);
        rlRecommend = view.findViewById(R.id.rlRecommend);
        appbar = view.findViewById(R.id.appbar);
        // The status layout covers the list until the first feed reply or error calls
        // listHideState.
        listShowLoading();
        mAdapter = new HomeFollowListAdapter(new ArrayList<>());
        userAdapter = new RecommendUserAdapter(new ArrayList<>());
        rvFollowList.setLayoutManager(new LinearLayoutManager(getAttachContext()));
        // Without an item animator, the notifyItemChanged calls after praise or collect redraw the
        // row in place and skip the default change animation.
        if (rvFollowList.getItemAnimator() != null)
            rvFollowList.setItemAnimator(null);
        if (rvUserList.getItemAnimator() != null)
            rvUserList.setItemAnimator(null);
        // A one-span grid with horizontal orientation lays the recommended users out in a single
        // row that scrolls sideways.
        GridLayoutManager manager = new GridLayoutManager(getAttachContext(), 1);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        rvUserList.setLayoutManager(manager);

        rvUserList.addItemDecoration(new HeyTowerItemDecoration(10, SizeUtils.dp2px(10), true));
        // The Glide scroll listener and the divider both need the host Activity. If the fragment
        // is detached they are skipped, and the list still works without them.
        if (getActivity() != null) {
            rvFollowList.addOnScrollListener(new RecyclerViewGlideScrollListener(GlideApp.with(getActivity())));

            DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), 1, false, true);
            decoration.setDrawable(ResourceUtil.getDrawable(R.drawable.shape_line));
            rvFollowList.addItemDecoration(decoration);
        }
        rvFollowList.setAdapter(mAdapter);
        rvUserList.setAdapter(userAdapter);
        // The fragment is passed as the view, so praise, collect and follow replies come back
        // through the same onCaseResult and onCaseError as the presenter's.
        commonRequest = new CommonRequest(this);
        // Runs after both adapters and commonRequest exist, because the replies write into them.
        initData();
        initListener();
        initEvent();
    }

    private void initData() {
        // Both requests are sent at once with a page size of 10. Each reply is handled on its own,
        // so either one may arrive first.
        getPresenter().requestCase(RequestCode.HOME_FOLLOW_LIST, new IHomeFollowPresenter.HomeFollowListParams(page, 10, last_id));
        getPresenter().requestCase(RequestCode.RECOMMEND_USER, new IHomeFollowPresenter.UserListParams(userPage, 10));
    }

    private void initListener() {
        //刷新列表
        srlFollowList.setOnRefreshListener(refreshLayout -> {
            // A pull-to-refresh resets both the page and the cursor, so the reply replaces every
            // row.
            page = 1;
            last_id = 0;
            getPresenter().requestCase(RequestCode.HOME_FOLLOW_LIST, new IHomeFollowPresenter.HomeFollowListParams(page, 10, last_id));
        });
        //加载更多
        srlFollowList.setOnLoadMoreListener(refreshLayout -> {
            // Load-more keeps last_id from the previous reply, so the server continues after the
            // last row already shown.
            page++;
            getPresenter().requestCase(RequestCode.HOME_FOLLOW_LIST, new IHomeFollowPresenter.HomeFollowListParams(page, 10, last_id));
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            HomeFollowListBean.ListBean bean = (HomeFollowListBean.ListBean) adapter.getData().get(position);
            if (view.getId() == R.id.layoutFollowList) {
                //跳转到动态详情
                DynamicDetailActivity.open(getAttachContext(), bean.getId(), false);
            } else if (view.getId() == R.id.rlLike) {
                //点赞
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(getAttachContext());
                } else {
                    // The row is queued before its flag flips, and the request carries the new
                    // flag. For example, is_praise 0 becomes 1 and 1 is sent. The count changes
                    // only when the success reply arrives.
                    thumbsBeans.add(bean);
                    bean.setIs_praise(bean.getIs_praise() == 0 ? 1 : 0);
                    commonRequest.userPraise(TowerJsConstants.DYNAMIC, bean.getIs_praise(), bean.getId());
                }
            } else if (view.getId() == R.id.rlCollect) {
                //收藏
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(getAttachContext());
                } else {
                    // Same optimistic flip as praise. The collect_count is adjusted later in the
                    // USER_COLLECT branch.
                    collectBeans.add(bean);
                    bean.setIs_collect(bean.getIs_collect() == 0 ? 1 : 0);
                    commonRequest.userCollect(TowerJsConstants.DYNAMIC, bean.getIs_collect(), bean.getId());
                }
            } else if (view.getId() == R.id.rlUser) {
                //跳转到用户详情
                PersonalPageActivity.open(getAttachContext(), bean.getUid());
            } else if (view.getId() == R.id.rlComment) {
                //跳转到评论详情
                DynamicDetailActivity.open(getAttachContext(), bean.getId(), true);
            } else if (view.getId() == R.id.tvActive) {
                //跳转到活动详情
                ActiveDetailActivity.open(getAttachContext(), bean.getActivity_id());
            }
        });


        mAdapter.setCallBack(new HomeFollowListAdapter.CallBack() {
            @Override
            public void returnPosition(View view, int position) {
                //跳转到话题详情
                TagDetailActivity.open(getActivity(), position);
            }

            @Override
            public void imgPosition(HomeFollowListBean.ListBean item, int position) {
                Intent intent = new Intent(getAttachContext(), PlusImgViewActivity.class);
                // The cast requires the cover list object to be Serializable itself, otherwise it
                // throws ClassCastException before the activity starts.
                intent.putExtra("img_list", (Serializable) item.getCover_data());
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });

        userAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            RecommendUserBean.ListBean bean = (RecommendUserBean.ListBean) adapter.getData().get(position);
            if (view.getId() == R.id.imgAdd) {
                //关注用户
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(getAttachContext());
                } else {
                    // Following changes nothing locally and always sends status 1. The user
                    // disappears from the strip only once the success reply removes them.
                    followBeans.add(bean);
                    commonRequest.userFollow(TowerJsConstants.USER, 1, bean.getId());
                }
            } else if (view.getId() == R.id.imgHead) {
                // Recommended users are opened by their own id, while feed rows use getUid.
                PersonalPageActivity.open(getAttachContext(), bean.getId());
            }
        });
    }

    @Override
    public void onCaseResult(int type, Object result) {
        switch (type) {
            //用户关注
            case RequestCode.USER_FOLLOW:
                // remove() is guarded by a check that the followed user is still listed. Once the
                // last recommended user is removed, the panel hides and the app bar collapses.
                RecommendUserBean.ListBean followBean = followBeans.poll();
                if (userAdapter != null && userAdapter.getData().indexOf(followBean) >= 0) {
                    userAdapter.remove(userAdapter.getData().indexOf(followBean));
                }
                if (userAdapter != null && userAdapter.getData().size() == 0) {
                    ExViewUtil.gone(rlRecommend);
                    appbar.setExpanded(false, true);
                }
                //重新刷新关注列表
                page = 1;
                last_id = 0;
                getPresenter().requestCase(RequestCode.HOME_FOLLOW_LIST, new IHomeFollowPresenter.HomeFollowListParams(page, 10, last_id));
                break;
            //获取推荐用户列表
            case RequestCode.RECOMMEND_USER:
                RecommendUserBean bean1 = (RecommendUserBean) result;
                // A null reply leaves the strip as it was. An empty list hides it and collapses
                // the app bar with animation.
                if (bean1 != null) {
                    if (bean1.getList() != null && bean1.getList().size() > 0) {
                        ExViewUtil.show(rlRecommend);
                        userAdapter.setNewData(bean1.getList());
                    } else {
                        appbar.setExpanded(false, true);
                        ExViewUtil.gone(rlRecommend);
                    }
                }
                break;

            //收藏
            case RequestCode.USER_COLLECT:
                // A row that has left the list since, for example after a refresh cleared the
                // rows before the response arrived, is settled but not redrawn.
                HomeFollowListBean.ListBean bean = collectBeans.poll();
                if (mAdapter == null || bean == null) {
                    return;
                }
                // The flag was already flipped at tap time, so 1 here means the user just
                // collected. For example, collect_count 5 becomes 6, while an uncollect takes 5 to
                // 4.
                if (bean.getIs_collect() == 1) {
                    bean.setCollect_count(bean.getCollect_count() + 1);
                } else {
                    bean.setCollect_count(bean.getCollect_count() - 1);
                }
                if (mAdapter.getData().indexOf(bean) >= 0) {
                    mAdapter.notifyItemChanged(mAdapter.getData().indexOf(bean));
                }
                break;

            //获取关注列表
            case RequestCode.HOME_FOLLOW_LIST:
                // Clears the loading or error overlay first, so the list is visible whatever the
                // reply holds.
                listHideState();
                HomeFollowListBean bean2 = (HomeFollowListBean) result;
                if (bean2 != null) {
                    if (bean2.getList() != null && bean2.getList().size() > 0) {
                        //重新可以刷新加载更多
                        srlFollowList.setEnableRefresh(true);
                        srlFollowList.setEnableLoadMore(true);
                        banAppBarScroll(true);
                        // For example, if the page ends with a row whose id is 480, the next
                        // load-more sends page 2 with last_id 480.
                        last_id = bean2.getList().get(bean2.getList().size() - 1).getId();
                        // Page 1 replaces the rows and ends a refresh. Any later page appends and
                        // ends a load-more.
                        if (page == 1) {
                            mAdapter.setNewData(bean2.getList());
                            srlFollowList.finishRefresh();
                        } else {
                            mAdapter.addData(bean2.getList());
                            srlFollowList.finishLoadMore();
                        }
                    } else {
                        if (page == 1) {
                            // An empty first page clears any rows still shown, pins the header,
                            // and shows the empty message. listShowError also disables refresh and
                            // load-more, so tapping the status layout is the only way to retry.
                            if (mAdapter.getData().size() > 0) {
                                mAdapter.cleanRV();
                            }
                            banAppBarScroll(false);
                            listShowError(ResourceUtil.getString(R.string.empty_message));
                            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                                @Override
                                public void onStatusLayoutClicked() {
                                    listShowLoading();
                                    // The retry keeps page, which is 1 in this branch, and resets
                                    // only the cursor.
                                    last_id = 0;
                                    getPresenter().requestCase(RequestCode.HOME_FOLLOW_LIST, new IHomeFollowPresenter.HomeFollowListParams(page, 10, last_id));
                                }
                            });
                        } else {
                            // An empty later page stops further load-more. page keeps its
                            // incremented value until the next refresh resets it.
                            srlFollowList.finishLoadMoreWithNoMoreData();
                        }
                    }
                }
                break;

            //点赞
            case RequestCode.USER_PRAISE:
                // Same rule as the collect result.
                HomeFollowListBean.ListBean bean3 = thumbsBeans.poll();
                if (mAdapter == null || bean3 == null) {
                    return;
                }
                // Same rule as collect: 1 means a new praise, so praise_count rises by one,
                // otherwise it falls by one.
                if (bean3.getIs_praise() == 1) {
                    bean3.setPraise_count(bean3.getPraise_count() + 1);
                } else {
                    bean3.setPraise_count(bean3.getPraise_count() - 1);
                }
                if (mAdapter.getData().indexOf(bean3) >= 0) {
                    mAdapter.notifyItemChanged(mAdapter.getData().indexOf(bean3));
                }
                break;

        }
    }

    @Override
    public void onCaseError(int code, String error) {
        // A failed praise flips the flag back. The count is left alone because it was never
        // changed at tap time. A row that is no longer listed is dequeued without being restored.
        if (code == RequestCode.ERROR_USER_PRAISE) {
            ToastUtils.safeToast(error);
            HomeFollowListBean.ListBean bean4 = thumbsBeans.poll();
            if (bean4 != null && mAdapter.getData().indexOf(bean4) >= 0) {
                bean4.setIs_praise(bean4.getIs_praise() == 0 ? 1 : 0);
                mAdapter.notifyItemChanged(mAdapter.getData().indexOf(bean4));
            }
        } else if (code == RequestCode.ERROR_USER_COLLECT) {
            ToastUtils.safeToast(error);
            HomeFollowListBean.ListBean bean5 = collectBeans.poll();
            if (bean5 != null && mAdapter.getData().indexOf(bean5) >= 0) {
                bean5.setIs_collect(bean5.getIs_collect() == 0 ? 1 : 0);
                mAdapter.notifyItemChanged(mAdapter.getData().indexOf(bean5));
            }
        } else if (code == RequestCode.ERROR_USER_FOLLOW) {
            ToastUtils.safeToast(error);
            // A failed follow only drops the queue head, because nothing was changed when the
            // follow was tapped.
            followBeans.poll();
        } else if (code == RequestCode.ERROR_HOME_FOLLOW_LIST) {
            // Any feed failure hides the recommended strip and pins the header, whatever the
            // cause.
            listHideState();
            ExViewUtil.gone(rlRecommend);
            banAppBarScroll(false);
            // A not-logged-in failure is detected by comparing the message with the login_error
            // string. It shows a login prompt, and the later login_success event reloads the
            // screen.
            if (error != null && error.equals(ResourceUtil.getString(R.string.login_error))) {
                listShowError(ResourceUtil.getString(R.string.follow_login_error));
                listShowLoginError(ResourceUtil.getString(R.string.follow_go_login));
                layoutStatus.setLoginCallback(new HeyTowerStatusLayout.LoginCallback() {
                    @Override
                    public void onLoginClicked() {
                        LoginActivity.open(getAttachContext());
                    }
                });
            } else {
                listShowError(error);
                layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                    @Override
                    public void onStatusLayoutClicked() {
                        // The retry reloads both the feed and the recommendations from page 1.
                        listShowLoading();
                        page = 1;
                        last_id = 0;
                        initData();
                    }
                });
            }
        } else if (code == RequestCode.ERROR_RECOMMEND_USER) {
            // A recommendation failure only collapses the app bar. The strip's visibility is
            // unchanged.
            appbar.setExpanded(false, true);
        }
    }

    public void listShowLoading() {
        // The null checks allow these helpers to be called before initView has bound the views.
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    public void listShowLoginError(String msg) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showLoginError(msg);
        }
    }

    /**
     * Besides showing the message, this disables refresh and load-more. A successful non-empty
     * feed reply turns them back on.
     */
    public void listShowError(String msg) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(msg);
        }
        if (srlFollowList != null) {
            srlFollowList.setEnableRefresh(false);
            srlFollowList.setEnableLoadMore(false);
        }
    }

    public void listHideState() {
        // Makes the feed list visible and hides every status view at once.
        ExViewUtil.show(rvFollowList);
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }

    private void initEvent() {
        // The observers are bound to the host Activity's lifecycle, so they need an attached
        // Activity and stay active as long as that Activity.
        if (getActivity() == null) {
            return;
        }

        LiveEventBus.get("scroll_pos", Integer.class).observe(getActivity(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Value 1 on a non-empty list scrolls to the top, expands the header without
                // animation, and starts a refresh. That refresh runs the refresh listener and
                // reloads from page 1.
                if (integer == 1 && mAdapter != null && mAdapter.getData().size() > 0) {
                    if (srlFollowList != null) {
                        rvFollowList.scrollToPosition(0);
                        appbar.setExpanded(true, false);
                        srlFollowList.autoRefresh();
                    }
                }
            }
        });

        //同步点赞、收藏、评论状态
        LiveEventBus.get("operation_list", OperationEvent.class).observe(getActivity(), new Observer<OperationEvent>() {
            @Override
            public void onChanged(OperationEvent operationEvent) {
                if (mAdapter != null && mAdapter.getData().size() > 0) {
                    for (int i = 0; i < mAdapter.getData().size(); i++) {
                        // The loop does not stop at the first match, so every row with that item
                        // id is updated and redrawn.
                        if (mAdapter.getData().get(i).getId() == operationEvent.getItemId()) {
                            HomeFollowListBean.ListBean item = mAdapter.getData().get(i);
                            // Types 1, 2 and 3 update praise, collect and comment state
                            // respectively. Any other type still redraws the matched row without
                            // changing it.
                            if (operationEvent.getType() == 1) {
                                //点赞
                                item.setIs_praise(operationEvent.getStatus());
                                item.setPraise_count(operationEvent.getPraiseCount());
                            } else if (operationEvent.getType() == 2) {
                                //收藏
                                item.setIs_collect(operationEvent.getStatus());
                                item.setCollect_count(operationEvent.getCollectCount());
                            } else if (operationEvent.getType() == 3) {
                                //评论
                                item.setComment_count(operationEvent.getPraiseCount());
                            }
                            mAdapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        });

        //关注状态变化后刷新
        LiveEventBus.get("follow", FollowEvent.class).observe(getActivity(), new Observer<FollowEvent>() {
            @Override
            public void onChanged(FollowEvent followEvent) {
                // Scrolls to the top if there are rows, then reloads both the feed and the
                // recommendations from page 1. The status overlay is not switched to loading here.
                if (srlFollowList != null && rvFollowList != null) {
                    if (mAdapter.getData().size() > 0) {
                        rvFollowList.scrollToPosition(0);
                    }
                    page = 1;
                    last_id = 0;
                    initData();
                }
            }
        });

        LiveEventBus.get("discover_sel", Integer.class).observe(getActivity(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Tab selection and deselection record the same analytics page start and end as
                // onResume and onPause, so switching tabs is tracked as well as the lifecycle.
                if (integer == 1) {
                    MobclickAgent.onEvent(getActivity(), "through_dynamic_focus");
                    MobclickAgent.onPageStart("TowerFollowFragment");
                }
            }
        });

        LiveEventBus.get("discover_no_sel", Integer.class).observe(getActivity(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer == 1) {
                    MobclickAgent.onPageEnd("TowerFollowFragment");

                }
            }
        });

        //获取登录之后的事件
        LiveEventBus.get("login_success", String.class).observe(getActivity(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // After a login, the overlay shows loading again and both lists reload from the
                // start.
                listShowLoading();
                page = 1;
                last_id = 0;
                initData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible period of this screen is recorded as
        // one page view.
        MobclickAgent.onEvent(getActivity(), "through_dynamic_focus");
        MobclickAgent.onPageStart("TowerFollowFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TowerFollowFragment");

    }

    /**
     * true gives the header scroll and exit-until-collapsed flags, so it scrolls away with the
     * feed. false clears the flags, so it stays pinned while the feed is empty or failed. The
     * layout params are set again so the new flags take effect. This requires the app bar to have
     * a first child.
     */
    private void banAppBarScroll(boolean state) {
        if (appbar != null) {
            View childAt = appbar.getChildAt(0);
            AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) childAt.getLayoutParams();
            if (state) {
                layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
                childAt.setLayoutParams(layoutParams);
            } else {
                layoutParams.setScrollFlags(0);
                childAt.setLayoutParams(layoutParams);
            }
        }
    }


    @Override
    public int onCreateViewLayoutId() {
        // The layout must contain every view id looked up in initView.
        return R.layout.fragment_tower_follow;
    }
}
