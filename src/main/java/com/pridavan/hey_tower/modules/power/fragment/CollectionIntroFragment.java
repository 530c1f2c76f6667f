/*
 * Shows one collection's intro: its name, intro text, collect count and author, plus a paged list
 * of its courses. The collection arrives as a serialized CollectionDetailBean under "dataBean" and
 * is stored by initFrom; initView fills the views from it and asks IDetailPresenter for page 1 of
 * the course list. Follow and collect taps go through CommonRequest. Results for both the list and
 * the toggles come back to onCaseResult or onCaseError, told apart by RequestCode values.
 * detailBean is the shared state behind the follow and collect views and is updated after each
 * successful toggle. Changes are broadcast on the LiveEventBus channels "follow" and
 * "operation_list", and a "follow" observer keeps this screen in step with the same author's state
 * elsewhere.
 */
package com.pridavan.hey_tower.modules.power.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.CollectionDetailBean;
import com.obrirex.bean.CourseListByCollectionIdBean;
import com.obrirex.constants.TowerJsConstants;
import com.obrirex.database.AccountHelper;
import com.obrirex.event.FollowEvent;
import com.obrirex.event.OperationEvent;
import com.obrirex.glide.GlideUtil;
import com.obrirex.mvp.BaseFragment;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.dialog.CourseUnlockDialog;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.HeyTowerItemDecoration;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.CommonRequest;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.mine.activity.PersonalPageActivity;
import com.pridavan.hey_tower.modules.power.activity.CourseDetailActivity;
import com.pridavan.hey_tower.modules.power.adapter.CollectionCourseListAdapter;
import com.pridavan.hey_tower.modules.power.presenter.IDetailPresenter;

import java.util.ArrayList;

/**
 * @Description 合集详情合集简介
 */
public class CollectionIntroFragment extends BaseFragment<IDetailPresenter> implements ICaseView {
    private AppCompatTextView tvFollow;
    private AppCompatTextView tvUserName;
    private AppCompatImageView imgUserHead;
    private AppCompatTextView tvIntro;
    private AppCompatTextView tvCollectNum;
    private AppCompatTextView tvCourseNum;
    private AppCompatTextView tvCollectionName;
    private AppCompatImageView imgCollect;
    private AppCompatImageView imgOfficial;
    private RelativeLayout rlCollect;
    /**
     * Holds the lock dialog currently shown, so a new tap can dismiss the previous one and
     * onDestroy can cancel it.
     */
    CourseUnlockDialog unlockDialog;
    //课程列表
    private CommonRefreshLayout srlCourseList;
    private CommonRecyclerView rvCourseList;
    //课程列表适配器
    private CollectionCourseListAdapter courseListAdapter;
    /**
     * Its is_collect, collect_count and user_info.is_follow flags use 1 and 0. The toggle handlers
     * read them to pick the next value, and successful results write them back.
     */
    private CollectionDetailBean detailBean;
    private CommonRequest commonRequest;
    private HeyTowerStatusLayout layoutStatus;

    /**
     * 1-based page of the course list last requested. It is advanced before each load-more and
     * rolled back when that load-more fails.
     */
    private int page = 1;

    @Override
    protected IDetailPresenter initPresenter() {
        return new IDetailPresenter(this);
    }

    @Override
    protected void initFrom(Bundle bundle) {
        super.initFrom(bundle);
        if (bundle != null) {
            detailBean = (CollectionDetailBean) bundle.getSerializable("dataBean");
        }
    }

