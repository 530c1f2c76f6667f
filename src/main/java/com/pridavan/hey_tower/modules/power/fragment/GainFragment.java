/*
 * Shows a paged list of entries fetched through the presenter, with two tabs that switch the
 * request type, and lets the user like, collect, follow, and open details, profiles or images from
 * each row. List loads go out through initData or one of the retry or refresh paths, and every
 * reply comes back to onCaseResult or onCaseError, keyed by request code. Paging is kept in page
 * and last_time: each non-empty page sets last_time from its final row, and any restart sets page
 * to 1 and last_time to 0. Like, collect and follow change the row's flag at once and queue the
 * row; the matching reply or error then polls that queue, so success adjusts counts and failure
 * flips the flag back. Event bus observers tied to the view lifecycle keep rows in step with
 * changes made elsewhere, reload the list on request and drop deleted items.
 */
package com.pridavan.hey_tower.modules.power.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.GainListBean;
import com.obrirex.bean.PracticeEditBean;
import com.obrirex.constants.TowerJsConstants;
import com.obrirex.database.AccountHelper;
import com.obrirex.event.DelContentEvent;
import com.obrirex.event.FollowEvent;
import com.obrirex.event.OperationEvent;
import com.obrirex.mvp.BaseFragment;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.CommonRequest;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.mine.activity.PersonalPageActivity;
import com.pridavan.hey_tower.modules.power.activity.ChallengeActivity;
import com.pridavan.hey_tower.modules.power.activity.TaskDetailActivity;
import com.pridavan.hey_tower.modules.power.adapter.GainListAdapter;
import com.pridavan.hey_tower.modules.power.presenter.IExercisePresenter;
import com.pridavan.hey_tower.modules.publish.activity.PlusImgViewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Serves as the ICaseView for both its IExercisePresenter and a CommonRequest, so list pages and
 * like, collect and follow replies all arrive in the same onCaseResult and onCaseError.
 */
public class GainFragment extends BaseFragment<IExercisePresenter> implements ICaseView {

    private AppCompatTextView tvAllGain;
    private AppCompatTextView tvMyGain;
    private CommonRefreshLayout srlGainList;
    private CommonRecyclerView rvGainList;
    private GainListAdapter mAdapter;
    private HeyTowerStatusLayout layoutStatus;
    private AppCompatTextView tvPublish;

    /**
     * One-based page index sent with each list request. Load-more increases it, and every reload
     * (tab switch, retry, refresh event) puts it back to 1. In onCaseResult a page of 1 means the
     * reply replaces the list rather than appending to it.
     */
    private int page = 1;
    /**
     * Request type, 1 while the all tab is selected and 2 while the my tab is selected.
     */
    private int type = 1;
    /**
     * The rows tapped for like, collect and follow, in the order their requests were sent. Each
     * reply or error settles the oldest one of its kind.
     */
    private final LinkedList<GainListBean.ListBean> thumbsBeans = new LinkedList<>();
    private final LinkedList<GainListBean.ListBean> collectBeans = new LinkedList<>();
    private final LinkedList<GainListBean.ListBean> followBeans = new LinkedList<>();
    /**
     * Adapter position of the last tapped follow button. It is only read inside that click
     * handler, to find the tapped row's author uid.
     */
    private int followPosition;
    /**
     * Cursor sent with each list request: 0 for a first page, otherwise the last_time of the final
     * row of the latest non-empty page. For example, if the last row of page 1 has last_time 500,
     * the next load-more sends page 2 with last_time 500.
     */
    private long last_time = 0;

    //发布时传给发布页的类型
    private int intentType;
    /**
     * Read from the arguments, sent with every list request and passed to ChallengeActivity when
     * publishing. It stays 0 when no arguments are given.
     */
    private int id;
    /**
     * Sends the praise, collect and follow requests. It is built with this fragment as its view,
     * so its replies arrive through onCaseResult and onCaseError.
     */
    private CommonRequest commonRequest;
    PracticeEditBean detailBean;

    @Override
    protected void initFrom(Bundle bundle) {
        super.initFrom(bundle);
        // Without arguments, id and intentType keep their default of 0 and detailBean stays null.
        if (bundle != null) {
            detailBean = (PracticeEditBean) bundle.getSerializable("dataBean");
            id = bundle.getInt("id");
            intentType = bundle.getInt("type");
        }
    }

