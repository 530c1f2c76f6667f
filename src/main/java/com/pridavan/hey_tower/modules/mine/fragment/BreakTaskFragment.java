/*
 * Shows a paged, filterable list of work items. On start it asks the presenter for the ability
 * list; the first ability's reply triggers a grade request, and the first grade's reply triggers
 * the first work-list page, each reply arriving in onCaseResult. The fields abilityId,
 * courseGradeId, comment_status and page are shared by every work-list request, so refresh,
 * load-more, dropdown picks and grade tag taps all rebuild WorkListParams from them with a page
 * size of 10. One dropdown serves both the ability filter and the review-status filter, switched
 * by topType, and an "updateList" event removes the matching item from the shown list.
 */
package com.pridavan.hey_tower.modules.mine.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.AbilityListBean;
import com.obrirex.bean.GradeListBean;
import com.obrirex.bean.WorkListBean;
import com.obrirex.database.AccountHelper;
import com.obrirex.event.DelContentEvent;
import com.obrirex.mvp.BaseFragment;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.HeyTowerItemDecoration;
import com.obrirex.view.recyclerview.MaxHeightRecyclerView;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.power.activity.TaskDetailActivity;
import com.pridavan.hey_tower.modules.power.adapter.AbilityListAdapter;
import com.pridavan.hey_tower.modules.power.adapter.AllCourseTagAdapter;
import com.pridavan.hey_tower.modules.power.adapter.PersonalTaskAdapter;
import com.pridavan.hey_tower.modules.power.presenter.ITaskPresenter;

import java.util.ArrayList;
import java.util.List;

public class BreakTaskFragment extends BaseFragment<ITaskPresenter> implements ICaseView {
    private LinearLayout layoutType;
    private LinearLayout layoutNew;
    private RelativeLayout rlSelected;
    private AppCompatTextView tvTaskType;
    private AppCompatTextView tvAll;
    private AppCompatImageView imgDown;
    private AppCompatImageView imgType;
    private CommonRecyclerView rvCourse;
    private CommonRecyclerView rvFlow;
    private CommonRefreshLayout srlCourseList;
    private HeyTowerStatusLayout layoutStatus;
    private AbilityListAdapter listAdapter;
    /**
     * Abilities from the server, filled once by the ABILITY_LIST reply and put back into the
     * dropdown each time the ability header opens it.
     */
    private List<AbilityListBean.ListBean> beanList1 = new ArrayList<>();
    /**
     * Fixed review-status options built in initData; each id is the comment_status value sent with
     * the request, and "all" (4) comes first so it is the default.
     */
    private List<AbilityListBean.ListBean> beanList2 = new ArrayList<>();
    private PersonalTaskAdapter taskAdapter;
    private MaxHeightRecyclerView rvTypeList;
    private AllCourseTagAdapter allCourseTagAdapter;
    /**
     * True means the next header tap opens the dropdown. Both headers toggle this one flag, so
     * opening with one header and then tapping the other closes the dropdown. A pick or a tap on
     * the backdrop sets it back to true.
     */
    boolean isDown = true;

    @Override
    protected ITaskPresenter initPresenter() {
        return new ITaskPresenter(this);
    }

