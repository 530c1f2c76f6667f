package com.pridavan.hey_tower.modules.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obrirex.bean.MyMessageBean;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.DestroyActivityUtil;
import com.obrirex.util.ResourceUtil;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.umeng.analytics.MobclickAgent;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.mine.adapter.MyMessageAdapter;
import com.pridavan.hey_tower.modules.mine.presenter.IMessagePresenter;

import java.util.ArrayList;

/**
 * Message center with five unread badges that open detail screens, plus a message list paged
 * through call id -170, 10 per page.
 */
public class MineMessageActivity extends BaseCorePreloadActivity<IMessagePresenter> implements ICaseView {

    private CommonToolbar toolbar;
    //未读云赞消息
    private AppCompatTextView tvLikeNum;
    //未读评论消息
    private AppCompatTextView tvCommentNum;
    private AppCompatTextView tvEggPlantNum;
    //未读捆
    private AppCompatTextView tvYokeNum;

    private AppCompatTextView tvLike;
    private AppCompatTextView tvComment;
    private AppCompatTextView tvEggPlant;
    private AppCompatTextView tvYoke;

    private AppCompatTextView tvYelpNum;
    private AppCompatTextView tvYelp;

    private CommonRefreshLayout srlMessageList;
    private CommonRecyclerView rvMessage;
    private HeyTowerStatusLayout layoutStatus;
    /**
     * A page of 1 tells onCaseResult to replace the list; a higher page appends to it.
     */
    private int page = 1;
    //已加载的最后一条消息的时间
    private long last_created_at;
    private MyMessageAdapter mAdapter;
    /**
     * The row opened last; onActivityResult request 300 marks this index as read.
     */
    private int pos;

    public static void open(Activity activity) {
        Intent intent = new Intent(activity, MineMessageActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_mine_message;
    }

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        StatusBarUtil.setStatusBarColor(this, R.color.whiteffffff);
        StatusBarUtil.setLightStatusBar(this, true,false);
    }

    @Override
    protected IMessagePresenter initPresenter() {
        return new IMessagePresenter(this);
    }

    @Override
    protected void initView() {
        toolbar = findViewById(R.id.toolbar);
        tvLike = findViewById(R.id.tvLike);
        tvLikeNum = findViewById(R.id.tvLikeNum);
        tvComment = findViewById(R.id.tvComment);
        tvCommentNum = findViewById(R.id.tvCommentNum);
        tvEggPlant = findViewById(R.id.tvEggPlant);
        tvEggPlantNum = findViewById(R.id.tvEggPlantNum);
        tvYokeNum = findViewById(R.id.tvYokeNum);
        tvYoke = findViewById(R.id.tvYoke);
        srlMessageList = findViewById(R.id.srlMessageList);
        rvMessage = findViewById(R.id.rvMessage);
        layoutStatus = findViewById(R.id.layoutStatus);
        tvYelp = findViewById(R.id.tvYelp);
        tvYelpNum = findViewById(R.id.tvYelpNum);

        listShowLoading();
        // A change duration of 0 makes notifyItemChanged, after an item is marked read, redraw the
        // row without the change crossfade.
        if (rvMessage.getItemAnimator() != null) {
            rvMessage.getItemAnimator().setChangeDuration(0);
        }
        mAdapter = new MyMessageAdapter(new ArrayList<>());
        rvMessage.setLayoutManager(new LinearLayoutManager(this));
        rvMessage.setAdapter(mAdapter);
        initListener();
        initData();
    }

    private void initData() {
        IMessagePresenter.MessageParams params = new IMessagePresenter.MessageParams(page, 10, last_created_at);
        getPresenter().requestCase(RequestCode.MY_MESSAGE, params);
    }