    @Override
    protected IExercisePresenter initPresenter() {
        return new IExercisePresenter(this);
    }

    @Override
    protected void initView(View view) {
        tvAllGain = (AppCompatTextView) view.findViewById(R.id.tvAllGain);
        tvMyGain = view.findViewById(R.id.tvMyGain);
        srlGainList = view.findViewById(R.id.srlGainList);
        rvGainList = view.findViewById(R.id.rvGainList);
        layoutStatus = (HeyTowerStatusLayout) view.findViewById(R.id.layoutStatus);
        tvPublish = (AppCompatTextView) view.findViewById(R.id.tvPublish);
        //禁用局部刷新动画
        if (rvGainList.getItemAnimator() != null) {
            // Every like, collect and follow update redraws its row with notifyItemChanged, so a
            // zero change duration shows the new state without an animated change.
            rvGainList.getItemAnimator().setChangeDuration(0);
        }

        // The loading state shows until the first reply; both onCaseResult and onCaseError hide
        // it.
        listShowLoading();
        // The adapter starts empty; the first page fills it through setNewData.
        mAdapter = new GainListAdapter(new ArrayList<>());
        rvGainList.setLayoutManager(new LinearLayoutManager(getAttachContext()));
        rvGainList.setAdapter(mAdapter);
        //默认展示全部列表
        tvAllGain.setSelected(true);
        // Pull-to-refresh is off. Reloads come only from the tabs, the status layout retry and the
        // refresh event, and the user can drive only load-more.
        srlGainList.setEnableRefresh(false);

        // Created before the listeners are set, because the like, collect and follow handlers send
        // their requests through it.
        commonRequest = new CommonRequest(this);
        //请求数据
        initData();
        //设置监听事件
        initListener();
        //保证数据的同步
        initEvent();
    }


    private void initData() {
        // Asks for 10 rows using the current type, id, last_time and page. The reply arrives in
        // onCaseResult under GAIN_LIST or in onCaseError under ERROR_GAIN_LIST.
        getPresenter().requestCase(RequestCode.GAIN_LIST, new IExercisePresenter.GainListParams(type, id, last_time, page, 10));
    }

