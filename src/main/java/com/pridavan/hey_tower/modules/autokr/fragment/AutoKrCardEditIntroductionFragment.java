/*
 * Shows a paged list of introductions for one task, filtered by a category and a sort order picked
 * from a drop-down panel, and lets the user open, like and collect rows or start a new post. The
 * task id is read from the arguments in initFrom, and initView builds both lists before running
 * initData, initListener and initEvent in that order. List requests go through the presenter with
 * the current type, display_type, last_id and page, and each reply or failure comes back to
 * onCaseResult or onCaseError, which fill, append to or clear the list. Like and collect flip a
 * row's flag at once, queue the row, and settle it when the matching reply arrives. Events posted
 * on the bus patch or remove rows by item id.
 */
package com.pridavan.hey_tower.modules.autokr.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.AbilityListBean;
import com.obrirex.bean.SecretMirrorTaskIntroductionList;
import com.obrirex.constants.TowerJsConstants;
import com.obrirex.database.AccountHelper;
import com.obrirex.event.DelContentEvent;
import com.obrirex.event.OperationEvent;
import com.obrirex.glide.GlideApp;
import com.obrirex.glide.listener.RecyclerViewGlideScrollListener;
import com.obrirex.mvp.BaseFragment;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.dialog.PublishIntroductionDialog;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.DividerItemDecoration;
import com.obrirex.view.recyclerview.MaxHeightRecyclerView;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.CommonRequest;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.mine.activity.PersonalPageActivity;
import com.pridavan.hey_tower.modules.power.activity.IntroductionDetailActivity;
import com.pridavan.hey_tower.modules.power.activity.IntroductionPublishActivity;
import com.pridavan.hey_tower.modules.power.adapter.AbilityListAdapter;
import com.pridavan.hey_tower.modules.power.adapter.IntroductionListAdapter;
import com.pridavan.hey_tower.modules.power.presenter.ISecretMirrorPresenter;
import com.pridavan.hey_tower.modules.power.rich.PublishRichActivity;
import com.pridavan.hey_tower.modules.publish.activity.PlusImgViewActivity;
import com.pridavan.hey_tower.modules.publish.activity.PublishVideoActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AutoKrCardEditIntroductionFragment extends BaseFragment<ISecretMirrorPresenter> implements ICaseView {
    private AppCompatTextView tvExerciseType;//分类的名字
    private AppCompatTextView tvNew;//排序的分类
    private AppCompatImageView imgType, imgDown;//分类和排序下面的箭头
    private RelativeLayout rlSelected;//下拉的选项列表层
    private LinearLayout layoutType, layoutNew;//分类和排序的布局
    private CommonRecyclerView rvIntroduction;//内容列表
    private HeyTowerStatusLayout layoutStatus;
    private MaxHeightRecyclerView rvTypeList;//分类的列表
    private AbilityListAdapter listAdapter;//分类的适配器
    private IntroductionListAdapter mAdapter;
    /**
     * Id of the last row in the latest non-empty page, sent with page so the next load continues
     * after it; it is reset to 0 whenever the list restarts from page 1.
     */
    private int last_id = 0;//最后一个条目的ID
    int secret_mirror_task_id;//题目id
    private List<AbilityListBean.ListBean> beanList1 = new ArrayList<>();//排序的集合
    private List<AbilityListBean.ListBean> beanList2 = new ArrayList<>();//分类的集合
    private CommonRequest commonRequest;
    // The rows tapped for like and collect, in the order their requests were sent. Each reply
    // settles the oldest one.
    private final LinkedList<SecretMirrorTaskIntroductionList.ListBean> thumbsBeans = new LinkedList<>();
    private final LinkedList<SecretMirrorTaskIntroductionList.ListBean> collectBeans = new LinkedList<>();
    /**
     * True while the drop-down panel is closed; both headers share this one flag, so a tap on
     * either header toggles the same state.
     */
    boolean isDown = true;
    /**
     * Current category id (0, 1 or 2 from beanList2) and sort id (0 or 1 from beanList1), sent
     * with every list request.
     */
    private int type, display_type;
    private CommonRefreshLayout srlCourseList;
    /**
     * One-based page number; load-more increments it, and a reply that arrives while it is 1
     * replaces the list instead of appending to it.
     */
    private int page = 1;
    /**
     * Kept so onDestroyView can cancel it; each tap on the publish button builds a new dialog.
     */
    private PublishIntroductionDialog publishDialog;
    private AppCompatImageView imgPublish;

    @Override
    protected void initFrom(Bundle bundle) {
        super.initFrom(bundle);
        if (bundle != null) {
            // getInt falls back to 0 when the key is absent, and a null bundle leaves the id at 0
            // as well.
            secret_mirror_task_id = bundle.getInt("id", 0);
        }
    }

    @Override
    protected ISecretMirrorPresenter initPresenter() {
        // The presenter gets this fragment as its ICaseView, so list replies and failures land in
        // onCaseResult and onCaseError.
        return new ISecretMirrorPresenter(this);
    }

    @Override
    protected void initView(View view) {
        layoutType = view.findViewById(R.id.layoutType);
        layoutNew = view.findViewById(R.id.layoutNew);
        rlSelected = view.findViewById(R.id.rlSelected);
        tvExerciseType = view.findViewById(R.id.tvExerciseType);
        tvNew = view.findViewById(R.id.tvNew);
        imgDown = view.findViewById(R.id.imgDown);
        imgType = view.findViewById(R.id.imgType);
        layoutStatus = view.findViewById(R.id.layoutStatus);
        rvTypeList = view.findViewById(R.id.rvTypeList);
        rvIntroduction = view.findViewById(R.id.rvCourse);
        srlCourseList = view.findViewById(R.id.srlCourseList);
        imgPublish = view.findViewById(R.id.imgPublish);

        // Sends the like and collect requests; their outcomes are handled in onCaseResult and
        // onCaseError under the USER_PRAISE, USER_COLLECT and matching error codes.
        commonRequest = new CommonRequest(this);

        // Pull-to-refresh stays off; the list only grows through load-more, which onCaseResult
        // turns on after a non-empty page.
        srlCourseList.setEnableRefresh(false);
        listAdapter = new AbilityListAdapter(new ArrayList<>());

        mAdapter = new IntroductionListAdapter(new ArrayList<>());
        // Layout managers and the divider are only set when an Activity is attached.
        if (getActivity() != null) {
            rvTypeList.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvIntroduction.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvIntroduction.addOnScrollListener(new RecyclerViewGlideScrollListener(GlideApp.with(getActivity())));
            //添加分割线
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), 1, false, true);
            Drawable divider = ResourceUtil.getDrawable(R.drawable.shape_line);
            dividerItemDecoration.setDrawable(divider);
            rvIntroduction.addItemDecoration(dividerItemDecoration);
        }
        //不设置条目的刷新动画
        if (rvIntroduction.getItemAnimator() != null) {
            // With no animator, the notifyItemChanged calls from the like, collect and bus
            // handlers redraw rows in place.
            rvIntroduction.setItemAnimator(null);
        }
        if (rvTypeList.getItemAnimator() != null) {
            rvTypeList.setItemAnimator(null);
        }
        // Zero delay and zero duration make the option list's scrollbar vanish as soon as
        // scrolling stops.
        rvTypeList.setScrollBarDefaultDelayBeforeFade(0);
        rvTypeList.setScrollBarFadeDuration(0);
        rvTypeList.setAdapter(listAdapter);
        rvIntroduction.setAdapter(mAdapter);

        // Adapters must already be attached: initData fills the option lists and fires the first
        // request, initListener wires both adapters, and initEvent subscribes to bus events.
        initData();
        initListener();

        initEvent();
    }

    /**
     * 初始化 数据
     */
    private void initData() {
        // Clearing first keeps the option lists at exactly three and two entries if initData runs
        // again.
        if (beanList2 != null && beanList2.size() > 0) {
            beanList2.clear();
        }
        if (beanList1 != null && beanList1.size() > 0) {
            beanList1.clear();
        }
        beanList2.add(new AbilityListBean.ListBean(0, "默认"));
        beanList2.add(new AbilityListBean.ListBean(1, "图文"));
        beanList2.add(new AbilityListBean.ListBean(2, "视频"));
        // The first entry of each list is the default, so the first request is sent with type 0
        // and display_type 0.
        ExViewUtil.safeSetText(tvExerciseType, beanList2.get(0).getName());//默认文本
        type = beanList2.get(0).getId();
        beanList1.add(new AbilityListBean.ListBean(0, "最新"));
        beanList1.add(new AbilityListBean.ListBean(1, "最热"));
        ExViewUtil.safeSetText(tvNew, beanList1.get(0).getName());//已经选中的文本
        display_type = beanList1.get(0).getId();
        // First load: last_id 0, page 1, page size 10.
        getPresenter().requestCase(RequestCode.SECRET_MIRROR_INTRODUCTION_LIST, new ISecretMirrorPresenter.IntroductionListParams(secret_mirror_task_id, "learning_card_son", type, display_type, last_id, page, 10));
    }


    /**
     * 初始化 监听事件
     */
    private void initListener() {
        // Each load-more asks for the next page together with the last row id seen so far.
        // Example: after a first page whose last row has id 812, this sends page 2 with last_id
        // 812.
        srlCourseList.setOnLoadMoreListener(refreshLayout -> {
            page++;
            getPresenter().requestCase(RequestCode.SECRET_MIRROR_INTRODUCTION_LIST, new ISecretMirrorPresenter.IntroductionListParams(secret_mirror_task_id, "learning_card_son", type, display_type, last_id, page, 10));
        });
        //发布一篇题目
        imgPublish.setOnClickListener(v -> {
            if (getAttachContext() == null) return;
            publishDialog = new PublishIntroductionDialog(getAttachContext());
            // Position 1 opens IntroductionPublishActivity, 2 opens PublishVideoActivity and any
            // other position PublishRichActivity, each with the task id.
            publishDialog.setCallBack(position -> {
                if (position == 1) {
                    IntroductionPublishActivity.open(getAttachContext(), secret_mirror_task_id, 2);
                } else if (position == 2) {
                    PublishVideoActivity.open(getAttachContext(), secret_mirror_task_id, 2);
                } else {
                    PublishRichActivity.open(getAttachContext(), secret_mirror_task_id, 2);
                }
            });
            publishDialog.show();
        });
        //分类的点击
        layoutType.setOnClickListener(v -> {
            // Tells the option click handler that the panel now holds categories; 0 means
            // category.
            topType = 0;
            imgType.setSelected(false);
            // Opens the panel with the category options when it was closed, otherwise closes it.
            // Because isDown is shared with the sort header, tapping here while the sort panel is
            // open closes the panel rather than switching its contents.
            if (isDown) {
                imgDown.setSelected(true);
                ExViewUtil.show(rlSelected);
                if (beanList2.size() > 0) {
                    listAdapter.setNewData(beanList2);
                }
            } else {
                imgDown.setSelected(false);
                ExViewUtil.hide(rlSelected);
            }
            isDown = !isDown;
        });
        // Tapping the panel layer itself closes the panel, clears both arrows and marks it closed
        // again.
        rlSelected.setOnClickListener(v -> {
            imgDown.setSelected(false);
            imgType.setSelected(false);
            ExViewUtil.hide(rlSelected);
            isDown = true;
        });
        //排序的条件选择
        layoutNew.setOnClickListener(v -> {
            // 1 means the panel now holds the sort options.
            topType = 1;
            imgDown.setSelected(false);
            if (isDown) {
                imgType.setSelected(true);
                ExViewUtil.show(rlSelected);
                if (beanList1.size() > 0) {
                    listAdapter.setNewData(beanList1);
                }
            } else {
                imgType.setSelected(false);
                ExViewUtil.hide(rlSelected);
            }
            isDown = !isDown;
        });
        //分类列表的点击
        listAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            AbilityListBean.ListBean listBean = (AbilityListBean.ListBean) adapter.getData().get(position);
            if (view.getId() == R.id.layoutType) {
                listAdapter.setSelPos(position);
                listAdapter.notifyDataSetChanged();
                // topType decides whether the picked id replaces the category or the sort order;
                // the other filter keeps its current value.
                if (topType == 0) {//分类
                    imgDown.setSelected(false);
                    type = listBean.getId();
                    tvExerciseType.setText(listBean.getName());
                } else {//排序
                    imgType.setSelected(false);
                    tvNew.setText(listBean.getName());
                    display_type = listBean.getId();
                }
                ExViewUtil.hide(rlSelected);
                //重置
                page = 1;
                // A filter change restarts paging: page 1 and last_id 0 make the reply replace the
                // list, and isDown is reset because the panel was just hidden.
                last_id = 0;
                isDown = true;
                listShowLoading();
                getPresenter().requestCase(RequestCode.SECRET_MIRROR_INTRODUCTION_LIST, new ISecretMirrorPresenter.IntroductionListParams(secret_mirror_task_id, "learning_card_son", type, display_type, last_id, page, 10));
            }

        });
        // 题目列表的监听
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Each child view id in a row maps to one action; taps on any other child do nothing.
            SecretMirrorTaskIntroductionList.ListBean listBean = (SecretMirrorTaskIntroductionList.ListBean) adapter.getData().get(position);
            //条目的最外层布局跳转详情
            if (view.getId() == R.id.layoutIntroductionList) {
                if (getAttachContext() == null) return;
                IntroductionDetailActivity.open(getAttachContext(), listBean.getId(), false);
            } else if (view.getId() == R.id.rlLike) {
                //点赞
                if (!AccountHelper.getInstance().isLogin()) {
                    if (getAttachContext() == null) return;
                    LoginActivity.open(getAttachContext());
                    return;
                }
                // The row is queued here because the -239 result does not say which row it
                // belongs to. That result updates the oldest queued row.
                thumbsBeans.add(listBean);
                // The flag is flipped before sending, so the request carries the new state.
                // Example: an unliked row goes from 0 to 1 and a like is sent; a second tap sends
                // 0.
                listBean.setIs_praise(listBean.getIs_praise() == 0 ? 1 : 0);
                commonRequest.userPraise(TowerJsConstants.MIRROR, listBean.getIs_praise(), listBean.getId());
            } else if (view.getId() == R.id.rlCollect) {
                //收藏
                if (!AccountHelper.getInstance().isLogin()) {
                    if (getAttachContext() == null) return;
                    LoginActivity.open(getAttachContext());
                    return;
                }
                // The row is queued here because the -237 result does not say which row it
                // belongs to. That result updates the oldest queued row, and the collect flag
                // is flipped before the request, just as praise is.
                collectBeans.add(listBean);
                listBean.setIs_collect(listBean.getIs_collect() == 0 ? 1 : 0);
                commonRequest.userCollect(TowerJsConstants.MIRROR, listBean.getIs_collect(), listBean.getId());
            } else if (view.getId() == R.id.rlUser) {
                //跳转到用户
                if (getAttachContext() == null) return;
                // Opens the author's personal page with the uid from the row's user info.
                PersonalPageActivity.open(getAttachContext(), listBean.getUser_info().getUid());
            } else if (view.getId() == R.id.rlComment) {
                //跳转到评论
                if (getAttachContext() == null) return;
                // The comment button passes true, while the row body and the video cover pass
                // false to the same detail screen.
                IntroductionDetailActivity.open(getAttachContext(), listBean.getId(), true);
            } else if (view.getId() == R.id.layoutVideoCover) {
                //跳转到帖子详情
                if (getAttachContext() == null) return;
                IntroductionDetailActivity.open(getAttachContext(), listBean.getId(), false);
            }
        });
        // Tapping an image in a row opens the image viewer with the row's cover_data list and the
        // tapped index as the start position.
        mAdapter.setCallBack((bean, position) -> {
            //点击大图
            Intent intent = new Intent(getAttachContext(), PlusImgViewActivity.class);
            intent.putExtra("img_list", (Serializable) bean.getCover_data());
            intent.putExtra("position", position);
            startActivity(intent);
        });
    }

    /**
     * =================请求返回的数据==================
     */
    @Override
    public void onCaseResult(int type, Object t) {
        // Runs for every reply, including like and collect, so any status overlay is hidden first.
        listHideState();
        if (type == RequestCode.SECRET_MIRROR_INTRODUCTION_LIST) {
            SecretMirrorTaskIntroductionList introductionList = (SecretMirrorTaskIntroductionList) t;
            if (introductionList != null) {
                if (introductionList.getList() != null && introductionList.getList().size() > 0) {
                    // A non-empty page turns load-more back on and clears an earlier no-more-data
                    // state.
                    srlCourseList.setEnableLoadMore(true);
                    srlCourseList.resetNoMoreData();
                    // The last row's id becomes the cursor for the next load-more. Example: a page
                    // with ids 15, 12 and 9 sets last_id to 9.
                    last_id = introductionList.getList().get(introductionList.getList().size() - 1).getId();
                    // Page 1 replaces the rows (first load, filter change or retry); later pages
                    // are appended and end the load-more spinner.
                    if (page == 1) {
                        mAdapter.setNewData(introductionList.getList());
                    } else {
                        mAdapter.addData(introductionList.getList());
                        srlCourseList.finishLoadMore();
                    }
                } else {
                    // An empty first page clears old rows and shows the empty message with
                    // tap-to-retry; an empty later page only marks the end of the data.
                    if (page == 1) {
                        if (mAdapter.getData().size() > 0) {
                            mAdapter.cleanRV();
                        }
                        listShowError(ResourceUtil.getString(R.string.empty_message));
                        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                            @Override
                            public void onStatusLayoutClicked() {
                                // page is still 1 here, since this branch runs only for page 1 and
                                // listShowError has turned load-more off.
                                listShowLoading();
                                last_id = 0;
                                getPresenter().requestCase(RequestCode.SECRET_MIRROR_INTRODUCTION_LIST, new ISecretMirrorPresenter.IntroductionListParams(secret_mirror_task_id, "learning_card_son", AutoKrCardEditIntroductionFragment.this.type, AutoKrCardEditIntroductionFragment.this.display_type, last_id, page, 10));
                            }
                        });
                    } else {
                        srlCourseList.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        } else if (type == RequestCode.USER_PRAISE) {
            // A row that has left the list since, for example after the list was cleared by an
            // empty first page, is settled but not redrawn.
            SecretMirrorTaskIntroductionList.ListBean listBean = thumbsBeans.poll();
            // The row is polled before these checks, so each reply uses up one queue entry even
            // when it returns early.
            if (mAdapter == null) return;
            if (listBean == null) return;
            // The flag was already flipped when the request went out, so 1 means a like was added.
            // Example: an unliked row with count 5 is tapped, the flag becomes 1 and this reply
            // raises the count to 6; a second tap sets 0 and its reply lowers it to 5.
            if (listBean.getIs_praise() == 1) {
                listBean.setPraise_count(listBean.getPraise_count() + 1);
            } else {
                listBean.setPraise_count(listBean.getPraise_count() - 1);
            }
            // Only rows still in the adapter are redrawn; indexOf matches by equals.
            if (mAdapter.getData().indexOf(listBean) >= 0) {
                mAdapter.notifyItemChanged(mAdapter.getData().indexOf(listBean));
            }
        } else if (type == RequestCode.USER_COLLECT) {
            SecretMirrorTaskIntroductionList.ListBean listBean = collectBeans.poll();
            if (mAdapter == null) return;
            if (listBean == null) return;
            // Same settling as for likes, applied to the collect flag and collect count.
            if (listBean.getIs_collect() == 1) {
                listBean.setCollect_count(listBean.getCollect_count() + 1);
            } else {
                listBean.setCollect_count(listBean.getCollect_count() - 1);
            }
            if (mAdapter.getData().indexOf(listBean) >= 0) {
                mAdapter.notifyItemChanged(mAdapter.getData().indexOf(listBean));
            }
        }

    }

    /**
     * =================请求返回的异常==================
     */
    @Override
    public void onCaseError(int type, String msg) {
        listHideState();
        // On failure the flag is set back to its value before the tap; the count is left alone,
        // since counts only move on success.
        if (type == RequestCode.ERROR_USER_PRAISE) {
            ToastUtils.safeToast(msg);
            // The row is polled even if it has left the list, which keeps later replies matched to
            // their rows; only rows still listed are flipped back and redrawn.
            SecretMirrorTaskIntroductionList.ListBean listBean = thumbsBeans.poll();
            if (listBean != null && mAdapter.getData().indexOf(listBean) >= 0) {
                listBean.setIs_praise(listBean.getIs_praise() != 0 ? 0 : 1);
                mAdapter.notifyItemChanged(mAdapter.getData().indexOf(listBean));
            }
        } else if (type == RequestCode.ERROR_USER_COLLECT) {
            ToastUtils.safeToast(msg);
            SecretMirrorTaskIntroductionList.ListBean listBean = collectBeans.poll();
            if (listBean == null || mAdapter.getData().indexOf(listBean) < 0) return;
            listBean.setIs_collect(listBean.getIs_collect() != 0 ? 0 : 1);
            mAdapter.notifyItemChanged(mAdapter.getData().indexOf(listBean));
        } else if (type == RequestCode.ERROR_SECRET_MIRROR_INTRODUCTION_LIST) {
            // A failed list load ends any load-more spinner and shows the message; listShowError
            // also turns load-more off.
            srlCourseList.finishLoadMore();
            listShowError(msg);
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    // Retry restarts from page 1 with last_id 0 and the current filters.
                    page = 1;
                    last_id = 0;
                    getPresenter().requestCase(RequestCode.SECRET_MIRROR_INTRODUCTION_LIST, new ISecretMirrorPresenter.IntroductionListParams(secret_mirror_task_id, "learning_card_son", AutoKrCardEditIntroductionFragment.this.type, display_type, last_id, page, 10));
                }
            });
        }
    }


    /**
     * Set by whichever header opened the panel: 0 for category, 1 for sort.
     */
    private int topType = 0;//判断是分类还是排序的选择条件

    private void initEvent() {
        // With no Activity attached, no observers are registered and bus events are not applied
        // here.
        if (getActivity() == null) return;
        // These observers are bound to the fragment view's lifecycle. Events are
        // matched to rows by item id, and every matching row is redrawn.
        LiveEventBus.get("operation_list", OperationEvent.class).observe(getViewLifecycleOwner(), new Observer<OperationEvent>() {
            @Override
            public void onChanged(OperationEvent obj) {
                if (mAdapter != null && mAdapter.getData().size() > 0) {
                    for (int i = 0; i < mAdapter.getData().size(); i++) {
                        if (mAdapter.getData().get(i).getId() == obj.getItemId()) {
                            SecretMirrorTaskIntroductionList.ListBean listBean = mAdapter.getData().get(i);
                            // Type 1 sets the like flag and count, type 2 the collect flag and
                            // count, and type 3 the comment count, taken from the event's
                            // praise-count field; the row is redrawn in each case.
                            if (obj.getType() == 1) {
                                listBean.setIs_praise(obj.getStatus());
                                listBean.setPraise_count(obj.getPraiseCount());
                            } else if (obj.getType() == 2) {
                                listBean.setIs_collect(obj.getStatus());
                                listBean.setCollect_count(obj.getCollectCount());
                            } else if (obj.getType() == 3) {
                                listBean.setComment_count(obj.getPraiseCount());
                            }
                            mAdapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        });
        LiveEventBus.get("updateList", DelContentEvent.class).observe(getViewLifecycleOwner(), new Observer<DelContentEvent>() {
            @Override
            public void onChanged(DelContentEvent obj) {
                if (mAdapter != null && mAdapter.getData().size() > 0) {
                    for (int i = 0; i < mAdapter.getData().size(); i++) {
                        // Rows whose id matches the event's item id are removed from the adapter.
                        if (mAdapter.getData().get(i).getId() == obj.getItemId()) {
                            mAdapter.remove(i);
                        }
                    }
                }
            }
        });
    }

    /**
     * 状态转换
     */
    public void listShowLoading() {
        // Shows the overlay in its loading state with an empty message.
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    /**
     * Load-more stays off while an error or empty state shows; a later non-empty page turns it
     * back on.
     */
    public void listShowError(String msg) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(msg);
        }
        if (srlCourseList != null) srlCourseList.setEnableLoadMore(false);
    }

    public void listHideState() {
        if (layoutStatus != null) {
            // Hides the overlay in every state, whether loading, error or empty.
            layoutStatus.hideAll();
        }
    }

    @Override
    public int onCreateViewLayoutId() {
        // The layout holds the filter headers, the option panel, the refresh layout with its list,
        // the status layout and the publish button.
        return R.layout.fragment_secret_mirror_edit_introduction;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a publish dialog that may still be showing so it does not outlive the view, then
        // drops the reference.
        if (publishDialog != null) {
            publishDialog.cancel();
            publishDialog = null;
        }
    }

}