    private void initListener() {
        srlMessageList.setOnRefreshListener(refreshLayout -> {
            page = 1;
            // Refresh restarts from page 1 with a cursor of 0, so the result replaces the whole
            // list.
            last_created_at = 0L;
            IMessagePresenter.MessageParams params = new IMessagePresenter.MessageParams(page, 10, last_created_at);
            getPresenter().requestCase(RequestCode.MY_MESSAGE, params);
        });
        srlMessageList.setOnLoadMoreListener(refreshLayout -> {
            // Load more sends the next page together with the time of the last item already shown.
            page++;
            IMessagePresenter.MessageParams params = new IMessagePresenter.MessageParams(page, 10, last_created_at);
            getPresenter().requestCase(RequestCode.MY_MESSAGE, params);
        });
        toolbar.setOnLeftClickListener(view -> finish());
        // The second argument is the code onActivityResult checks to hide this badge: 100 like,
        // 200 comment, 400 eggplant, 500 yelp, 600 yoke. Keep each pair in step.
        tvLike.setOnClickListener(v -> MineMessageDetailActivity.open(this, 1, 100));
        tvComment.setOnClickListener(v -> MineMessageDetailActivity.open(this, 2, 200));
        tvEggPlant.setOnClickListener(v -> MineMessageDetailActivity.open(this, 3, 400));
        tvYelp.setOnClickListener(v -> MineMessageDetailActivity.open(this, 4, 500));
        tvYoke.setOnClickListener(v -> YokeGroupExamineActivity.open(this,600));
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            MyMessageBean.ListBean listBean = (MyMessageBean.ListBean) adapter.getData().get(position);
            if(view.getId() == R.id.layoutMsg) {
                // Remember the row before leaving, so its read state can be set on return.
                pos = position;
                DestroyActivityUtil.addDestroyActivityToMap(this, "MineMessageActivity");
                NoticeDetailActivity.open(this, listBean.getFrom_uid(),listBean.getUser_info().getNickname());
            }else if (view.getId() == R.id.imgUserHead) {
                PersonalPageActivity.open(this, listBean.getUser_info().getUid());
            }
        });
    }

    @Override
    public void onCaseResult(int callId, Object data) {
        if (callId == RequestCode.MY_MESSAGE) {
            // This event is counted on every -170 result, including refresh and load more.
            MobclickAgent.onEvent(this, "my_news");
            // The state layout is hidden before the null check, so a null result still clears the
            // loading view.
            listHideState();
            MyMessageBean messageBean = (MyMessageBean) data;
            if (messageBean != null) {
                // A badge shows only when its count is above 0. Its text stops at "99+".
                tvCommentNum.setVisibility(messageBean.getCommentCount() > 0 ? View.VISIBLE : View.GONE);
                tvLikeNum.setVisibility(messageBean.getPraiseCount() > 0 ? View.VISIBLE : View.GONE);
                tvEggPlantNum.setVisibility(messageBean.getEggplantCount() > 0 ? View.VISIBLE : View.GONE);
                tvYelpNum.setVisibility(messageBean.getCommentWorkCount() > 0 ? View.VISIBLE : View.GONE);
                tvYokeNum.setVisibility(messageBean.getFettersCommentCount() > 0 ? View.VISIBLE : View.GONE);

                tvCommentNum.setText(unReadCount(messageBean.getCommentCount()));
                tvYokeNum.setText(unReadCount(messageBean.getFettersCommentCount()));
                tvLikeNum.setText(unReadCount(messageBean.getPraiseCount()));
                tvEggPlantNum.setText(unReadCount(messageBean.getEggplantCount()));
                tvYelpNum.setText(unReadCount(messageBean.getCommentWorkCount()));
                if (messageBean.getList() != null && messageBean.getList().size() > 0) {
                    srlMessageList.setEnableRefresh(true);
                    srlMessageList.setEnableLoadMore(true);
                    // The cursor is taken from the last item of every non-empty page, including
                    // page 1.
                    last_created_at = messageBean.getList().get(messageBean.getList().size() - 1).getTime();
                    if (page == 1) {
                        mAdapter.setNewData(messageBean.getList());
                        srlMessageList.finishRefresh();
                    } else {
                        mAdapter.addData(messageBean.getList());
                        srlMessageList.finishLoadMore();
                    }
                } else {
                    // An empty first page drops stale rows and shows the empty message.
                    // listShowError also disables both pull gestures, so only tapping the status
                    // layout retries.
                    if (page == 1) {
                        if (mAdapter.getData().size() > 0) mAdapter.cleanRV();
                        listShowError(ResourceUtil.getString(R.string.empty_message));
                        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                            @Override
                            public void onStatusLayoutClicked() {
                                listShowLoading();
                                // Page is already 1 in this branch; only the cursor needs
                                // resetting.
                                last_created_at = 0L;
                                IMessagePresenter.MessageParams params = new IMessagePresenter.MessageParams(page, 10, last_created_at);
                                getPresenter().requestCase(RequestCode.MY_MESSAGE, params);
                            }
                        });
                    } else {
                        // An empty later page ends paging and keeps the rows already shown.
                        srlMessageList.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        }
    }


    @Override
    public void onCaseError(int callId, String msg) {
        // Any error shows the status layout and disables both pulls. The retry tap starts over
        // from page 1 with a cursor of 0.
        listShowError(msg);
        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
            @Override
            public void onStatusLayoutClicked() {
                listShowLoading();
                page = 1;
                last_created_at = 0L;
                IMessagePresenter.MessageParams params = new IMessagePresenter.MessageParams(page, 10, last_created_at);
                getPresenter().requestCase(RequestCode.MY_MESSAGE, params);
            }
        });

    }

    public void listShowLoading() {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    public void listShowError(String ex) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(ex);
        }
        if (srlMessageList != null) {
            srlMessageList.setEnableRefresh(false);
            srlMessageList.setEnableLoadMore(false);
        }
    }

    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each code matches one passed in initListener. Returning hides that badge locally,
        // without fetching again.
        if (requestCode == 100) {
            //通知点赞
            tvLikeNum.setVisibility(View.GONE);
        } else if (requestCode == 200) {
            tvCommentNum.setVisibility(View.GONE);
        } else if (requestCode == 300) {
            //消息列表
            // 更新local已读状态
            if(mAdapter.getData().size()>0){
                mAdapter.getData().get(pos).setIs_read(1);
                mAdapter.notifyItemChanged(pos);
            }
        } else if (requestCode == 400) {
            tvEggPlantNum.setVisibility(View.GONE);
        } else if (requestCode == 500) {
            tvYelpNum.setVisibility(View.GONE);
        } else if (requestCode == 600) {
            tvYokeNum.setVisibility(View.GONE);
        }
    }

    /**
     * Counts 0 to 99 are shown as digits and anything higher as "99+"; for example, 150 gives
     * "99+".
     */
    private String unReadCount(int count) {
        String countText;
        if (count > 99) {
            countText = "99+";
        } else {
            countText = String.valueOf(count);
        }
        return countText;
    }
}
