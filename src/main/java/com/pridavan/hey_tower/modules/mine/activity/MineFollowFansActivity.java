/*
 * Shows a paged list of users, either a follow list or a fans list depending on the intent extra
 * read in initFrom, and lets the viewer toggle follow on a row. initView wires the views, shows
 * the loading state and asks the presenter for page one. Results and errors come back through
 * onCaseResult and onCaseError, keyed by request code. Paging state lives in page and lastId:
 * refresh resets both, load-more bumps page, and each non-empty page sets lastId from its last
 * row. A follow tap flips the row at once, queues it in followBeans and sends the request through
 * commonRequest. A USER_FOLLOW result or ERROR_USER_FOLLOW error then polls that queue, and a
 * success is posted on the "follow" LiveEventBus channel, which this screen also observes.
 */
package com.pridavan.hey_tower.modules.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.MyFollowFansBean;
import com.obrirex.constants.TowerJsConstants;
import com.obrirex.event.FollowEvent;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.umeng.analytics.MobclickAgent;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.CommonRequest;
import com.pridavan.hey_tower.modules.mine.adapter.MyFansFollowAdapter;
import com.pridavan.hey_tower.modules.mine.presenter.IFollowFansPresenter;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * describe：我的关注/粉丝
 */
public class MineFollowFansActivity extends BaseCorePreloadActivity<IFollowFansPresenter> implements ICaseView {

    /**
     * One-based page number sent with each list request; in onCaseResult, page == 1 means replace
     * the list and any higher value means append.
     */
    private int page = 1;
    /**
     * Page size passed in every FollowFansParams built here.
     */
    private int num = 15;
    /**
     * Handed to the adapter through setShowFollow after each non-empty load.
     */
    private boolean isShowFollow;
    CommonToolbar toolbar;
    /**
     * A value of 1 selects the follow list and its titles. Any other value selects the fans list,
     * including the default 0 when the extra is missing.
     */
    private int type;
    /**
     * Id of the user whose list is shown, sent in every request. A value of 0, which is also the
     * default, gives the "my" titles; any other value gives the other-user titles.
     */
    private int id;
    /**
     * Cursor sent with each request. It holds the last_time of the last row of the most recent
     * non-empty page, and is reset to 0 on refresh and on retry.
     */
    private long lastId;

    private CommonRefreshLayout srlFollowList;
    private CommonRecyclerView rvFollowList;

    private HeyTowerStatusLayout layoutStatus;
    private MyFansFollowAdapter mAdapter;
    /**
     * Position of the latest tapped follow button; used only inside the tap handler to pick the id
     * to match.
     */
    private int followPosition;
    // The tapped rows, in the order their follow requests were sent. Each follow result or error
    // settles the oldest one.
    private final LinkedList<MyFollowFansBean.ListBean> followBeans = new LinkedList<>();
    private CommonRequest commonRequest;

