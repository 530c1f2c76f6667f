/*
 * Shows one of four lists of messages the user has received (likes, comments, eggplants or work
 * reviews), chosen by an int that open() puts in the launching Intent and initFrom reads back into
 * type. initView attaches the matching adapter and title through initUiType, sends the first
 * request through initData and subscribes to deletion events in initEvent. The presenter answers
 * through onCaseResult or onCaseError. Results fill or extend the current adapter and move a
 * paging cursor (last_time or lastId) that the next request carries. Pull to refresh resets the
 * page and cursors, load more advances the page, and the status layout serves as loading spinner,
 * empty view and retry button.
 */
package com.pridavan.hey_tower.modules.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.MsgEggPlantListBean;
import com.obrirex.bean.MyReceiveWorkBean;
import com.obrirex.bean.PraiseListBean;
import com.obrirex.constants.TowerJsConstants;
import com.obrirex.event.DelContentEvent;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.dialog.HintDialog;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.DividerItemDecoration;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.discover.activity.DynamicDetailActivity;
import com.pridavan.hey_tower.modules.mine.adapter.CommentListAdapter;
import com.pridavan.hey_tower.modules.mine.adapter.CommentWorkListAdapter;
import com.pridavan.hey_tower.modules.mine.adapter.EggPlantListAdapter;
import com.pridavan.hey_tower.modules.mine.adapter.PraiseListAdapter;
import com.pridavan.hey_tower.modules.mine.presenter.IMessagePresenter;
import com.pridavan.hey_tower.modules.power.activity.CollectionDetailActivity;
import com.pridavan.hey_tower.modules.power.activity.CourseDetailActivity;
import com.pridavan.hey_tower.modules.power.activity.ExerciseDetailActivity;
import com.pridavan.hey_tower.modules.power.activity.IntroductionDetailActivity;
import com.pridavan.hey_tower.modules.power.activity.TaskDetailActivity;

import java.util.ArrayList;

public class MineMessageDetailActivity extends BaseCorePreloadActivity<IMessagePresenter> implements ICaseView {
    /**
     * All four adapters are built in initView, but only the one matching type is attached to the
     * RecyclerView. initListener still registers click handlers on all four.
     */
    private CommentListAdapter commentListAdapter;
    private PraiseListAdapter praiseListAdapter;
    private CommentWorkListAdapter commentWorkListAdapter;
    private EggPlantListAdapter eggPlantListAdapter;

    private CommonToolbar toolbar;
    private CommonRecyclerView rvMsgList;
    private CommonRefreshLayout srlMsgList;
    private HeyTowerStatusLayout layoutStatus;
    /**
     * Holds the HintDialog from the most recent click on a content area. Each such click replaces
     * it, and onDestroy dismisses it.
     */
    private HintDialog dialog;
    /**
     * One-based page counter. When it is 1, onCaseResult replaces the list; above 1, it appends.
     * Pull to refresh sets it back to 1.
     */
    private int page = 1;
    /**
     * Paging cursor for types 1 and 4. It holds created_at (type 1) or comment_time (type 4) of
     * the last row of the latest non-empty page, and 0 means start from the newest.
     */
    private long last_time;
    /**
     * Page size for types 1, 3 and 4; the comment list request passes a literal 10 instead.
     */
    private final int NUM = 15;
    /**
     * Which list is shown (1 likes, 2 comments, 3 eggplants, 4 work reviews). With any other
     * value, including the default 0 when the extra is missing, no adapter is attached, initData
     * sends nothing and the loading spinner from initView stays up.
     */
    private int type;
    /**
     * Paging cursor for types 2 and 3: the id of the last row of the latest non-empty page, 0
     * meaning start from the newest.
     */
    private int lastId;