    @Override
    protected void initView(View view) {
        tvFollow = view.findViewById(R.id.tvFollow);
        tvUserName = view.findViewById(R.id.tvUserName);
        imgUserHead = view.findViewById(R.id.imgUserHead);
        tvIntro = view.findViewById(R.id.tvIntro);
        tvCollectionName = view.findViewById(R.id.tvCollectionName);
        imgCollect = view.findViewById(R.id.imgCollect);
        tvCourseNum = view.findViewById(R.id.tvCourseNum);
        tvCollectNum = view.findViewById(R.id.tvCollectNum);
        rlCollect = view.findViewById(R.id.rlCollect);
        srlCourseList = view.findViewById(R.id.srlCourseList);
        rvCourseList = view.findViewById(R.id.rvCourseList);
        layoutStatus = view.findViewById(R.id.layoutStatus);
        imgOfficial = view.findViewById(R.id.imgOfficial);
        // Only load-more paging is used. listShowError turns load-more off, and a non-empty result
        // turns it back on.
        srlCourseList.setEnableRefresh(false);
        //课程列表
        courseListAdapter = new CollectionCourseListAdapter(new ArrayList<>());
        rvCourseList.setLayoutManager(new LinearLayoutManager(getAttachContext()));
        rvCourseList.addItemDecoration(new HeyTowerItemDecoration(1, SizeUtils.dp2px(10.0F), true));
        rvCourseList.setAdapter(courseListAdapter);
        commonRequest = new CommonRequest(this);

        if (detailBean != null) {
            tvCollectionName.setText(detailBean.getCollection_name());
            tvIntro.setText(detailBean.getCollection_intro());
            imgCollect.setSelected(detailBean.getIs_collect() == 1);
            tvCollectNum.setText(String.valueOf(detailBean.getCollect_count()));
            // Shows the course count inside the label; a count of 12 yields "课程内容（12）".
            tvCourseNum.setText("课程内容（" + detailBean.getCourse_count() + "）");
            if (detailBean.getUser_info() != null) {
                tvUserName.setText(detailBean.getUser_info().getNickname());
                GlideUtil.loadAvatarImage(getAttachContext(), detailBean.getUser_info().getHead_img(), imgUserHead);
                // INVISIBLE rather than GONE keeps the badge's space, so the layout does not
                // shift.
                imgOfficial.setVisibility(detailBean.getUser_info().getIs_official() == 1 ? View.VISIBLE : View.INVISIBLE);
                // An is_follow of 0 shows the follow prompt in white; any other value shows the
                // followed label in the red color. The selected state mirrors the same flag.
                tvFollow.setText(detailBean.getUser_info().getIs_follow() == 0 ? "+ 关注" : "已关注");
                tvFollow.setTextColor(ResourceUtil.getColor(detailBean.getUser_info().getIs_follow() == 0 ? R.color.white : R.color.red_fc4868));
                tvFollow.setSelected(detailBean.getUser_info().getIs_follow() == 1);
            }
            //获取合集内课程列表
            listShowLoading();
            // Requests the first page (page is 1 here) with a page size of 10.
            getPresenter().requestCase(RequestCode.COURSE_BY_ID, new IDetailPresenter.DetailParams(detailBean.getId(), 1, page, 10));
        }

        initListener();
        initEvent();
    }