    @Override
    protected void initView(View rootView) {
        layoutType = rootView.findViewById(R.id.layoutType);
        layoutNew = rootView.findViewById(R.id.layoutNew);
        rlSelected = rootView.findViewById(R.id.rlSelected);
        tvTaskType = rootView.findViewById(R.id.tvTaskType);
        tvAll = rootView.findViewById(R.id.tvAll);
        imgDown = rootView.findViewById(R.id.imgDown);
        imgType = rootView.findViewById(R.id.imgType);
        layoutStatus = rootView.findViewById(R.id.layoutStatus);
        rvTypeList = rootView.findViewById(R.id.rvTypeList);
        rvCourse = rootView.findViewById(R.id.rvCourse);
        rvFlow = rootView.findViewById(R.id.rvFlow);
        srlCourseList = rootView.findViewById(R.id.srlCourseList);
        // The loading overlay stays up until the first reply or error, because both onCaseResult
        // and onCaseError start by hiding it.
        listShowLoading();
        listAdapter = new AbilityListAdapter(new ArrayList<>());
        // Zero delay and zero fade duration make the dropdown's scrollbar vanish as soon as
        // scrolling stops.
        rvTypeList.setScrollBarDefaultDelayBeforeFade(0);
        rvTypeList.setScrollBarFadeDuration(0);
        rvTypeList.setLayoutManager(new LinearLayoutManager(getAttachContext()));
        rvTypeList.setAdapter(listAdapter);
        allCourseTagAdapter = new AllCourseTagAdapter(new ArrayList<>());
        // A span count of 1 with horizontal orientation gives a single row of grade tags that
        // scrolls sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getAttachContext(),1);
        gridLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvFlow.setLayoutManager(gridLayoutManager);
        rvFlow.setAdapter(allCourseTagAdapter);
        taskAdapter =  new PersonalTaskAdapter(new ArrayList<>());
        rvCourse.setLayoutManager(new LinearLayoutManager(getAttachContext()));
        rvCourse.addItemDecoration(new HeyTowerItemDecoration(1, SizeUtils.dp2px(10), true));
        rvCourse.setAdapter(taskAdapter);
        initData();
        // Must run after the three adapters are assigned above, since it registers click listeners
        // on each of them.
        initListener();

        // Tied to this fragment's lifecycle, so events stop arriving once the fragment is
        // destroyed.
        LiveEventBus.get("updateList", DelContentEvent.class).observe(this, new Observer<DelContentEvent>() {
            @Override
            public void onChanged(DelContentEvent event) {
              //删除对应的任务
              if(taskAdapter!=null && taskAdapter.getData().size()>0){
                  for (int i=0;i<taskAdapter.getData().size();i++){
                      // Rows are matched by work item id against the event's item id, and a match
                      // is removed from the adapter in place.
                      if(taskAdapter.getData().get(i).getId() == event.getItemId()){
                          taskAdapter.remove(i);
                      }
                  }
              }

            }
        });
    }
    private int abilityId; // 能力ID
    private int courseGradeId; // 课程ID
    private int comment_status; // 点评类型： 0) 待点评 1) 已点评 2) 只评分 3) 已评分 4) 全部

    private void initData() {
        // Starts the request chain ABILITY_LIST, then LEVEL_LIST, then WORK_LIST, each step sent
        // from onCaseResult when the previous reply is non-empty.
        getPresenter().requestCase(RequestCode.ABILITY_LIST, null);
        beanList2.add(new AbilityListBean.ListBean(4, "全部"));
        beanList2.add(new AbilityListBean.ListBean(0, "待点评"));
        beanList2.add(new AbilityListBean.ListBean(1, "已点评"));
        beanList2.add(new AbilityListBean.ListBean(2, "只评分"));
        beanList2.add(new AbilityListBean.ListBean(3, "已评分"));
        // Takes id 4 from the first option, so the first work-list request asks for every review
        // status.
        comment_status = beanList2.get(0).getId(); // 默认 全部
        tvAll.setText(beanList2.get(0).getName());
    }

