/*
 * Lists the course collections of one course type, ten per request, for a tab of the tower study
 * screen. `typeId` comes from the fragment's arguments, and the `page` field is shared by refresh,
 * load-more, the status-layout retries and the "retryCourseList` bus event. Each successful
 * response also updates the follow flag and the banner image. Tapping a collection opens it only
 * when that flag is 1. Otherwise a dialog offers to follow the tower, sending a logged-out user to
 * login first.
 */
package com.pridavan.hey_tower.modules.tower.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.common.base.mvp.BaseMvpFragment;
import com.common.bean.CourseListBean;
import com.common.data.helper.AccountHelper;
import com.common.glide.GlideUtil;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.util.ResourceUtil;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.dialog.AlertDialog;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.tower.activity.TowerAboutActivity;
import com.pridavan.hey_tower.modules.tower.activity.TowerCourseListActivity;
import com.pridavan.hey_tower.modules.tower.adapter.TowerStudyCourseListAdapter;
import com.pridavan.hey_tower.modules.tower.presenter.TowerStudyListPresenter;
import com.pridavan.hey_tower.modules.tower.view.TowerStudyListContract;

import java.util.ArrayList;

/**
 * @description 塔 学习
 */
public class TowerStudyCourseFragment extends BaseMvpFragment<TowerStudyListPresenter> implements TowerStudyListContract.View {
    /**
     * Adapter whose rows are replaced on page 1 and appended to on later pages.
     */
    private TowerStudyCourseListAdapter courseListAdapter;
    private int typeId;
    private CommonRefreshLayout srlCourseList;
    private AppCompatImageView imgCourse;
    /**
     * 1-based number of the page last requested; load-more raises it and a failed later page
     * lowers it again.
     */
    private int page = 1;
    private CommonRecyclerView rvCourseList;
    /**
     * Follow flag copied from each successful response; it is 0 until the first one arrives, so
     * taps before then show the follow dialog.
     */
    private int is_follow_tower;
    private HeyTowerStatusLayout layoutStatus;

    @Override
    public boolean useLazyFragment() {
        return true;
    }

    @Override
    public void initArguments() {
        super.initArguments();
        // Unlike the activities fragment, this does not check for null, so the fragment must be
        // created with arguments, as the study pager's adapter does.
        typeId = getArguments().getInt("type_id");
    }

    @Override
    public void initViewIds(View view) {
        srlCourseList = view.findViewById(R.id.srlCourseList);
        rvCourseList = view.findViewById(R.id.rvCourseList);
        imgCourse = view.findViewById(R.id.imgCourse);
        layoutStatus = view.findViewById(R.id.layoutStatus);
    }

    @Override
    public void initView(View view) {
        // Shows the loading overlay until the first response hides or replaces it.
        listShowLoading();
        mPresenter = new TowerStudyListPresenter();
        mPresenter.attachView(this);
        LinearLayoutManager manager = new LinearLayoutManager(requireContext());
        rvCourseList.setLayoutManager(manager);
        if (rvCourseList.getItemAnimator() != null) {
            // A zero change duration redraws changed rows without the default cross-fade.
            rvCourseList.getItemAnimator().setChangeDuration(0);
        }
        courseListAdapter = new TowerStudyCourseListAdapter(new ArrayList<>());
        rvCourseList.setAdapter(courseListAdapter);
        // Registered after the presenter exists, though the observer still creates one if it is
        // missing.
        initEvent();
    }