    /**
     * The three extras are read back in initFrom under the same keys, so a key renamed here must
     * be renamed there too.
     */
    public static void open(Activity activity, int type, int isId, boolean isShowFollow) {
        Intent intent = new Intent(activity, MineFollowFansActivity.class);
        intent.putExtra("follow_and_fans", type);
        intent.putExtra("uid", isId);
        intent.putExtra("is_show", isShowFollow);
        activity.startActivity(intent);
    }

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        StatusBarUtil.setStatusBarColor(this, R.color.whiteffffff);
        StatusBarUtil.setLightStatusBar(this, true, false);
    }

    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        type = intent.getIntExtra("follow_and_fans", 0);
        id = intent.getIntExtra("uid", 0);
        isShowFollow = intent.getBooleanExtra("is_show", false);
    }

    @Override
    protected IFollowFansPresenter initPresenter() {
        return new IFollowFansPresenter(this);
    }

    @Override
    protected void initView() {
        toolbar = findViewById(R.id.toolbar);
        srlFollowList = findViewById(R.id.srlFollowList);
        rvFollowList = findViewById(R.id.rvFollowList);
        layoutStatus = findViewById(R.id.layoutStatus);
        // The toolbar must be found before initUiType sets its title. The loading state is shown
        // before the first request, so the reply's listHideState clears it.
        initUiType(type);
        listShowLoading();
        initData(type);
        commonRequest = new CommonRequest(this);
        mAdapter = new MyFansFollowAdapter(new ArrayList<>());
        rvFollowList.setLayoutManager(new LinearLayoutManager(this));
        rvFollowList.setAdapter(mAdapter);
        initListener();
        // Keeps rows in step with follow changes posted on the "follow" channel, including this
        // screen's own success path. Every row whose uid equals the event's item id takes the
        // event's status and is redrawn. Observing with this activity as owner ties the
        // subscription to its lifecycle.
        LiveEventBus.get("follow", FollowEvent.class).observe(this, new Observer<FollowEvent>() {

            @Override
            public void onChanged(FollowEvent followEvent) {

                if (mAdapter != null && mAdapter.getData().size() > 0) {
                    for (int i = 0; i < mAdapter.getData().size(); i++) {
                        if (mAdapter.getData().get(i).getUid() == followEvent.getItemId()) {
                            mAdapter.getData().get(i).setIs_follow(followEvent.getStatus());
                            mAdapter.notifyItemChanged(i);

                            if (mAdapter.getData().size() == 0) {
                                listShowError(ResourceUtil.getString(R.string.empty_message));
                                layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                                    @Override
                                    public void onStatusLayoutClicked() {
                                        listShowLoading();
                                        lastId = 0;
                                        getPresenter().requestCase(RequestCode.MY_FANS, new IFollowFansPresenter.FollowFansParams(page, num, id, lastId));

                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }

    private void initUiType(int type) {
        if (type == 1) {
            toolbar.setTitle(id == 0 ? "我的关注" : "ta的关注");
        } else {
            toolbar.setTitle(id == 0 ? "我的粉丝" : "ta的粉丝");
        }
    }

    /**
     * Sends the list request for the current page and lastId: type 1 asks for MY_FOLLOW, anything
     * else for MY_FANS. initView, refresh and load-more all go through here.
     */
    private void initData(int type) {
        if (type == 1) {
            getPresenter().requestCase(RequestCode.MY_FOLLOW, new IFollowFansPresenter.FollowFansParams(page, num, id, lastId));
        } else {
            getPresenter().requestCase(RequestCode.MY_FANS, new IFollowFansPresenter.FollowFansParams(page, num, id, lastId));
        }
    }

    private void initListener() {

        // Refresh restarts from page 1 with cursor 0, so the reply replaces the list instead of
        // appending to it.
        srlFollowList.setOnRefreshListener(refreshLayout -> {
            page = 1;
            lastId = 0;
            initData(type);
        });

        // Load-more keeps the cursor from the previous page. For example, if page 1 ended with
        // last_time 500, the next request carries page 2 and lastId 500.
        srlFollowList.setOnLoadMoreListener(refreshLayout -> {
            page += 1;
            initData(type);
        });
        toolbar.setOnLeftClickListener(v -> finish());
        //获取Adapter的点击事件
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            MyFollowFansBean.ListBean item = (MyFollowFansBean.ListBean) adapter.getData().get(position);
            if (view.getId() == R.id.tvFollow) {
                followPosition = position;
                followBeans.add(item);
                // The row is toggled before the request is sent, so the button changes at once.
                // Every row sharing the tapped row's id flips: 0 becomes 1 (follow) and 1 becomes
                // 0 (unfollow).
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    //效验修改项对应的id是否和已选中的一致
                    if (mAdapter.getData().get(i).getId() == mAdapter.getData().get(followPosition).getId()) {
                        //切换该项的关注状态
                        MyFollowFansBean.ListBean listBean = mAdapter.getData().get(i);
                        listBean.setIs_follow(listBean.getIs_follow() == 0 ? 1 : 0);
                    }
                }
                // item has already been flipped, so the value sent is the new state, for example 1
                // when the tap was a follow.
                commonRequest.userFollow(TowerJsConstants.USER, item.getIs_follow(), item.getUid());
            } else if (view.getId() == R.id.imgUserHead) {
                // The avatar and the user area both open the same personal page for the row's uid.
                PersonalPageActivity.open(this, item.getUid());
            } else if(view.getId()==R.id.layoutUser){
                PersonalPageActivity.open(this, item.getUid());
            }
        });
    }

    @Override
    public void onCaseResult(int requestCode, Object caseResponse) {
        // Any reply first hides the loading or error overlay.
        listHideState();
        // Replies that aren't a MyFollowFansBean become null, which the list branches skip; the
        // USER_FOLLOW branch doesn't read it.
        MyFollowFansBean result = caseResponse instanceof MyFollowFansBean ? (MyFollowFansBean) caseResponse : null;
        if (requestCode == RequestCode.MY_FANS) {
            // Analytics event, logged only for fans-list replies.
            MobclickAgent.onEvent(this, "my_fans");
            if (result != null) {
                if (result.getList() != null && result.getList().size() > 0) {
                    srlFollowList.setEnableRefresh(true);
                    srlFollowList.setEnableLoadMore(true);
                    // The last row's last_time becomes the cursor for the next load-more.
                    lastId = result.getList().get(result.getList().size() - 1).getLast_time();
                    if (page == 1) {
                        mAdapter.setNewData(result.getList());
                        srlFollowList.finishRefresh();
                    } else {
                        mAdapter.addData(result.getList());
                        srlFollowList.finishLoadMore();
                    }
                    // Re-applies the follow-button flag after each page is set or appended.
                    if (mAdapter.getData().size() > 0) {
                        mAdapter.setShowFollow(isShowFollow);
                    }
                } else {
                    // An empty first page clears old rows and shows the empty message, which also
                    // turns off refresh and load-more; tapping the message reloads. An empty later
                    // page only marks the end of the data.
                    if (page == 1) {
                        srlFollowList.finishRefresh();
                        if (mAdapter.getData().size() > 0) {
                            mAdapter.cleanRV();
                        }
                        listShowError(ResourceUtil.getString(R.string.empty_message));
                        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                            @Override
                            public void onStatusLayoutClicked() {
                                listShowLoading();
                                lastId = 0;
                                getPresenter().requestCase(RequestCode.MY_FANS, new IFollowFansPresenter.FollowFansParams(page, num, id, lastId));

                            }
                        });
                    } else {
                        srlFollowList.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        } else if (requestCode == RequestCode.MY_FOLLOW) {

            // Same handling as the fans branch, applied to the follow list.
            if (result != null) {
                if (result.getList() != null && result.getList().size() > 0) {
                    srlFollowList.setEnableRefresh(true);
                    srlFollowList.setEnableLoadMore(true);
                    lastId = result.getList().get(result.getList().size() - 1).getLast_time();
                    if (page == 1) {
                        mAdapter.setNewData(result.getList());
                        srlFollowList.finishRefresh();
                    } else {
                        mAdapter.addData(result.getList());
                        srlFollowList.finishLoadMore();
                    }
                    if (mAdapter.getData().size() > 0) {
                        mAdapter.setShowFollow(isShowFollow);
                    }
                } else {
                    if (page == 1) {
                        srlFollowList.finishRefresh();
                        if (mAdapter.getData().size() > 0) {
                            mAdapter.cleanRV();
                        }
                        listShowError(ResourceUtil.getString(R.string.empty_message));
                        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                            @Override
                            public void onStatusLayoutClicked() {
                                listShowLoading();
                                lastId = 0;
                                getPresenter().requestCase(RequestCode.MY_FOLLOW, new IFollowFansPresenter.FollowFansParams(page, num, id, lastId));

                            }
                        });
                    } else {
                        srlFollowList.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        } else if (requestCode == RequestCode.USER_FOLLOW) {
            // Runs once the follow request succeeds. The oldest queued row is the tapped one, so
            // this finds the same rows that were toggled on tap.
            MyFollowFansBean.ListBean followBean = followBeans.poll();
            if (followBean == null) {
                return;
            }
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                //效验修改项对应的id是否和已选中的一致
                if (mAdapter.getData().get(i).getId() == followBean.getId()) {
                    MyFollowFansBean.ListBean listBean = mAdapter.getData().get(i);
                    // Only a follow (status 1) shows the success toast; an unfollow is silent.
                    // Each matching row posts its new state, and the observer set up in initView
                    // also receives it.
                    if (listBean.getIs_follow() == 1) {
                        ToastUtils.safeToast("关注成功");
                    }
                    LiveEventBus.get("follow").post(new FollowEvent(listBean.getUid(), listBean.getIs_follow()));
                    mAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public void onCaseError(int requestCode, String msg) {
        // Every error hides the overlay and toasts the message, whatever its code.
        listHideState();
        ToastUtils.safeToast(msg);

        // A failed list load shows the message as the status view; tapping it restarts from page 1
        // with cursor 0.
        if (requestCode == RequestCode.ERROR_MY_FANS) {
            listShowError(msg);
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    page = 1;
                    lastId = 0;
                    getPresenter().requestCase(RequestCode.MY_FANS, new IFollowFansPresenter.FollowFansParams(page, num, id, lastId));

                }
            });
        } else if (requestCode == RequestCode.ERROR_MY_FOLLOW) {
            listShowError(msg);
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    page = 1;
                    lastId = 0;
                    getPresenter().requestCase(RequestCode.MY_FOLLOW, new IFollowFansPresenter.FollowFansParams(page, num, id, lastId));

                }
            });
        } else if (requestCode == RequestCode.ERROR_USER_FOLLOW) {
            //网络请求出错后，复原点击前的状态
            // Only the oldest queued row, the tapped one, is flipped back; a row that has left
            // the list since is left alone.
            MyFollowFansBean.ListBean listBean = followBeans.poll();
            if (listBean == null || mAdapter.getData().indexOf(listBean) < 0) {
                return;
            }
            // Flipping again undoes the tap's toggle, for example turning 1 back into 0, and the
            // row is redrawn at its current index.
            listBean.setIs_follow(listBean.getIs_follow() == 0 ? 1 : 0);
            mAdapter.notifyItemChanged(mAdapter.getData().indexOf(listBean));
        }
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_mine_follow_fans;
    }


    /**
     * Shows the spinner with an empty loading message. The null check makes this do nothing before
     * initView has found the view.
     */
    public void listShowLoading() {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    /**
     * Shows e as the status text and disables pull-to-refresh and load-more. While the status view
     * is up, the list can only be reloaded through its callback; the next non-empty load turns
     * both back on.
     */
    public void listShowError(String e) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(e);
        }
        if (srlFollowList != null) {
            srlFollowList.setEnableRefresh(false);
            srlFollowList.setEnableLoadMore(false);
        }

    }

    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }
}