    private void initListener() {
        srlCourseList.setOnRefreshListener(refresh -> {
            // Resetting to page 1 makes onCaseResult replace the list instead of appending to it.
            page = 1;
            getPresenter().requestCase(RequestCode.WORK_LIST, new ITaskPresenter.WorkListParams(abilityId, courseGradeId, comment_status, page, 10));
        });
        srlCourseList.setOnLoadMoreListener(loadmore -> {
            // The page is advanced before the request, so a successful reply with page above 1 is
            // appended; onCaseError steps it back on failure.
            page++;
            getPresenter().requestCase(RequestCode.WORK_LIST, new ITaskPresenter.WorkListParams(abilityId, courseGradeId, comment_status, page, 10));
        });
        // Ability header. The dropdown is refilled from beanList1 only when abilities have
        // arrived; otherwise it keeps whatever data it last held.
        layoutType.setOnClickListener(v -> {
            topType = 0;
            imgType.setSelected(false);
            if (isDown) {
                imgDown.setSelected(true);
                rlSelected.setVisibility(View.VISIBLE);
                if (beanList1.size() > 0) {
                    listAdapter.setNewData(beanList1);
                }
            } else {
                imgDown.setSelected(false);
                rlSelected.setVisibility(View.INVISIBLE);
            }
            isDown = !isDown;
        });
        // Tapping the backdrop closes the dropdown and resets isDown, so the next header tap opens
        // it again.
        rlSelected.setOnClickListener(v -> {
            imgDown.setSelected(false);
            imgType.setSelected(false);
            rlSelected.setVisibility(View.INVISIBLE);
        isDown = true;
        });
        //点评状态选择
        layoutNew.setOnClickListener(v -> {
            // Review-status header. topType 1 makes the next dropdown pick change comment_status
            // instead of abilityId.
            topType = 1;
            imgType.setSelected(true);
            if (isDown) {
                imgType.setSelected(true);
                rlSelected.setVisibility(View.VISIBLE);
                listAdapter.setNewData(beanList2);
            } else {
                imgType.setSelected(false);
                rlSelected.setVisibility(View.INVISIBLE);
            }
            isDown = !isDown;
        });
        // Only taps on a row's layoutType child act. topType decides which filter the pick
        // changes; for example, picking "已点评" with topType 1 sets comment_status to 1 and shows
        // that label, then reloads page 1.
        listAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            AbilityListBean.ListBean bean = (AbilityListBean.ListBean) adapter.getData().get(position);
            if (view.getId() == R.id.layoutType) {
                page = 1;
                listAdapter.setSelPos(position);
                listAdapter.notifyDataSetChanged();
                rlSelected.setVisibility(View.INVISIBLE);
                if (topType == 0) {
                    tvTaskType.setText(bean.getName());
                    //  切换能力之后 课程选择重新设置为第一个
                    abilityId = bean.getId();
                    // A new ability resets the grade to the first tag. With tags of ids 5 and 7
                    // and 7 selected, courseGradeId becomes 5 and the highlight moves to position
                    // 0.
                    if (allCourseTagAdapter.getData().size() > 0) {
                        courseGradeId = allCourseTagAdapter.getData().get(0).getId();
                        allCourseTagAdapter.setSelPos(0);
                        allCourseTagAdapter.notifyDataSetChanged();
                    }
                } else {
                    tvAll.setText(bean.getName());
                    comment_status = bean.getId();
                }
                imgDown.setSelected(false);
                rlSelected.setVisibility(View.INVISIBLE);
                isDown = true;
                // The overlay covers the list while the filtered first page loads.
                listShowLoading();
                getPresenter().requestCase(RequestCode.WORK_LIST, new ITaskPresenter.WorkListParams(abilityId, courseGradeId, comment_status, page, 10));
            }
        });
        allCourseTagAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A grade tag tap keeps the ability and status filters, changes only courseGradeId
                // and reloads from page 1.
                GradeListBean.ListBean bean = (GradeListBean.ListBean) adapter.getData().get(position);
                page = 1;
                courseGradeId = bean.getId();
                allCourseTagAdapter.setSelPos(position);
                allCourseTagAdapter.notifyDataSetChanged();
                listShowLoading();
                getPresenter().requestCase(RequestCode.WORK_LIST, new ITaskPresenter.WorkListParams(abilityId, courseGradeId, comment_status, page, 10));
            }
        });

        //跳转到 任务详情
        taskAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                // Viewing details needs a login; a user who is not logged in is sent to the login
                // screen and the tap goes no further.
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(getAttachContext());
                    return;
                }
                WorkListBean.ListBean listBean   =   ((WorkListBean.ListBean) adapter.getData().get(i));
                TaskDetailActivity.open(getAttachContext(), listBean.getId(),false);

            }
        });
    }

    /**
     * Current 1-based page of the work list, shared by refresh, load-more, filter changes and the
     * retry callback.
     */
    private int page = 1;
    private int topType = 0; // 0 - 能力列表， 1 - 全部状态列表

    @Override
    public void onCaseResult(int code, Object data) {
        // Runs for every reply code, so the overlay is hidden before the branch decides what to
        // show.
        listHideState();
        switch (code) {
            case RequestCode.ABILITY_LIST:
                AbilityListBean abilityListBean = (AbilityListBean) data;
                if (abilityListBean != null) {
                    if (abilityListBean.getList() != null && abilityListBean.getList().size() > 0) {
                        // The first ability is preselected both in the header label and in
                        // abilityId.
                        tvTaskType.setText(abilityListBean.getList().get(0).getName());
                        beanList1.addAll(abilityListBean.getList());
                        listAdapter.setNewData(abilityListBean.getList());

                        abilityId = abilityListBean.getList().get(0).getId();  //选择第一个能力
                        // The grade request is only sent when abilities are non-empty, so a null
                        // or empty ability list ends the chain and no work list loads.
                        getPresenter().requestCase(RequestCode.LEVEL_LIST, null);
                    }
                }

                break;
            case RequestCode.LEVEL_LIST:
                GradeListBean gradeListBean = (GradeListBean) data;
                if (gradeListBean != null) {
                    if (gradeListBean.getList() != null && gradeListBean.getList().size() > 0) {
                        courseGradeId = gradeListBean.getList().get(0).getId();  //选择第一个课程
                        // The decoration is built from the number of grade tags returned.
                        rvFlow.addItemDecoration(new HeyTowerItemDecoration(gradeListBean.getList().size(), SizeUtils.dp2px(10), true));
                        allCourseTagAdapter.setNewData(gradeListBean.getList());
                        // The first work-list request goes out only after both abilityId and
                        // courseGradeId have been set from their first entries.
                        getPresenter().requestCase(RequestCode.WORK_LIST, new ITaskPresenter.WorkListParams(abilityId, courseGradeId, comment_status, page, 10));
                    } else {
                        // With no grades the tag row is hidden and no work-list request is made.
                        rvFlow.setVisibility(View.GONE);
                    }
                }
                break;
            case RequestCode.WORK_LIST:
                WorkListBean listBean = (WorkListBean) data;
                if (listBean != null) {
                    if (listBean.getList() != null && listBean.getList().size() > 0) {
                        // A non-empty page turns refresh and load-more back on, which
                        // listShowError turns off, and clears any earlier no-more-data state.
                        srlCourseList.setEnableRefresh(true);
                        srlCourseList.setEnableLoadMore(true);
                        srlCourseList.resetNoMoreData();
                        if (page == 1) {
                            taskAdapter.setNewData(listBean.getList());
                            srlCourseList.finishRefresh();
                        } else {
                            taskAdapter.addData(listBean.getList());
                            srlCourseList.finishLoadMore();
                        }
                    } else {
                        // An empty first page shows the empty message over the list and clears old
                        // rows. A tap on the status layout retries with the same filters. An empty
                        // later page only marks that no more data exists.
                        if (page == 1) {
                            listShowError(ResourceUtil.getString(R.string.empty_message));
                            if (taskAdapter.getData().size() > 0) {
                                taskAdapter.cleanRV();
                            }
                            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                                @Override
                                public void onStatusLayoutClicked() {
                                    listShowLoading();
                                    getPresenter().requestCase(RequestCode.WORK_LIST, new ITaskPresenter.WorkListParams(abilityId, courseGradeId, comment_status, page, 10));
                                }
                            });
                        } else {
                            srlCourseList.finishLoadMoreWithNoMoreData();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onCaseError(int code, String message) {
        // Errors hide the overlay and show the message. A failed work list (-2272) finishes the
        // refresh layout, and a failed load-more steps the page counter back.
        listHideState();
        // Example: a load-more from page 2 to 3 fails, page goes back to 2, so the next load-more
        // asks for page 3 again.
        if (code == RequestCode.ERROR_WORK_LIST) {
            if (page > 1) {
                page--;
                srlCourseList.finishLoadMore();
            } else {
                srlCourseList.finishRefresh();
            }
        }
        // Every error code ends in a toast, including those that do not touch the refresh layout.
        ToastUtils.safeToast(message);
    }

    /**
     * Each of these helpers checks layoutStatus for null, so a call made before the views are
     * bound does nothing.
     */
    public void listShowLoading() {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    /**
     * Pull-to-refresh and load-more are disabled while the status message shows, and stay off
     * until a non-empty work-list reply re-enables them.
     */
    public void listShowError(String msg) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(msg);
        }
        if (srlCourseList != null) {
            srlCourseList.setEnableLoadMore(false);
            srlCourseList.setEnableRefresh(false);
        }
    }

    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }


    @Override
    public int onCreateViewLayoutId() {
        // The layout must contain every view id looked up in initView.
        return R.layout.fragment_break_task;
    }
}