    /**
     * Launches for a result under the caller's request code. The list type travels under the key
     * "like_and_comment", which initFrom reads back.
     */
    public static void open(Activity mActivity, int type, int REQUEST_CODE) {
        Intent intent = new Intent(mActivity, MineMessageDetailActivity.class);
        intent.putExtra("like_and_comment", type);
        mActivity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        // Falls back to 0 when the extra is absent, which matches none of the four list types.
        type = intent.getIntExtra("like_and_comment", 0);
    }

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        // Paints the status bar with the white color resource and switches it to light status bar
        // mode.
        StatusBarUtil.setStatusBarColor(this, R.color.whiteffffff);
        StatusBarUtil.setLightStatusBar(this, true,false);
    }

    @Override
    protected IMessagePresenter initPresenter() {
        // The presenter is given this activity as its ICaseView, so its answers arrive in
        // onCaseResult and onCaseError.
        return new IMessagePresenter(this);
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_mine_message_detail;
    }

    /**
     * The order matters here. Views are looked up first, and the spinner is shown before any
     * request so it stays until a result or error hides it. The adapters must exist before
     * initUiType attaches one and initListener registers on all of them, and initData runs last so
     * its result has an adapter to land in.
     */
    @Override
    protected void initView() {
        toolbar = findViewById(R.id.toolbar);
        srlMsgList = findViewById(R.id.srlMsgList);
        rvMsgList = findViewById(R.id.rvMsgList);
        layoutStatus = findViewById(R.id.layoutStatus);

        listShowLoading();
        toolbar.setOnLeftClickListener(view ->
                finish()
        );

        commentListAdapter = new CommentListAdapter(new ArrayList<>());
        praiseListAdapter = new PraiseListAdapter(new ArrayList<>());
        eggPlantListAdapter = new EggPlantListAdapter(new ArrayList<>());
        commentWorkListAdapter = new CommentWorkListAdapter(new ArrayList<>());
        rvMsgList.setLayoutManager(new LinearLayoutManager(this));

        // Draws the shape_line drawable as the separator between rows.
        DividerItemDecoration decoration = new DividerItemDecoration(this, 1, false, true);
        decoration.setDrawable(ResourceUtil.getDrawable(R.drawable.shape_line));
        rvMsgList.addItemDecoration(decoration);

        initUiType(type);

        initData();
        initEvent();
    }

    /**
     * Maps type 1 to 4 onto a toolbar title and an adapter. initListener is called whatever the
     * type, so refresh, load-more and click handlers are always registered.
     */
    private void initUiType(int type) {
        //type=1 点赞;type=2 评论;
        if (type == 1) {
            toolbar.setTitle("收到的喜欢");
            rvMsgList.setAdapter(praiseListAdapter);
        } else if (type == 2) {
            toolbar.setTitle("收到的评论");
            rvMsgList.setAdapter(commentListAdapter);
        } else if (type == 3) {
            toolbar.setTitle("收到的茄子");
            rvMsgList.setAdapter(eggPlantListAdapter);
        } else if (type == 4) {
            toolbar.setTitle("收到的点评");
            rvMsgList.setAdapter(commentWorkListAdapter);
        }
        initListener();
    }

    /**
     * Sends the request for the current page, carrying the cursor for this type. Types 1 and 4
     * send MessageParams with last_time; types 2 and 3 send MessageOptionsParams with lastId. For
     * example, if page 1 of likes ends with a row whose created_at is T, a load more sends (2, 15,
     * T).
     */
    private void initData() {
        //type=1 点赞;type=2 评论;
        if (type == 1) {
            getPresenter().requestCase(PRAISE_LIST,
                    new IMessagePresenter.MessageParams(page, NUM, last_time));
        } else if (type == 2) {
            getPresenter().requestCase(COMMENT_LIST,
                    new IMessagePresenter.MessageOptionsParams(page, 10, lastId));
        } else if (type == 3) {
            getPresenter().requestCase(EGG_PLANT_LIST,
                    new IMessagePresenter.MessageOptionsParams(page, NUM, lastId));
        } else if (type == 4) {
            getPresenter().requestCase(COMMENT_WORK_LIST,
                    new IMessagePresenter.MessageParams(page, NUM, last_time));
        }
    }

    private void initListener() {
        // 下拉刷新
        srlMsgList.setOnRefreshListener(refreshLayout -> {
            // All three values are reset so the request fetches from the newest item and
            // onCaseResult takes the page == 1 path that replaces the list.
            page = 1;
            lastId = 0;
            last_time = 0;
            initData();
        });

        // 上拉加载更多
        srlMsgList.setOnLoadMoreListener(refreshLayout -> {
            // The page is bumped before requesting while the cursor is kept from the last result,
            // so a page 3 request carries the last row of page 2.
            page++;
            initData();
        });

        toolbar.setOnLeftClickListener(view ->
                finish()
        );

        // Comment rows are cast to PraiseListBean.ListBean, the same bean the likes list uses,
        // because COMMENT_LIST results are parsed as PraiseListBean too. A tap on the comment or
        // content area routes by jump_type, and each branch first checks is_del_content == 1,
        // showing a deletion notice instead of opening the target. A tap on the avatar opens the
        // author's personal page, and unmatched jump types do nothing.
        commentListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            PraiseListBean.ListBean bean = (PraiseListBean.ListBean) adapter.getData().get(position);
            if (view.getId() == R.id.layoutComment ||
                    view.getId() == R.id.layoutContent) {
                // A fresh dialog is built for every tap on these areas, but it is only shown when
                // the target is flagged as deleted.
                dialog = new HintDialog(this);
                dialog.setOkText("确定");
                if (bean.getJump_type().equals(TowerJsConstants.DYNAMIC)) {
                    if (bean.getIs_del_content() == 1) {
                        dialog.setTitleText("该动态已删除!");
                        dialog.show();
                        return;
                    }
                    // Passes true here, while the likes and eggplant lists pass false for the same
                    // kind of target.
                    DynamicDetailActivity.open(this, bean.getJump_id(), true);
                } else if (bean.getJump_type().equals(TowerJsConstants.COURSE)) {
                    if (bean.getIs_del_content() == 1) {
                        dialog.setTitleText("该课程已删除!");
                        dialog.show();
                        return;
                    }
                    CourseDetailActivity.open(this, bean.getJump_id(), 0, 1);
                } else if (bean.getJump_type().equals(TowerJsConstants.COLLECTION)) {
                    if (bean.getIs_del_content() == 1) {
                        dialog.setTitleText("该合集已删除!");
                        dialog.show();
                        return;
                    }
                    CollectionDetailActivity.open(this, bean.getJump_id(), 1);
                } else if (bean.getJump_type().equals(TowerJsConstants.WORK)) {
                    if (bean.getIs_del_content() == 1) {
                        dialog.setTitleText("该作业已删除!");
                        dialog.show();
                        return;
                    }
                    TaskDetailActivity.open(this, bean.getJump_id(),false);
                } else if (bean.getJump_type().equals(TowerJsConstants.PRACTICE)) {
                    if (bean.getIs_del_content() == 1) {
                        dialog.setTitleText("该练习已删除!");
                        dialog.show();
                        return;
                    }
                    ExerciseDetailActivity.open(this, bean.getJump_id());
                } else if (bean.getJump_type().equals(TowerJsConstants.MIRROR)) {
                    if (bean.getIs_del_content() == 1) {
                        dialog.setTitleText("该攻略已删除!");
                        dialog.show();
                        return;
                    }
                    IntroductionDetailActivity.open(this, bean.getJump_id(), false);
                }
            } else if (view.getId() == R.id.imgUserHead) {
                PersonalPageActivity.open(this,bean.getUser_info().getUid());
            }
        });

        // Same routing as the comment list minus PRACTICE, triggered from layoutMsgPraise or
        // layoutContent.
        praiseListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            PraiseListBean.ListBean bean = (PraiseListBean.ListBean) adapter.getData().get(position);
            if (view.getId() == R.id.layoutMsgPraise ||
                    view.getId() == R.id.layoutContent) {
                dialog = new HintDialog(this);
                dialog.setOkText("确定");
                if (bean.getJump_type().equals(TowerJsConstants.DYNAMIC)) {
                    if (bean.getIs_del_content() == 1) {
                        dialog.setTitleText("该动态已删除!");
                        dialog.show();
                        return;
                    }
                    DynamicDetailActivity.open(this, bean.getJump_id(), false);
                } else if (bean.getJump_type().equals(TowerJsConstants.COURSE)) {
                    if (bean.getIs_del_content() == 1) {
                        dialog.setTitleText("该课程已删除!");
                        dialog.show();
                        return;
                    }
                    CourseDetailActivity.open(this, bean.getJump_id(), 0, 1);
                } else if (bean.getJump_type().equals(TowerJsConstants.COLLECTION)) {
                    if (bean.getIs_del_content() == 1) {
                        dialog.setTitleText("该合集已删除!");
                        dialog.show();
                        return;
                    }
                    CollectionDetailActivity.open(this, bean.getJump_id(), 1);
                } else if (bean.getJump_type().equals(TowerJsConstants.WORK)) {
                    if (bean.getIs_del_content() == 1) {
                        dialog.setTitleText("该作业已删除!");
                        dialog.show();
                        return;
                    }
                    TaskDetailActivity.open(this, bean.getJump_id(), false);
                } else if (bean.getJump_type().equals(TowerJsConstants.MIRROR)) {
                    if (bean.getIs_del_content() == 1) {
                        dialog.setTitleText("该攻略已删除!");
                        dialog.show();
                        return;
                    }
                    IntroductionDetailActivity.open(this, bean.getJump_id(), false);
                }
            } else if (view.getId() == R.id.imgUserHead) {
                PersonalPageActivity.open(this,bean.getUser_info().getUid());
            }
        });

        // Eggplant rows use their own bean type and route only DYNAMIC, WORK and MIRROR targets.
        eggPlantListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            MsgEggPlantListBean.ListBean bean = (MsgEggPlantListBean.ListBean) adapter.getData().get(position);
            if (view.getId() == R.id.layoutMsgPraise ||
                    view.getId() == R.id.layoutContent) {
                dialog = new HintDialog(this);
                dialog.setOkText("确定");
                if (bean.getJump_type().equals(TowerJsConstants.DYNAMIC)) {
                    if (bean.getIs_del_content() == 1) {
                        dialog.setTitleText("该动态已删除!");
                        dialog.show();
                        return;
                    }
                    DynamicDetailActivity.open(this, bean.getJump_id(), false);
                }else if (bean.getJump_type().equals(TowerJsConstants.WORK)) {
                    if (bean.getIs_del_content() == 1) {
                        dialog.setTitleText("该作业已删除!");
                        dialog.show();
                        return;
                    }
                    TaskDetailActivity.open(this, bean.getJump_id(), false);
                } else if (bean.getJump_type().equals(TowerJsConstants.MIRROR)) {
                    if (bean.getIs_del_content() == 1) {
                        dialog.setTitleText("该攻略已删除!");
                        dialog.show();
                        return;
                    }
                    IntroductionDetailActivity.open(this, bean.getJump_id(), false);
                }
            } else if (view.getId() == R.id.imgUserHead) {
                PersonalPageActivity.open(this,bean.getUser_info().getUid());
            }
        });

        // Review rows only route WORK targets from layoutCommentWork, and their author page opens
        // from layoutHead rather than imgUserHead.
        commentWorkListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            MyReceiveWorkBean.ListBean bean = (MyReceiveWorkBean.ListBean) adapter.getData().get(position);
            if (view.getId() == R.id.layoutCommentWork) {
                dialog = new HintDialog(this);
                dialog.setOkText("确定");
                if (bean.getJump_type().equals(TowerJsConstants.WORK)) {
                    if (bean.getIs_del_content() == 1) {
                        dialog.setTitleText("该作业已删除!");
                        dialog.show();
                        return;
                    }
                    TaskDetailActivity.open(this, bean.getJump_id(),false);
                }
            } else if (view.getId() == R.id.layoutHead) {
                PersonalPageActivity.open(this,bean.getUser_info().getUid());
            }
        });
    }

    /**
     * Case ids that initData sends and onCaseResult compares against; errors come back under
     * RequestCode ids instead.
     */
    private static final int PRAISE_LIST = -173; // 收到的喜欢
    private static final int COMMENT_LIST = -174; // 收到的评论
    private static final int EGG_PLANT_LIST = -144; // 收到的茄子
    private static final int COMMENT_WORK_LIST = -127; // 收到的点评

    /**
     * Hides the status layout first, then handles the four cases in the same way. A non-empty list
     * turns pull gestures back on, stores the cursor from its last row, and either replaces the
     * rows and finishes the refresh (page 1) or appends them and finishes the load more. An empty
     * first page shows the empty message with a retry callback, while an empty later page marks
     * the footer as having no more data.
     */
    @Override
    public void onCaseResult(int caseId, Object result) {
        listHideState();
        if (caseId == PRAISE_LIST) {
            PraiseListBean bean = (PraiseListBean) result;
            if (bean != null) {
                if (bean.getList() != null && bean.getList().size() > 0) {
                    // These are turned back on because listShowError turns them off after an empty
                    // or failed load.
                    srlMsgList.setEnableRefresh(true);
                    srlMsgList.setEnableLoadMore(true);
                    // The created_at of the last row becomes the cursor; for a page whose last row
                    // has created_at 500, the next load more sends last_time 500.
                    last_time = bean.getList().get(bean.getList().size() - 1).getCreated_at();
                    if (page == 1) {
                        praiseListAdapter.setNewData(bean.getList());
                        srlMsgList.finishRefresh();
                    } else {
                        praiseListAdapter.addData(bean.getList());
                        srlMsgList.finishLoadMore();
                    }
                } else {
                    if (page == 1) {
                        if (praiseListAdapter.getData().size() > 0) {
                            // Clears rows left from an earlier load, so a refresh that comes back
                            // empty does not leave stale items behind.
                            praiseListAdapter.cleanRV();
                        }
                        listShowError(ResourceUtil.getString(R.string.empty_message));
                        // Tapping the empty view resets the cursor and requests again with the
                        // current page, which is 1 on this path.
                        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                            @Override
                            public void onStatusLayoutClicked() {
                                listShowLoading();
                                last_time = 0;
                                getPresenter().requestCase(PRAISE_LIST,
                                        new IMessagePresenter.MessageParams(page, NUM, last_time));
                            }
                        });
                    } else {
                        // Later pages that come back empty end paging; page keeps its incremented
                        // value until the next refresh.
                        srlMsgList.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        } else if (caseId == COMMENT_LIST) {
            PraiseListBean bean = (PraiseListBean) result;
            if (bean != null) {
                if (bean.getList() != null && bean.getList().size() > 0) {
                    srlMsgList.setEnableRefresh(true);
                    srlMsgList.setEnableLoadMore(true);
                    // The comment list pages by the id of its last row rather than a timestamp.
                    lastId = bean.getList().get(bean.getList().size() - 1).getId();
                    if (page == 1) {
                        commentListAdapter.setNewData(bean.getList());
                        srlMsgList.finishRefresh();
                    } else {
                        commentListAdapter.addData(bean.getList());
                        srlMsgList.finishLoadMore();
                    }
                } else {
                    if (page == 1) {
                        if (commentListAdapter.getData().size() > 0) {
                            commentListAdapter.cleanRV();
                        }
                        listShowError(ResourceUtil.getString(R.string.empty_message));
                        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                            @Override
                            public void onStatusLayoutClicked() {
                                listShowLoading();
                                lastId = 0;
                                getPresenter().requestCase(COMMENT_LIST,
                                        new IMessagePresenter.MessageOptionsParams(page, 10, lastId));
                            }
                        });
                    } else {
                        srlMsgList.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        } else if (caseId == EGG_PLANT_LIST) {
            MsgEggPlantListBean bean = (MsgEggPlantListBean) result;
            if (bean != null) {
                if (bean.getList() != null && bean.getList().size() > 0) {
                    srlMsgList.setEnableRefresh(true);
                    srlMsgList.setEnableLoadMore(true);
                    // The eggplant list also pages by the id of its last row.
                    lastId = bean.getList().get(bean.getList().size() - 1).getId();
                    if (page == 1) {
                        eggPlantListAdapter.setNewData(bean.getList());
                        srlMsgList.finishRefresh();
                    } else {
                        eggPlantListAdapter.addData(bean.getList());
                        srlMsgList.finishLoadMore();
                    }
                } else {
                    if (page == 1) {
                        if (eggPlantListAdapter.getData().size() > 0) {
                            eggPlantListAdapter.cleanRV();
                        }
                        listShowError(ResourceUtil.getString(R.string.empty_message));
                        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                            @Override
                            public void onStatusLayoutClicked() {
                                listShowLoading();
                                lastId = 0;
                                getPresenter().requestCase(EGG_PLANT_LIST,
                                        new IMessagePresenter.MessageOptionsParams(page, NUM, lastId));
                            }
                        });
                    } else {
                        srlMsgList.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        } else if (caseId == COMMENT_WORK_LIST) {
            MyReceiveWorkBean bean = (MyReceiveWorkBean) result;
            if (bean != null) {
                if (bean.getList() != null && bean.getList().size() > 0) {
                    srlMsgList.setEnableRefresh(true);
                    srlMsgList.setEnableLoadMore(true);
                    // Work reviews page by comment_time of the last row, stored in the same
                    // last_time field the likes list uses.
                    last_time = bean.getList().get(bean.getList().size() - 1).getComment_time();
                    if (page == 1) {
                        commentWorkListAdapter.setNewData(bean.getList());
                        srlMsgList.finishRefresh();
                    } else {
                        commentWorkListAdapter.addData(bean.getList());
                        srlMsgList.finishLoadMore();
                    }
                } else {
                    if (page == 1) {
                        if (commentWorkListAdapter.getData().size() > 0) {
                            commentWorkListAdapter.cleanRV();
                        }
                        listShowError(ResourceUtil.getString(R.string.empty_message));
                        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                            @Override
                            public void onStatusLayoutClicked() {
                                listShowLoading();
                                last_time = 0;
                                getPresenter().requestCase(COMMENT_WORK_LIST,
                                        new IMessagePresenter.MessageParams(page, NUM, last_time));
                            }
                        });
                    } else {
                        srlMsgList.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        }
    }

    /**
     * Toasts the error and shows it in the status layout, which also turns pull gestures off. It
     * then installs a retry callback matched by the RequestCode error id. Each retry shows the
     * spinner, resets that list's cursor and requests again with the current page value.
     */
    @Override
    public void onCaseError(int caseId, String error) {
        ToastUtils.safeToast(error);
        listHideState();
        listShowError(error);
        if (caseId == RequestCode.ERROR_MESSAGE_PRAISE) {
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    last_time = 0;
                    // The literal 15 here equals NUM.
                    getPresenter().requestCase(PRAISE_LIST,
                            new IMessagePresenter.MessageParams(page, 15, last_time));
                }
            });
        } else if (caseId == RequestCode.ERROR_MESSAGE_COMMENT) {
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    lastId = 0;
                    getPresenter().requestCase(COMMENT_LIST,
                            new IMessagePresenter.MessageOptionsParams(page, 10, lastId));
                }
            });
        } else if (caseId == RequestCode.ERROR_MESSAGE_EGGPLANT) {
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    lastId = 0;
                    getPresenter().requestCase(EGG_PLANT_LIST,
                            new IMessagePresenter.MessageOptionsParams(page, NUM, lastId));
                }
            });
        } else if (caseId == RequestCode.ERROR_MSG_COMMENT_WORK) {
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    last_time = 0;
                    getPresenter().requestCase(COMMENT_WORK_LIST,
                            new IMessagePresenter.MessageParams(page, NUM, last_time));
                }
            });
        }
    }

    /**
     * Shows the spinner with an empty message. The null check covers calls made before initView
     * has looked up layoutStatus.
     */
    public void listShowLoading() {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    /**
     * Besides showing the message, this turns off refresh and load more so the status layout's
     * callback is the way to retry. onCaseResult turns them back on after the next non-empty page.
     */
    public void listShowError(String msg) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(msg);
        }
        if (srlMsgList != null) {
            srlMsgList.setEnableRefresh(false);
            srlMsgList.setEnableLoadMore(false);
        }
    }

    public void listHideState() {
        if (layoutStatus != null) {
            // Hides every state of the status layout so the list underneath is visible.
            layoutStatus.hideAll();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the last dialog built so a showing dialog is not left attached to a finished
        // activity.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Observes the "updateList" channel for DelContentEvent, bound to this activity's lifecycle.
     * In the adapter for the current type, every row whose jump_id equals the event's item id gets
     * is_del_content set to 1. Only the flag changes, but the click handlers read it, so a later
     * tap on such a row shows the deletion notice instead of opening the item.
     */
    private void initEvent() {
        LiveEventBus.get("updateList", DelContentEvent.class).observe(this, new Observer<DelContentEvent>() {
            @Override
            public void onChanged(DelContentEvent event) {
                //type=1 点赞;type=2 评论;
                if (type == 1) {
                    if (praiseListAdapter != null && praiseListAdapter.getData().size() > 0) {
                        for (int i = 0; i < praiseListAdapter.getData().size(); i++) {
                            if (praiseListAdapter.getData().get(i).getJump_id() == event.getItemId()) {
                                praiseListAdapter.getData().get(i).setIs_del_content(1);
                            }
                        }
                    }
                } else if (type == 2) {
                    if (commentListAdapter != null && commentListAdapter.getData().size() > 0) {
                        for (int i = 0; i < commentListAdapter.getData().size(); i++) {
                            if (commentListAdapter.getData().get(i).getJump_id() == event.getItemId()) {
                                commentListAdapter.getData().get(i).setIs_del_content(1);
                            }
                        }
                    }
                } else if (type == 3) {
                    if (eggPlantListAdapter != null && eggPlantListAdapter.getData().size() > 0) {
                        for (int i = 0; i < eggPlantListAdapter.getData().size(); i++) {
                            if (eggPlantListAdapter.getData().get(i).getJump_id() == event.getItemId()) {
                                eggPlantListAdapter.getData().get(i).setIs_del_content(1);
                            }
                        }
                    }
                } else if (type == 4) {
                    if (commentWorkListAdapter != null && commentWorkListAdapter.getData().size() > 0) {
                        for (int i = 0; i < commentWorkListAdapter.getData().size(); i++) {
                            if (commentWorkListAdapter.getData().get(i).getJump_id() == event.getItemId()) {
                                commentWorkListAdapter.getData().get(i).setIs_del_content(1);
                            }
                        }
                    }
                }
            }
        });
    }
}