    private void initEvent() {
        // The observer is bound to the fragment's view lifecycle and is not registered while the
        // fragment is detached.
        if (getActivity() == null) {
            return;
        }
        // Posted by the study screen's retry handlers. Each course tab with a live view reloads
        // its own `typeId` at its current page.
        LiveEventBus.get("retryCourseList", String.class).observe(getViewLifecycleOwner(), s1 -> {
            if (mPresenter == null) {
                mPresenter = new TowerStudyListPresenter();
                mPresenter.attachView(this);
            }
            // Requests the current page, so a tab that had loaded later pages asks for its last
            // page, not page 1.
            mPresenter.course_collection_list(typeId, page, 10);
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if(mPresenter==null){
            mPresenter = new TowerStudyListPresenter();
            mPresenter.attachView(this);
        }
        // The first request uses page 1 unless paging has already moved it.
        mPresenter.course_collection_list(typeId, page, 10);
    }


    @Override
    public int getLayout() {
        return R.layout.fragment_tower_study_course;
    }


    @Override
    public void initListener() {
        super.initListener();
        srlCourseList.setOnRefreshListener(refreshLayout -> {
            page = 1;
            mPresenter.course_collection_list(typeId, page, 10);
            // The refresh indicator is stopped right after the request is issued, not when the
            // response arrives.
            srlCourseList.finishRefresh();
        });
        srlCourseList.setOnLoadMoreListener(refreshLayout -> {
            // The page is raised before the request; `onError` lowers it again if that page fails.
            page++;
            mPresenter.course_collection_list(typeId, page, 10);
            srlCourseList.finishLoadMore();
        });
        courseListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, final int position) {
                // The clicked row's bean is looked up by position in the adapter's current data.
                final CourseListBean.CourseCollectionListBean item = (CourseListBean.CourseCollectionListBean) adapter.getData().get(position);
                if (view.getId() == R.id.layoutCourse) {
                    // Uses the flag from the latest successful response, so the check can lag
                    // behind a follow done elsewhere until the list reloads.
                    if (is_follow_tower == 1) {
                        TowerCourseListActivity.open(getAttachContext(), item.getCourse_collection_id());
                    } else {
                        // The dialog asks whether to follow the tower now, since its courses can
                        // only be viewed after following.
                        AlertDialog.Builder.create()
                                .withMessageText("需要先关注该塔，才能查看塔内课程，是否现在关注？")
                                .withCallback(new AlertDialog.Callback() {
                                    @Override
                                    public void onAlertClicked(boolean ok) {
                                        if (ok) {
                                            // A logged-out user is sent to login and the tower
                                            // screen is not opened.
                                            if (!AccountHelper.getInstance().isLogin()) {
                                                LoginActivity.open(getAttachContext());
                                                return;
                                            }
                                            // Opens the about screen for the tower that
                                            // `AccountHelper` returns.
                                            TowerAboutActivity.open(AccountHelper.getInstance().getTower(), getActivity());
                                        }
                                    }
                                })
                                .build(getActivity())
                                .show();
                    }
                }
            }
        });
    }

    @Override
    public void onSuccess(CourseListBean bean) {
        // A null response changes nothing, so any loading overlay stays visible.
        if (bean != null) {
            listHideState();
            // The flag and the banner are refreshed on every successful page, including later
            // ones.
            is_follow_tower = bean.getIs_follow_tower();
            if (imgCourse != null) {
                // `imgCourse` is null-checked before use, unlike the status layout.
                GlideUtil.loadBannerImage(bean.getPractice().getCover_image(), imgCourse, 9);
            }
            if (bean.getCourse_collection_list().size() > 0) {
                if (page == 1) {
                    courseListAdapter.setNewData(bean.getCourse_collection_list());
                } else {
                    courseListAdapter.addData(bean.getCourse_collection_list());
                }
            } else {
                // An empty later page keeps the rows already loaded; an empty first page clears
                // them. The empty state appears only when nothing is loaded.
                if (page == 1) {
                    courseListAdapter.setNewData(null);
                }
                // Checked only for an empty response, so the empty state is never shown after a
                // non-empty one.
                if (courseListAdapter.getData().size() == 0) {
                    listShowError(ResourceUtil.getString(R.string.empty_message));
                    layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                        @Override
                        public void onStatusLayoutClicked() {
                            listShowLoading();
                            // The retry asks for the current page, which is 1 whenever the list is
                            // empty.
                            mPresenter.course_collection_list(typeId, page, 10);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onError(String msg) {
        // A failed later page keeps the loaded rows and steps the page back so loading more
        // retries it; otherwise the list is emptied so only the status message is shown.
        if (page > 1) {
            // For example, a failed page 3 sets `page` to 2 and shows no status, so the next
            // load-more asks for page 3 again.
            page--;
            return;
        }
        // Only a failed first page reaches here; its retry below asks for page 1 again.
        courseListAdapter.setNewData(null);
        listShowError(msg);
        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
            @Override
            public void onStatusLayoutClicked() {
                listShowLoading();
                mPresenter.course_collection_list(typeId, page, 10);
            }
        });
    }

    /**
     * Each status helper does nothing when the status layout was not found.
     */
    public void listShowLoading() {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }


    public void listShowError(String string) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(string);
        }
    }

    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }
}
