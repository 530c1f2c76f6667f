/*
 * Shows a paged list of introductions for one secret mirror task, filtered by a content type and a
 * sort order picked from one shared dropdown, and lets the user open, like, collect or publish
 * entries. initView wires the views and adapters, then initData sends the first page request
 * through the presenter. Load-more, filter picks and retry taps send further requests, and
 * onCaseResult and onCaseError handle the replies by request code. page and last_id carry the
 * paging cursor between requests and go back to 1 and 0 when a filter changes. Two LiveEventBus
 * channels keep row counts in step with other screens and drop deleted rows.
 */
package com.pridavan.hey_tower.modules.power.fragment;

import android.content.Intent;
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

/**
 * As the ICaseView of its presenter and of commonRequest, this fragment receives every list, like
 * and collect reply in onCaseResult and every failure in onCaseError.
 */
public class SecretMirrorEditIntroductionFragment extends BaseFragment<ISecretMirrorPresenter> implements ICaseView {

    private LinearLayout layoutType;
    private LinearLayout layoutNew;
    private RelativeLayout rlSelected;
    private AppCompatTextView tvExerciseType;
    private AppCompatTextView tvNew;
    private AppCompatImageView imgDown;
    private AppCompatImageView imgType;
    private HeyTowerStatusLayout layoutStatus;
    private MaxHeightRecyclerView rvTypeList;
    private CommonRecyclerView rvIntroduction;
    private CommonRefreshLayout srlCourseList;
    private AppCompatImageView imgPublish;
    private PublishIntroductionDialog publishDialog;
    private CommonRequest commonRequest;
    /**
     * Read from the "id" argument in initFrom, staying 0 when there are no arguments; it goes with
     * every list request and every publish screen opened.
     */
    int secret_mirror_task_id;
    /**
     * Cursor for paging: the id of the last row of the latest non-empty page, sent with the next
     * request and reset to 0 whenever the list restarts.
     */
    private int last_id = 0;

    private AbilityListAdapter listAdapter;
    private IntroductionListAdapter mAdapter;

    /**
     * beanList1 holds the sort options and beanList2 the type options; initData fills both and the
     * header clicks hand them to the shared listAdapter.
     */
    private List<AbilityListBean.ListBean> beanList1 = new ArrayList<>();
    private List<AbilityListBean.ListBean> beanList2 = new ArrayList<>();

    @Override
    protected void initFrom(Bundle bundle) {
        super.initFrom(bundle);
        if (bundle != null) {
            secret_mirror_task_id = bundle.getInt("id", 0);
        }
    }

    @Override
    protected ISecretMirrorPresenter initPresenter() {
        return new ISecretMirrorPresenter(this);
    }

    /**
     * True while the dropdown is closed. Both headers share it, so while one panel is open,
     * tapping the other header closes the panel instead of switching lists; the overlay and option
     * taps set it back to true.
     */
    boolean isDown = true;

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

        // Built with this fragment, so the like and collect replies come back as USER_PRAISE and
        // USER_COLLECT codes in onCaseResult, or as their error codes in onCaseError.
        commonRequest = new CommonRequest(this);