    private void initListener() {
        //跳转用户主页
        imgUserHead.setOnClickListener(v -> {
            if (detailBean == null || detailBean.getUser_info() == null)
                return;
            PersonalPageActivity.open(getAttachContext(), detailBean.getUser_info().getUid());
        });

        //上拉加载
        srlCourseList.setOnLoadMoreListener(refreshLayout -> {
            // The page is advanced before the request, so the result handler sees the page being
            // loaded; for example, 1 becomes 2.
            page++;
            getPresenter().requestCase(RequestCode.COURSE_BY_ID, new IDetailPresenter.DetailParams(detailBean.getId(), 1, page, 10));
        });
        //关注作者
        tvFollow.setOnClickListener(v -> {
            // The login check comes before the detailBean check, so a logged-out user is sent to
            // login even without data.
            if (!AccountHelper.getInstance().isLogin()) {
                LoginActivity.open(getAttachContext());
                return;
            }

            if (detailBean == null)
                return;
            // Asks for the opposite of the stored flag (0 sends 1, 1 sends 0). The view stays
            // unchanged until onCaseResult confirms.
            commonRequest.userFollow(TowerJsConstants.USER, detailBean.getUser_info().getIs_follow() == 0 ? 1 : 0, detailBean.getUser_info().getUid());
        });
        //合集收藏
        rlCollect.setOnClickListener(v -> {
            if (!AccountHelper.getInstance().isLogin()) {
                LoginActivity.open(getAttachContext());
                return;
            }

            if (detailBean == null)
                return;

            // Same pattern as follow: sends the inverse of is_collect for this collection id and
            // waits for the result before updating.
            commonRequest.userCollect(TowerJsConstants.COLLECTION, detailBean.getIs_collect() == 0 ? 1 : 0, detailBean.getId());
        });

        //课程点击
        courseListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The item is looked up by position in the adapter's current data, so it reflects rows
            // appended by load-more.
            CourseListByCollectionIdBean.ListBean item = (CourseListByCollectionIdBean.ListBean) adapter.getData().get(position);
            if (!AccountHelper.getInstance().isLogin()) {
                LoginActivity.open(getAttachContext());
                return;
            }
            // A locked course (is_unlock 0) opens the explanation dialog instead of the course
            // page.
            if (item.getIs_unlock() == 0) {
                //未解锁
                if (getAttachContext() != null) {
                    // Any earlier dialog is dismissed first, so only one dialog is referenced at a
                    // time.
                    if (unlockDialog != null) {
                        unlockDialog.dismiss();
                        unlockDialog = null;
                    }
                }

                unlockDialog = new CourseUnlockDialog(getAttachContext());
                unlockDialog.setTitleText("暂时无法观看该课程");
                unlockDialog.setContentText("尚未解锁该课程，快去提升等级吧");
                unlockDialog.setOkText("如何提升等级？");
                unlockDialog.setCallBack(new CourseUnlockDialog.CallBack() {
                    @Override
                    public void onItemClick(boolean isOk) {
                        // Only the OK choice dismisses the dialog from this callback.
                        if (isOk) {
                            unlockDialog.dismiss();
                        }
                    }
                });
                unlockDialog.show();
            } else {
                //已解锁
                CourseDetailActivity.open(getAttachContext(), item.getId(), detailBean.getId());
            }
        });
    }

    @Override
    public void onCaseResult(int caseId, Object data) {
        if (caseId == RequestCode.COURSE_BY_ID) {
            //合集课程列表
            CourseListByCollectionIdBean courseListByCollectionIdBean = (CourseListByCollectionIdBean) data;
            // The loading state is hidden before the null check, so a null payload still clears
            // the spinner.
            listHideState();
            if (courseListByCollectionIdBean == null)
                return;

            // An empty list on page 1 means the collection has no courses. It shows the empty
            // message, clears any old rows and installs a retry. On a later page it only means the
            // end of the list, so the footer is marked as having no more data.
            if (courseListByCollectionIdBean.getList() == null || courseListByCollectionIdBean.getList().size() <= 0) {
                if (page == 1) {
                    //第一次获取，无数据
                    listShowError(ResourceUtil.getString(R.string.empty_message));
                    if (courseListAdapter.getData().size() > 0)
                        courseListAdapter.cleanRV();
                    layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                        @Override
                        public void onStatusLayoutClicked() {
                            listShowLoading();
                            // Retries with the current page, which is 1 in this branch.
                            getPresenter().requestCase(RequestCode.COURSE_BY_ID, new IDetailPresenter.DetailParams(detailBean.getId(), 1, page, 10));
                        }
                    });
                } else {
                    //无更多数据，直接完成即可
                    srlCourseList.finishLoadMoreWithNoMoreData();
                }
            } else {
                // Re-enabled because an earlier empty or error state may have turned load-more
                // off.
                srlCourseList.setEnableLoadMore(true);
                // Page 1 replaces all rows; a later page appends and closes the footer. For
                // example, page 2 with 10 items brings two full pages to 20 rows.
                if (page == 1) {
                    courseListAdapter.setNewData(courseListByCollectionIdBean.getList());
                } else {
                    courseListAdapter.addData(courseListByCollectionIdBean.getList());
                    srlCourseList.finishLoadMore();
                }

            }
        } else if (caseId == RequestCode.USER_COLLECT) {
            //合集收藏
            if (detailBean == null) {
                return;
            }

            // The flip is based on the stored flag, not on the value sent. For example, a
            // collected count of 5 becomes 4, and an OperationEvent carrying the id, 0, 0, 4 and 2
            // is posted to "operation_list".
            if (detailBean.getIs_collect() == 1) {
                detailBean.setIs_collect(0);
                imgCollect.setSelected(false);
                detailBean.setCollect_count(detailBean.getCollect_count() - 1);
                tvCollectNum.setText(String.valueOf(detailBean.getCollect_count()));
                LiveEventBus.get("operation_list").post(new OperationEvent(detailBean.getId(), 0, 0, detailBean.getCollect_count(), 2));
            } else {
                detailBean.setIs_collect(1);
                imgCollect.setSelected(true);
                detailBean.setCollect_count(detailBean.getCollect_count() + 1);
                tvCollectNum.setText(String.valueOf(detailBean.getCollect_count()));
                LiveEventBus.get("operation_list").post(new OperationEvent(detailBean.getId(), 1, 0, detailBean.getCollect_count(), 2));
            }
        } else if (caseId == RequestCode.USER_FOLLOW) {
            //关注博主
            if (detailBean.getUser_info().getIs_follow() == 1) {
                detailBean.getUser_info().setIs_follow(0);
                tvFollow.setSelected(false);
                tvFollow.setText("+ 关注");
                tvFollow.setTextColor(ResourceUtil.getColor(R.color.white));
                LiveEventBus.get("follow").post(new FollowEvent(detailBean.getUser_info().getUid(), 0));
            } else {
                detailBean.getUser_info().setIs_follow(1);
                tvFollow.setSelected(true);
                tvFollow.setText("已关注");
                tvFollow.setTextColor(ResourceUtil.getColor(R.color.red_fc4868));
                LiveEventBus.get("follow").post(new FollowEvent(detailBean.getUser_info().getUid(), 1));
            }
        }
    }

    @Override
    public void onCaseError(int caseId, String msg) {
        listHideState();
        ToastUtils.safeToast(msg);
        // A failed load-more rolls page back and closes the footer while keeping the rows already
        // shown. A failed first page shows the error with a retry callback.
        if (caseId == RequestCode.ERROR_COURSE_BY_ID) {
            //合集课程列表
            if (page > 1) {
                page--;
                srlCourseList.finishLoadMore();
                return;
            }
            listShowError(msg);
            //设置错误点击
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    getPresenter().requestCase(RequestCode.COURSE_BY_ID, new IDetailPresenter.DetailParams(detailBean.getId(), 1, page, 10));
                }
            });

        } else if (caseId == RequestCode.ERROR_USER_COLLECT) {
            //合集收藏/取消收藏
            imgCollect.setSelected(detailBean.getIs_collect() == 1);
            tvCollectNum.setText(String.valueOf(detailBean.getCollect_count()));
        } else if (caseId == RequestCode.ERROR_USER_FOLLOW) {
            // Writes the stored follow flag back and redraws the button's selected state and text
            // from it; the text color is not touched here.
            if (detailBean.getUser_info().getIs_follow() == 0) {
                detailBean.getUser_info().setIs_follow(0);
                tvFollow.setSelected(false);
                tvFollow.setText("+ 关注");
            } else {
                detailBean.getUser_info().setIs_follow(1);
                tvFollow.setSelected(true);
                tvFollow.setText("已关注");
            }
        }
    }

    public void listShowLoading() {
        // layoutStatus is only assigned in initView, hence the null guard.
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    /**
     * Shows a message in the status layout and also disables load-more, so paging cannot continue
     * under an error or empty state.
     */
    public void listShowError(String message) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(message);
        }

        if (srlCourseList != null) {
            srlCourseList.setEnableLoadMore(false);
        }
    }

    public void listHideState() {
        if (layoutStatus == null) {
            return;
        }

        layoutStatus.hideAll();
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.fragment_collection_intro;
    }

    private void initEvent() {
        // The observer is bound to the host activity's lifecycle, not the fragment's; with no
        // activity, no observer is registered.
        if (getActivity() == null) {
            return;
        }
        //关注事件
        LiveEventBus.get("follow", FollowEvent.class).observe(getActivity(), new Observer<FollowEvent>() {
            @Override
            public void onChanged(FollowEvent followEvent) {
                // Compares the string forms of both ids, so events for other authors are ignored.
                if (!String.valueOf(followEvent.getItemId()).equals(String.valueOf(detailBean.getUser_info().getUid())))
                    return;
                tvFollow.setSelected(followEvent.getStatus() == 1);
                tvFollow.setText(followEvent.getStatus() == 0 ? "+ 关注" : "已关注");
                tvFollow.setTextColor(ResourceUtil.getColor(followEvent.getStatus() == 0 ? R.color.white : R.color.red_fc4868));
                // Updating the bean makes the next follow tap send the opposite of this status.
                detailBean.getUser_info().setIs_follow(followEvent.getStatus());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any open lock dialog so it does not outlive the fragment.
        if (unlockDialog != null) {
            unlockDialog.cancel();
            unlockDialog = null;
        }
    }
}
