/*
 * Shows a refreshable, paged list of creators: new ones when the type extra is 1, hot ones for any
 * other value. The type read in initFrom picks the toolbar title, the adapter, the presenter call
 * and the listeners. The presenter answers through onNewCreatorSuccess, onHotCreatorSuccess or
 * onError, which fill the adapter and drive the status overlay. Follow taps flip the row at once
 * and are sent through CommonRequest; their answers arrive in onCaseResult or onCaseError and are
 * paired with the taps through the followBeans queue. Avatar taps open the user info screen.
 */
package com.pridavan.hey_tower.modules.tower.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.common.base.BaseDataBean;
import com.common.base.mvp.BaseMvpActivity;
import com.common.base.mvp.ICaseView;
import com.common.bean.FindTrendHotCreatorBean;
import com.common.bean.FindTrendNewCreatorBean;
import com.common.contants.BaseConfig;
import com.common.contants.DataConstants;
import com.obrirex.util.ResourceUtil;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.data.CommonRequest;
import com.pridavan.hey_tower.modules.my.activity.MineUserInfoActivity;
import com.pridavan.hey_tower.modules.tower.adapter.TowerMoreHotAuthorAdapter;
import com.pridavan.hey_tower.modules.tower.adapter.TowerMoreNewAuthorAdapter;
import com.pridavan.hey_tower.modules.tower.presenter.TowerMoreAuthorPresenter;
import com.pridavan.hey_tower.modules.tower.view.TowerMoreAuthorContract;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TowerMoreAuthorActivity extends BaseMvpActivity<TowerMoreAuthorPresenter> implements TowerMoreAuthorContract.View, ICaseView {

    private CommonRefreshLayout srlAuthorList;
    private CommonRecyclerView rvAuthorList;
    private CommonToolbar toolbar;
    private HeyTowerStatusLayout layoutStatus;
    private TowerMoreNewAuthorAdapter newAuthorAdapter;
    private TowerMoreHotAuthorAdapter hotAuthorAdapter;
    private CommonRequest commonRequest;
    /**
     * Page of the latest request, 1-based. Refresh resets it to 1 and load more increments it. The
     * success callbacks read it to choose between replacing the rows and appending to them.
     */
    private int page = 1;
    /**
     * 1 selects the new-creator list. Any other value selects the hot list, including the default
     * 0 when the extra is missing.
     */
    private int type;
    // The tapped rows, in the order their follow requests were sent. Each result or error settles
    // the oldest one.
    private final LinkedList<BaseDataBean> followBeans = new LinkedList<>();

    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        type = intent.getIntExtra("type", 0);
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        StatusBarUtil.setStatusBarColor(this, R.color.colorMain);
        StatusBarUtil.setLightStatusBar(this, false, false);
    }

    @Override
    public void initViewIds() {
        srlAuthorList = findViewById(R.id.srlAuthorList);
        rvAuthorList = findViewById(R.id.rvAuthorList);
        toolbar = findViewById(R.id.toolbar);
        layoutStatus = findViewById(R.id.layoutStatus);
    }

    @Override
    public void initView() {
        // The presenter is created and attached here. initData repeats this only if mPresenter is
        // still null.
        mPresenter = new TowerMoreAuthorPresenter();
        mPresenter.attachView(this);
        // The activity is passed in and implements ICaseView. The follow commands are handled in
        // its onCaseResult and onCaseError below.
        commonRequest = new CommonRequest(this);
        rvAuthorList.setLayoutManager(new LinearLayoutManager(this));
        if (type == 1) {
            // Only one of the two adapters is created and the other stays null. Every later use
            // therefore branches on type in the same way.
            listShowLoading();
            toolbar.setTitle("新晋创作者");
            newAuthorAdapter = new TowerMoreNewAuthorAdapter(new ArrayList<>());
            rvAuthorList.setAdapter(newAuthorAdapter);
        } else {
            listShowLoading();
            toolbar.setTitle("热门创作者");
            hotAuthorAdapter = new TowerMoreHotAuthorAdapter(new ArrayList<>());
            rvAuthorList.setAdapter(hotAuthorAdapter);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Ensures there is a presenter before the first request is sent.
        if (mPresenter == null) {
            mPresenter = new TowerMoreAuthorPresenter();
            mPresenter.attachView(this);
        }
        if (type == 1) {
            // Asks for the first page of 10. The answer arrives in onNewCreatorSuccess or onError.
            mPresenter.newCreator(page, 10);
        } else {
            mPresenter.hotCreator(page, 10);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        if (type == 1) {
            srlAuthorList.setOnRefreshListener(refreshLayout -> {
                // Refresh restarts at page 1, so its result replaces the rows. The spinner closes
                // as soon as the call is made, not when the answer arrives.
                page = 1;
                mPresenter.newCreator(page, 10);
                srlAuthorList.finishRefresh();
            });
            srlAuthorList.setOnLoadMoreListener(refreshLayout -> {
                // Load more asks for the next page. For example, after pages 1 and 2 it requests
                // page 3, and the result is appended. The counter has already moved before the
                // answer arrives.
                page++;
                mPresenter.newCreator(page, 10);
                srlAuthorList.finishLoadMore();
            });
            newAuthorAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                FindTrendNewCreatorBean bean = newAuthorAdapter.getData().get(position);
                if (view.getId() == R.id.tvFollow) {
                    // Tapped rows are queued in order. Each result callback redraws or reverts
                    // the oldest pending row.
                    followBeans.add(bean);
                    // The flag is flipped before the request, so the value sent is the state after
                    // the tap: a row at 0 becomes 1, and 1 is sent.
                    bean.setIs_follow(bean.getIs_follow() == 0 ? 1 : 0);
                    commonRequest.userFollow(BaseConfig.USER, bean.getIs_follow(), bean.getUid());
                } else if (view.getId() == R.id.imgHead) {
                    // A row for another user opens that user's info by uid. The user's own row
                    // opens it with 0.
                    if (bean.getIs_self() == 0) {
                        MineUserInfoActivity.open(this, bean.getUid());
                    } else {
                        MineUserInfoActivity.open(this, 0);
                    }
                }
            });
            toolbar.setOnLeftClickListener(view -> {
                finish();
            });
        } else {
            srlAuthorList.setOnRefreshListener(refreshLayout -> {
                page = 1;
                mPresenter.hotCreator(page, 10);
                srlAuthorList.finishRefresh();
            });
            srlAuthorList.setOnLoadMoreListener(refreshLayout -> {
                page++;
                mPresenter.hotCreator(page, 10);
                srlAuthorList.finishLoadMore();
            });
            hotAuthorAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                FindTrendHotCreatorBean bean = hotAuthorAdapter.getData().get(position);
                if (view.getId() == R.id.tvFollow) {
                    // Queued the same way as in the new-creator branch. Only rows of the active
                    // type ever enter the queue.
                    followBeans.add(bean);
                    bean.setIs_follow(bean.getIs_follow() == 0 ? 1 : 0);
                    commonRequest.userFollow(BaseConfig.USER, bean.getIs_follow(), bean.getUid());
                } else if (view.getId() == R.id.imgHead) {
                    if (bean.getIs_self() == 0) {
                        MineUserInfoActivity.open(this, bean.getUid());
                    } else {
                        MineUserInfoActivity.open(this, 0);
                    }
                }
            });
            toolbar.setOnLeftClickListener(view -> {
                finish();
            });
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_tower_more_author;
    }

    @Override
    public void onNewCreatorSuccess(List<FindTrendNewCreatorBean> list) {
        // The overlay is hidden first and shown again only if the list ends up empty.
        listHideState();
        // A null or empty page leaves the current rows as they are. Page 1 replaces the rows and
        // any later page appends to them.
        if (list != null && list.size() > 0) {
            if (page == 1) {
                newAuthorAdapter.setNewData(list);
            } else {
                newAuthorAdapter.addData(list);
            }
        }
        // Reached when the list is empty after merging, for example when page 1 returned nothing.
        // The overlay shows the empty message, and tapping it shows loading and repeats the
        // request for the current page.
        if (newAuthorAdapter.getData().size() == 0) {
            listShowError(ResourceUtil.getString(R.string.empty_message));
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    mPresenter.newCreator(page, 10);
                }
            });
        }
    }

    @Override
    public void onHotCreatorSuccess(List<FindTrendHotCreatorBean> list) {
        // Mirrors onNewCreatorSuccess for the hot adapter.
        listHideState();
        if (list != null && list.size() > 0) {
            if (page == 1) {
                hotAuthorAdapter.setNewData(list);
            } else {
                hotAuthorAdapter.addData(list);
            }
        }
        if (hotAuthorAdapter.getData().size() == 0) {
            listShowError(ResourceUtil.getString(R.string.empty_message));
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    mPresenter.hotCreator(page, 10);
                }
            });
        }
    }

    @Override
    public void onError(String message) {
        // The rows are not cleared here. After a failed load more the page has already moved, so
        // the retry asks for that same page again: a failed page 3 retries page 3.
        listShowError(message);
        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
            @Override
            public void onStatusLayoutClicked() {
                listShowLoading();
                if (type == 1) {
                    mPresenter.newCreator(page, 10);
                } else {
                    mPresenter.hotCreator(page, 10);
                }
            }
        });
    }

    //type 1.新晋创作者  其他.热门创作者
    public static void open(int type, Context context) {
        // initFrom reads the type extra back.
        Intent intent = new Intent(context, TowerMoreAuthorActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * The null check lets these helpers run even when initViewIds has not yet found the view.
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

    @Override
    public void onCaseResult(int cmd, Object response) {
        // On this result the row was already toggled locally, so it is only redrawn, unless it has
        // left the list since.
        if (cmd == DataConstants.USER_FOLLOW) {
            // poll removes the oldest pending row, which pairs this answer with the earliest
            // unanswered tap.
            BaseDataBean followBean = followBeans.poll();
            if (type == 1) {
                // The position is looked up again rather than kept from the tap, because a refresh
                // or load more may have moved the row.
                if (newAuthorAdapter.getData().indexOf(followBean) >= 0) {
                    newAuthorAdapter.notifyItemChanged(newAuthorAdapter.getData().indexOf(followBean));
                }
            } else {
                if (hotAuthorAdapter.getData().indexOf(followBean) >= 0) {
                    hotAuthorAdapter.notifyItemChanged(hotAuthorAdapter.getData().indexOf(followBean));
                }
            }
        }
    }

    @Override
    public void onCaseError(int cmd, String message) {
        // On this error the local flip is undone and the row redrawn, so it shows the state before
        // the tap. A row that has left the list since is left alone.
        if (cmd == DataConstants.ERROR_USER_FOLLOW) {
            // Pairs this error with the earliest unanswered tap, as the result handler does.
            BaseDataBean followBean = followBeans.poll();
            if (type == 1) {
                if (newAuthorAdapter.getData().indexOf(followBean) < 0) {
                    return;
                }
                // The cast matches the type branch, because only rows from the active adapter are
                // ever queued.
                FindTrendNewCreatorBean bean = (FindTrendNewCreatorBean) followBean;
                // Flipping again restores the value from before the tap: a tap that moved 0 to 1
                // goes back to 0.
                bean.setIs_follow(bean.getIs_follow() == 0 ? 1 : 0);
                newAuthorAdapter.notifyItemChanged(newAuthorAdapter.getData().indexOf(bean));
            } else {
                if (hotAuthorAdapter.getData().indexOf(followBean) < 0) {
                    return;
                }
                FindTrendHotCreatorBean bean = (FindTrendHotCreatorBean) followBean;
                bean.setIs_follow(bean.getIs_follow() == 0 ? 1 : 0);
                hotAuthorAdapter.notifyItemChanged(hotAuthorAdapter.getData().indexOf(bean));
            }
        }
    }
}