        // Only load-more is used; it stays off until onCaseResult receives a page that has rows.
        srlCourseList.setEnableRefresh(false);
        listAdapter = new AbilityListAdapter(new ArrayList<>());
        mAdapter = new IntroductionListAdapter(new ArrayList<>());
        if (getActivity() != null) {
            rvTypeList.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvIntroduction.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvIntroduction.addOnScrollListener(new RecyclerViewGlideScrollListener(GlideApp.with(getActivity())));
            // 添加分割线
            DividerItemDecoration divider = new DividerItemDecoration(getActivity(), 1, false, true);
            divider.setDrawable(ResourceUtil.getDrawable(R.drawable.shape_line));
            rvIntroduction.addItemDecoration(divider);
        }
        // Removing the item animators lets notifyItemChanged after a like or collect redraw a row
        // in place without the default change animation.
        if (rvIntroduction.getItemAnimator() != null) {
            rvIntroduction.setItemAnimator(null);
        }
        if (rvTypeList.getItemAnimator() != null) {
            rvTypeList.setItemAnimator(null);
        }
        //设置滚动线出现样式
        rvTypeList.setScrollBarDefaultDelayBeforeFade(0);
        rvTypeList.setScrollBarFadeDuration(0);
        rvTypeList.setAdapter(listAdapter);
        rvIntroduction.setAdapter(mAdapter);
        // initData runs after both adapters are attached because it sends the first list request,
        // whose reply is written into mAdapter.
        initData();
        initListener();
        initEvent();
    }

    /**
     * Ids of the picked type and sort option, sent with every list request; initData starts each
     * at the id of the first option in its list.
     */
    private int type;
    private int display_type;

    private void initData() {
        // The type options carry ids 0, 1 and 2 and the sort options ids 0 and 1. Those ids, not
        // list positions, become type and display_type, and the first entry of each list sets the
        // initial header text.
        beanList2.add(new AbilityListBean.ListBean(0, "默认"));
        beanList2.add(new AbilityListBean.ListBean(1, "图文"));
        beanList2.add(new AbilityListBean.ListBean(2, "视频"));
        ExViewUtil.safeSetText(tvExerciseType, beanList2.get(0).getName());
        type = beanList2.get(0).getId();

        beanList1.add(new AbilityListBean.ListBean(0, "最新"));
        beanList1.add(new AbilityListBean.ListBean(1, "最热"));
        ExViewUtil.safeSetText(tvNew, beanList1.get(0).getName());
        display_type = beanList1.get(0).getId();
        // First load: page 1, last_id 0, page size 10.
        getPresenter().requestCase(
                -3824,
                new ISecretMirrorPresenter.IntroductionListParams(secret_mirror_task_id, "secret_mirror_task", type, display_type, last_id, page, 10));
    }

    /**
     * One-based page number; 1 makes the reply replace the list, and any higher value appends to
     * it.
     */
    private int page = 1;

    private void initListener() {
        srlCourseList.setOnLoadMoreListener(refreshLayout -> {
            // page goes up before the request, and the cursor last_id from the previous reply goes
            // with it, under the same type and display_type.
            page++;
            getPresenter().requestCase(
                    -3824,
                    new ISecretMirrorPresenter.IntroductionListParams(secret_mirror_task_id, "secret_mirror_task", type, display_type, last_id, page, 10));
        });

        imgPublish.setOnClickListener(v -> {
            if (getAttachContext() == null) {
                return;
            }
            publishDialog = new PublishIntroductionDialog(getAttachContext());
            publishDialog.setCallBack(new PublishIntroductionDialog.CallBack() {
                @Override
                public void onItemClick(int position) {
                    // Dialog position 1 opens IntroductionPublishActivity, 2 opens
                    // PublishVideoActivity, and any other position opens the rich editor, each
                    // with the task id and the value 1.
                    if (position == 1) {
                        IntroductionPublishActivity.open(getAttachContext(), secret_mirror_task_id, 1);
                    } else if (position == 2) {
                        PublishVideoActivity.open(getAttachContext(), secret_mirror_task_id, 1);
                    } else {
                        PublishRichActivity.open(getAttachContext(), secret_mirror_task_id,1);
                    }
                }
            });
            publishDialog.show();
        });

        layoutType.setOnClickListener(v -> {
            // topType records which header opened the panel, 0 for type and 1 for sort, so an
            // option tap in the shared listAdapter knows which filter to set.
            topType = 0;
            imgType.setSelected(false);
            if (isDown) {
                imgDown.setSelected(true);
                ExViewUtil.show(rlSelected);
                // setNewData swaps the type options into the same adapter that also shows the sort
                // options.
                if (beanList2.size() > 0) {
                    listAdapter.setNewData(beanList2);
                }
            } else {
                imgDown.setSelected(false);
                ExViewUtil.hide(rlSelected);
            }
            isDown = !isDown;
        });

        rlSelected.setOnClickListener(v -> {
            // Tapping the overlay closes the panel and clears both arrows without changing any
            // filter.
            imgDown.setSelected(false);
            imgType.setSelected(false);
            ExViewUtil.hide(rlSelected);
            isDown = true;
        });

        layoutNew.setOnClickListener(v -> {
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

        listAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            AbilityListBean.ListBean listBean = (AbilityListBean.ListBean) adapter.getData().get(position);
            if (view.getId() == R.id.layoutType) {
                listAdapter.setSelPos(position);
                // A full notifyDataSetChanged redraws every option row, so the previous highlight
                // clears when a new one is set.
                listAdapter.notifyDataSetChanged();
                if (topType == 0) {
                    imgDown.setSelected(false);
                    type = listBean.getId();
                    tvExerciseType.setText(listBean.getName());
                } else {
                    imgType.setSelected(false);
                    tvNew.setText(listBean.getName());
                    display_type = listBean.getId();
                }
                ExViewUtil.hide(rlSelected);
                // A filter change restarts paging: page 1 makes the reply replace the list and
                // last_id 0 drops the old cursor. For example, after loading three pages, picking
                // the sort option with id 1 sends page 1, last_id 0 and display_type 1.
                page = 1;
                last_id = 0;
                isDown = true;
                // The loading state shows before the request; listHideState hides it when any
                // reply or error comes back.
                listShowLoading();
                getPresenter().requestCase(RequestCode.SECRET_MIRROR_INTRODUCTION_LIST, new ISecretMirrorPresenter.IntroductionListParams(secret_mirror_task_id, "secret_mirror_task", type, display_type, last_id, page, 10));
            }
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            SecretMirrorTaskIntroductionList.ListBean listBean = (SecretMirrorTaskIntroductionList.ListBean) adapter.getData().get(position);
            if (R.id.layoutIntroductionList == view.getId()) {
                if (getAttachContext() == null) {
                    return;
                }
                IntroductionDetailActivity.open(getAttachContext(), listBean.getId(), false);
            } else if (view.getId() == R.id.rlLike) {
                // When not logged in, the login screen opens and the method returns before
                // anything is queued, so thumbsBeans gains a row only for a request that is
                // actually sent.
                if (!AccountHelper.getInstance().isLogin()) {
                    if (getAttachContext() == null) {
                        return;
                    }
                    LoginActivity.open(getAttachContext());
                    return;
                }
                // The flag is flipped on tap, before any reply. The row is queued, so each reply
                // settles the row it was sent for.
                thumbsBeans.add(listBean);
                listBean.setIs_praise(listBean.getIs_praise() == 0 ? 1 : 0);
                commonRequest.userPraise(TowerJsConstants.MIRROR, listBean.getIs_praise(), listBean.getId());
            } else if (view.getId() == R.id.rlCollect) {
                if (!AccountHelper.getInstance().isLogin()) {
                    if (getAttachContext() == null) {
                        return;
                    }
                    LoginActivity.open(getAttachContext());
                    return;
                }
                // Same pattern as liking: is_collect flips at once and collectBeans holds the
                // row the -237 reply will update.
                collectBeans.add(listBean);
                listBean.setIs_collect(listBean.getIs_collect() == 0 ? 1 : 0);
                commonRequest.userCollect(TowerJsConstants.MIRROR, listBean.getIs_collect(), listBean.getId());
            } else if (view.getId() == R.id.rlUser) { // 用户信息
                if (getAttachContext() == null) {
                    return;
                }
                PersonalPageActivity.open(getAttachContext(), listBean.getUser_info().getUid());
            } else if (view.getId() == R.id.rlComment) { // 评论
                if (getAttachContext() == null) {
                    return;
                }
                IntroductionDetailActivity.open(getAttachContext(), listBean.getId(),true);
            } else if (view.getId() == R.id.layoutVideoCover) { // 视频封面
                if (getAttachContext() == null) {
                    return;
                }
                IntroductionDetailActivity.open(getAttachContext(), listBean.getId(),false);
            }
        });
        mAdapter.setCallBack(new IntroductionListAdapter.CallBack() {
            @Override
            public void imgPosition(SecretMirrorTaskIntroductionList.ListBean item, int position) {
                Intent intent = new Intent(getAttachContext(), PlusImgViewActivity.class);
                // The cover list goes as a Serializable extra together with the tapped index, so
                // the image viewer opens on the image that was touched.
                intent.putExtra("img_list", (Serializable) item.getCover_data());
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }

    // 处理返回结果
    @Override
    public void onCaseResult(int code, Object result) {
        // Runs for every reply, like and collect replies included, not only for list pages.
        listHideState();
        if (code == RequestCode.SECRET_MIRROR_INTRODUCTION_LIST) {
            SecretMirrorTaskIntroductionList data = (SecretMirrorTaskIntroductionList) result;
            if (data != null) {
                // A page with rows turns load-more back on and clears any earlier no-more-data
                // state, which an earlier empty page or an error may have set.
                if (data.getList() != null && data.getList().size() > 0) {
                    srlCourseList.setEnableLoadMore(true);
                    srlCourseList.resetNoMoreData();
                    // For example, a page with row ids 40, 38 and 35 leaves last_id at 35 for the
                    // next load-more.
                    last_id = data.getList().get(data.getList().size() - 1).getId();
                    // The first page replaces the rows; later pages append and close the load-more
                    // footer.
                    if (page == 1) {
                        mAdapter.setNewData(data.getList());
                    } else {
                        mAdapter.addData(data.getList());
                        srlCourseList.finishLoadMore();
                    }
                } else {
                    // An empty first page clears old rows and shows the empty message with a retry
                    // callback; an empty later page only marks that no more data follows.
                    if (page == 1) {
                        if (mAdapter.getData().size() > 0){
                            mAdapter.cleanRV();
                        }
                        listShowError(ResourceUtil.getString(R.string.empty_message));
                        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                            @Override
                            public void onStatusLayoutClicked() {
                                listShowLoading();
                                last_id = 0;
                                // The retry reuses the current page, which is 1 on this path, with
                                // the cursor reset to 0.
                                getPresenter().requestCase(RequestCode.SECRET_MIRROR_INTRODUCTION_LIST, new ISecretMirrorPresenter.IntroductionListParams(secret_mirror_task_id, "secret_mirror_task", type, display_type, last_id, page, 10));

                            }
                        });
                    } else {
                        srlCourseList.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        } else if (code == RequestCode.USER_PRAISE) { // 点赞
            // is_praise was already flipped on tap, so 1 here means just liked and the count goes
            // up. A count of 5 becomes 6, and unliking takes it back to 5. A row that has left the
            // list since is settled but not redrawn.
            SecretMirrorTaskIntroductionList.ListBean listBean = thumbsBeans.poll();
            // A reply that finds the queue empty is ignored.
            if (mAdapter == null || listBean == null) {
                return;
            }
            if (listBean.getIs_praise() == 1) {
                listBean.setPraise_count(listBean.getPraise_count() + 1);
            } else {
                listBean.setPraise_count(listBean.getPraise_count() - 1);
            }
            // The row is looked up again because it may have moved or left the list since the tap.
            if (mAdapter.getData().indexOf(listBean) >= 0) {
                mAdapter.notifyItemChanged(mAdapter.getData().indexOf(listBean));
            }
        } else if (code == RequestCode.USER_COLLECT) { // 收藏
            // Same as the like reply, using collectBeans and the collect count.
            SecretMirrorTaskIntroductionList.ListBean listBean = collectBeans.poll();
            if (mAdapter == null || listBean == null) {
                return;
            }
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
     * Set by the header clicks and read by the option click handler.
     */
    private int topType = 0;

    @Override
    public void onCaseError(int code, String msg) {
        listHideState();
        // On a failed like, the oldest queued row is taken and its flag flipped back to undo the
        // tap; counts change only on success, so only the flag needs restoring.
        if (code == RequestCode.ERROR_USER_PRAISE) {
            ToastUtils.safeToast(msg);
            SecretMirrorTaskIntroductionList.ListBean listBean = thumbsBeans.poll();
            // A row that has left the list is still taken off the queue, so later replies stay
            // matched to their own rows.
            if (listBean == null || mAdapter.getData().indexOf(listBean) < 0) {
                return;
            }
            listBean.setIs_praise(listBean.getIs_praise() == 0 ? 1 : 0);
            mAdapter.notifyItemChanged(mAdapter.getData().indexOf(listBean));
        } else if (code == RequestCode.ERROR_USER_COLLECT) {
            ToastUtils.safeToast(msg);
            SecretMirrorTaskIntroductionList.ListBean listBean = collectBeans.poll();
            if (listBean == null || mAdapter.getData().indexOf(listBean) < 0) {
                return;
            }
            listBean.setIs_collect(listBean.getIs_collect() == 0 ? 1 : 0);
            mAdapter.notifyItemChanged(mAdapter.getData().indexOf(listBean));
        } else if (code == RequestCode.ERROR_SECRET_MIRROR_INTRODUCTION_LIST) {
            // listShowError also turns off load-more; the retry restarts from page 1 with cursor 0
            // under the current filters.
            listShowError(msg);
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    page = 1;
                    last_id = 0;
                    getPresenter().requestCase(RequestCode.SECRET_MIRROR_INTRODUCTION_LIST,
                            new ISecretMirrorPresenter.IntroductionListParams(secret_mirror_task_id, "secret_mirror_task", type, display_type, last_id, page, 10));
                }
            });
        }
    }

    /**
     * The rows tapped for collect, in the order their requests were sent. Each reply settles the
     * oldest one.
     */
    private final LinkedList<SecretMirrorTaskIntroductionList.ListBean> collectBeans = new LinkedList<>();

    /**
     * The rows tapped for like, used the same way as collectBeans.
     */
    private final LinkedList<SecretMirrorTaskIntroductionList.ListBean> thumbsBeans = new LinkedList<>();

    /**
     * Layout inflated by BaseFragment for this screen.
     */
    @Override
    public int onCreateViewLayoutId() {
        return R.layout.fragment_secret_mirror_edit_introduction;
    }

    /**
     * 说明：发送网络请求后加载中动画状态
     */
    public void listShowLoading() {
        // These state helpers check for null because they may run from replies before or after the
        // views exist.
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    /**
     * 说明：错误状态的界面
     */
    public void listShowError(String msg) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(msg);
        }
        if (srlCourseList != null) {
            // Turning load-more off while an error or empty message is shown stops further page
            // requests until a page with rows arrives.
            srlCourseList.setEnableLoadMore(false);
        }
    }

    /**
     * 说明：请求返回后隐藏所有状态
     */
    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }

    /**
     * 说明：注册事件
     */
    private void initEvent() {
        // Both observers are bound to the host activity's lifecycle, so with no activity no events
        // are received.
        if (getActivity() == null) {
            return;
        }

        // Rows whose id matches the event are updated: type 1 sets the like flag and count, type 2
        // the collect flag and count, and type 3 sets the comment count from the event's
        // getPraiseCount value.
        LiveEventBus.get("operation_list", OperationEvent.class).observe(getActivity(), new Observer<OperationEvent>() {
            @Override
            public void onChanged(OperationEvent operationEvent) {
                if (mAdapter != null && mAdapter.getData().size() > 0) {
                    for (int i = 0; i < mAdapter.getData().size(); i++) {
                        if (mAdapter.getData().get(i).getId() == operationEvent.getItemId()) {
                            SecretMirrorTaskIntroductionList.ListBean listBean = mAdapter.getData().get(i);
                            //更新点赞、收藏与评论数
                            if (operationEvent.getType() == 1) {
                                listBean.setIs_praise(operationEvent.getStatus());
                                listBean.setPraise_count(operationEvent.getPraiseCount());
                            } else if (operationEvent.getType() == 2) {
                                listBean.setIs_collect(operationEvent.getStatus());
                                listBean.setCollect_count(operationEvent.getCollectCount());
                            } else if (operationEvent.getType() == 3) {
                                listBean.setComment_count(operationEvent.getPraiseCount());
                            }
                            // Only the matching row is redrawn, so scroll position and other rows
                            // stay as they are.
                            mAdapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        });

        // Rows whose id matches the deleted item are removed from the list.
        LiveEventBus.get("updateList", DelContentEvent.class).observe(getActivity(), new Observer<DelContentEvent>() {
            @Override
            public void onChanged(DelContentEvent delContentEvent) {
                if (mAdapter != null && mAdapter.getData().size() > 0) {
                    for (int i = 0; i < mAdapter.getData().size(); i++) {
                        if (mAdapter.getData().get(i).getId() == delContentEvent.getItemId()) {
                            mAdapter.remove(i);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Cancelling the publish dialog here keeps it from outliving the fragment's view.
        super.onDestroyView();
        if (publishDialog != null) {
            publishDialog.cancel();
            publishDialog = null;
        }
    }
}