    private void initListener() {
        //加载更多
        srlGainList.setOnLoadMoreListener(refreshLayout -> {
            // The page is raised before the request, while last_time keeps the cursor taken from
            // the previous page.
            page++;
            initData();
        });
        //全部列表
        tvAllGain.setOnClickListener(v -> {
            tvAllGain.setSelected(true);
            tvMyGain.setSelected(false);
            // Switching tabs resets page and cursor, so the reply replaces the list instead of
            // being appended to the other tab's rows.
            type = 1;
            page = 1;
            last_time = 0;
            listShowLoading();
            initData();
        });
        //我的心得
        tvMyGain.setOnClickListener(v -> {
            tvAllGain.setSelected(false);
            tvMyGain.setSelected(true);
            type = 2;
            page = 1;
            last_time = 0;
            listShowLoading();
            initData();
        });
        //发布心得按钮
        tvPublish.setOnClickListener(v -> {
            // Ignores the tap when the fragment has no context to start the activity from.
            if (getAttachContext() == null) {
                return;
            }
            ChallengeActivity.open(getAttachContext(), id,intentType);
        });

        //处理列表子控件点击
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The tapped row's data. The local id declared next is the clicked view's id and hides
            // the field of the same name inside this handler.
            GainListBean.ListBean bean = (GainListBean.ListBean) adapter.getData().get(position);
            int id = view.getId();
            if (id == R.id.layoutFollowList) {
                //跳转至任务详情
                TaskDetailActivity.open(getAttachContext(), bean.getId(),false);
            } else if (view.getId() == R.id.rlLike) {
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(getAttachContext());
                    return;
                }
                // The row is queued and its flag flipped before the request goes out, so the row
                // shows the new state at once. The reply or error later polls this queue to settle
                // it.
                thumbsBeans.add(bean);
                // Turns 0 into 1 and any other value into 0, and that new value is the state the
                // request asks for.
                bean.setIs_praise(bean.getIs_praise() == 0 ? 1 : 0);
                commonRequest.userPraise(TowerJsConstants.WORK, bean.getIs_praise(), bean.getId());
            } else if (view.getId() == R.id.rlCollect) {
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(getAttachContext());
                    return;
                }
                // Collect works like like: queue the row, flip its flag, then send the flipped
                // value.
                collectBeans.add(bean);
                bean.setIs_collect(bean.getIs_collect() == 0 ? 1 : 0);
                commonRequest.userCollect(TowerJsConstants.WORK, bean.getIs_collect(), bean.getId());
            } else if (view.getId() == R.id.tvFollow) {
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(getAttachContext());
                    return;
                }
                followPosition = position;
                // Queued before the flags change, so the reply or error can find this row's author
                // again.
                followBeans.add(bean);

                // Every row by the same author as the tapped row has its follow flag flipped.
                // The request below then sends the tapped row's new flag as the desired state.
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    if (mAdapter.getData().get(i).getUser_info().getUid() == mAdapter.getData().get(followPosition).getUser_info().getUid()) {
                        GainListBean.ListBean listBean = mAdapter.getData().get(i);
                        listBean.getUser_info().setIs_follow(listBean.getUser_info().getIs_follow() == 0 ? 1 : 0);
                    }
                }
                commonRequest.userFollow(TowerJsConstants.USER, bean.getUser_info().getIs_follow(), bean.getUser_info().getUid());
            } else if (view.getId() == R.id.rlUser) {
                //个人主页
                PersonalPageActivity.open(getAttachContext(), bean.getUser_info().getUid());
            } else if (view.getId() == R.id.rlComment) {
                //评论
                TaskDetailActivity.open(getAttachContext(), bean.getId(), true);
            }
        });

        //点击图片查看大图
        mAdapter.setCallBack(new GainListAdapter.CallBack() {
            @Override
            public void imgPosition(GainListBean.ListBean datesBean, int imgPosition) {
                // Opens the image viewer at the tapped image, passing the row's whole cover list
                // and its author's unique id and nickname.
                Intent intent = new Intent(getAttachContext(), PlusImgViewActivity.class);
                intent.putExtra("img_list", (Serializable) datesBean.getCover_data());
                intent.putExtra("uid", datesBean.getUser_info().getUnique_id());
                intent.putExtra("name", datesBean.getUser_info().getNickname());
                intent.putExtra("position", imgPosition);
                startActivity(intent);
            }
        });

    }


    /**
     * 处理请求结果
     */
    @Override
    public void onCaseResult(int category, Object result) {
        // Any reply first hides the loading or error state; the empty-list branch below may show
        // it again.
        listHideState();
        switch (category) {
            case RequestCode.GAIN_LIST:
                GainListBean bean = (GainListBean) result;
                if (bean != null) {
                    // A null or empty list means no rows. On page 1 the list is cleared and the
                    // empty message shown with a retry; on later pages load-more is closed as
                    // having no more data.
                    if (bean.getList() == null  || bean.getList().size() <= 0) {
                        if (page == 1) {
                            if (mAdapter.getData().size() > 0) {
                                mAdapter.cleanRV();
                            }
                            listShowError(ResourceUtil.getString(R.string.empty_message));
                            // This branch runs only when page is 1, so the retry reloads the first
                            // page with last_time reset to 0.
                            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                                @Override
                                public void onStatusLayoutClicked() {
                                    listShowLoading();
                                    last_time = 0;
                                    getPresenter().requestCase(RequestCode.GAIN_LIST, new IExercisePresenter.GainListParams(type, id,last_time,  page, 10));
                                }
                            });
                        } else {
                            srlGainList.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        // A non-empty page turns load-more back on, since listShowError turns it
                        // off, and clears any earlier no-more-data state.
                        srlGainList.setEnableLoadMore(true);
                        srlGainList.resetNoMoreData();
                        // The next load-more continues from the last_time of this page's final
                        // row.
                        last_time = bean.getList().get(bean.getList().size() - 1).getLast_time();

                        if (page == 1) {
                            // Page 1 replaces the adapter data; later pages append theirs and
                            // close the load-more spinner.
                            mAdapter.setNewData(bean.getList());
                        } else {
                            mAdapter.addData(bean.getList());
                            srlGainList.finishLoadMore();
                        }
                    }
                }
                break;
            case RequestCode.USER_PRAISE:
                // Takes the oldest pending like. Its flag already holds the requested state, so 1
                // means a like was added and the count rises by one, and 0 means it was removed
                // and the count drops by one.
                GainListBean.ListBean thumbsBean = thumbsBeans.poll();
                if (mAdapter != null && thumbsBean != null) {
                    // A row that has left the list since the tap is settled but not redrawn.
                    if (thumbsBean.getIs_praise() == 1) {
                        thumbsBean.setPraise_count(thumbsBean.getPraise_count() + 1);
                    } else {
                        thumbsBean.setPraise_count(thumbsBean.getPraise_count() - 1);
                    }
                    if (mAdapter.getData().indexOf(thumbsBean) >= 0) {
                        mAdapter.notifyItemChanged(mAdapter.getData().indexOf(thumbsBean));
                    }
                }
                break;
            case RequestCode.USER_COLLECT:
                // The oldest pending collect is settled the same way, with its flag giving the
                // direction of the count change.
                GainListBean.ListBean bean1 = collectBeans.poll();
                if (mAdapter != null && bean1 != null) {
                    if (bean1.getIs_collect() == 1) {
                        bean1.setCollect_count(bean1.getCollect_count() + 1);
                    } else {
                        bean1.setCollect_count(bean1.getCollect_count() - 1);
                    }
                    if (mAdapter.getData().indexOf(bean1) >= 0) {
                        mAdapter.notifyItemChanged(mAdapter.getData().indexOf(bean1));
                    }
                }
                break;
            case RequestCode.USER_FOLLOW:
                // The follow flags were flipped at tap time, so success only redraws that author's
                // rows and shows the toast once for each matching row whose flag is now 1.
                GainListBean.ListBean followed = followBeans.poll();
                if (followed == null) break;
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    if (mAdapter.getData().get(i).getUser_info().getUid() == followed.getUser_info().getUid()) {
                        if (mAdapter.getData().get(i).getUser_info().getIs_follow() == 1) {
                            ToastUtils.safeToast("关注成功");
                        }
                        mAdapter.notifyItemChanged(i);
                    }
                }
                break;
        }
    }

    /**
     * 错误提示
     *
     * @param category 请求类型
     * @param error    错误信息
     */
    @Override
    public void onCaseError(int category, String error) {
        // Every error hides the status layout and shows its text as a toast before the category is
        // handled.
        listHideState();
        ToastUtils.safeToast(error);
        switch (category) {
            // A -2160 failure replaces the list with the error text. The retry restarts the list
            // from page 1 with the current type.
            case RequestCode.ERROR_GAIN_LIST:
                listShowError(error);
                layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                    @Override
                    public void onStatusLayoutClicked() {
                        listShowLoading();
                        last_time = 0;
                        page = 1;
                        getPresenter().requestCase(RequestCode.GAIN_LIST, new IExercisePresenter.GainListParams(type, id, last_time, page, 10));
                    }
                });
                break;
            case RequestCode.ERROR_USER_PRAISE:
                // Takes the oldest pending like and, if that row is still listed, flips its flag
                // back to the state it had before the tap. Its count was never changed, so only
                // the flag needs restoring.
                GainListBean.ListBean thumbsBean = thumbsBeans.poll();
                if (thumbsBean == null || mAdapter.getData().indexOf(thumbsBean) < 0) break;
                thumbsBean.setIs_praise((thumbsBean.getIs_praise() == 0) ? 1 : 0);
                mAdapter.notifyItemChanged(mAdapter.getData().indexOf(thumbsBean));
                break;
            case RequestCode.ERROR_USER_COLLECT:
                // The oldest pending collect is rolled back the same way, flag only.
                GainListBean.ListBean collectBean = collectBeans.poll();
                if (collectBean == null || mAdapter.getData().indexOf(collectBean) < 0) break;
                collectBean.setIs_collect((collectBean.getIs_collect() == 0) ? 1 : 0);
                mAdapter.notifyItemChanged(mAdapter.getData().indexOf(collectBean));
                break;
            case RequestCode.ERROR_USER_FOLLOW:
                // A failed follow request flips the flag back on every row by that author.
                GainListBean.ListBean followed = followBeans.poll();
                // The rollback is skipped when the tapped row itself is no longer in the list,
                // even if other rows by that author remain.
                if (followed == null || mAdapter.getData().indexOf(followed) < 0) break;
                int followUid = followed.getUser_info().getUid();
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    GainListBean.ListBean followBean = mAdapter.getData().get(i);
                    if (followBean.getUser_info().getUid() == followUid) {
                        followBean.getUser_info().setIs_follow((followBean.getUser_info().getIs_follow() == 0) ? 1 : 0);
                        mAdapter.notifyItemChanged(i);
                    }
                }
                break;
        }
    }

    /**
     * 显示加载状态
     */
    public void listShowLoading() {
        // The null check lets this run before initView has bound the views. The loading message is
        // cleared each time.
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    /**
     * 错误界面
     *
     * @param error 错误信息
     */
    public void listShowError(String error) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            // An error or empty state covers the list, and load-more stays off until a later
            // non-empty page turns it back on.
            layoutStatus.showStatus(error);
        }
        if (srlGainList != null) {
            srlGainList.setEnableLoadMore(false);
        }
    }


    /**
     * 隐藏错误界面
     */
    public void listHideState() {
        if (layoutStatus != null) {
            // Hides both the loading and the error state.
            layoutStatus.hideAll();
        }
    }

    /**
     * 事件总线通知刷新
     */
    private void initEvent() {
        //同步点赞、收藏、评论数
        LiveEventBus.get("operation_list", OperationEvent.class).observe(getViewLifecycleOwner(), new Observer<OperationEvent>() {
            @Override
            public void onChanged(OperationEvent operationEvent) {
                if (mAdapter != null && mAdapter.getData().size() > 0) {
                    for (int i = 0; i < mAdapter.getData().size(); i++) {
                        // Every row with the event's item id is updated: type 1 sets the praise
                        // flag and count, type 2 the collect flag and count, and type 3 the
                        // comment count, which is read from getPraiseCount. Any other type still
                        // redraws the row without changing it.
                        if (mAdapter.getData().get(i).getId() == operationEvent.getItemId()) {
                            GainListBean.ListBean dataInfo = mAdapter.getData().get(i);
                            if (operationEvent.getType() == 1) {
                                dataInfo.setIs_praise(operationEvent.getStatus());
                                dataInfo.setPraise_count(operationEvent.getPraiseCount());
                            } else if (operationEvent.getType() == 2) {
                                dataInfo.setIs_collect(operationEvent.getStatus());
                                dataInfo.setCollect_count(operationEvent.getCollectCount());
                            } else if (operationEvent.getType() == 3) {
                                dataInfo.setComment_count(operationEvent.getPraiseCount());
                            }
                            mAdapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        });

        //同步用户的关注状态
        LiveEventBus.get("follow", FollowEvent.class).observe(getViewLifecycleOwner(), new Observer<FollowEvent>() {
            @Override
            public void onChanged(FollowEvent followEvent) {
                if (mAdapter != null && mAdapter.getData().size() > 0) {
                    int i = 0;
                    while (i < mAdapter.getData().size()) {
                        // The match is by author uid, so every row by that author takes the
                        // event's follow status.
                        if (followEvent.getItemId() == mAdapter.getData().get(i).getUser_info().getUid()) {
                            mAdapter.getData().get(i).getUser_info().setIs_follow(followEvent.getStatus());
                            mAdapter.notifyItemChanged(i);
                        }
                        i++;
                    }
                }
            }
        });

        //收到刷新通知时，重新加载列表
        LiveEventBus.get("refresh_task_list", String.class).observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Jumps to the top first, since the page-1 reply replaces the whole list. The
                // current tab's type is kept.
                if (mAdapter.getData().size() > 0) {
                    rvGainList.scrollToPosition(0);
                }
               last_time = 0;
                page = 1;
                listShowLoading();
                getPresenter().requestCase(RequestCode.GAIN_LIST, new IExercisePresenter.GainListParams(type, id,last_time, page, 10));
            }
        });

        //内容被删除后，从列表中移除
        LiveEventBus.get("updateList", DelContentEvent.class).observe(getViewLifecycleOwner(), new Observer<DelContentEvent>() {
            @Override
            public void onChanged(DelContentEvent delContentEvent) {
                if (mAdapter != null && mAdapter.getData().size() > 0) {
                    for (int i = 0; i < mAdapter.getData().size(); i++) {
                        // Rows are matched by content id against the deleted item.
                        if (mAdapter.getData().get(i).getId() == delContentEvent.getItemId()) {
                            mAdapter.remove(i);
                        }
                    }
                }
            }
        });
    }

    @Override
    public int onCreateViewLayoutId() {
        // The layout whose views initView looks up by id.
        return R.layout.fragment_gain;
    }



}
