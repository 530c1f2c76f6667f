/*
 * Shows a paged list of fetter groups that can be filtered by star level, with a drop-down filter
 * panel above it. Loading starts in initView through initData, and again on login or casting-card
 * events. Each load sends the presenter the current filter id, page number and a page size of 10.
 * The presenter reports back through onCaseResult or onCaseError. Those methods use the shared
 * page field to decide whether to replace or append rows, and they switch between the list and a
 * status layout with retry.
 */
package com.pridavan.hey_tower.modules.autokr.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.AbilityListBean;
import com.obrirex.bean.FettersGroupListBean;
import com.obrirex.constants.UMEventBus;
import com.obrirex.mvp.BaseFragment;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.dialog.YokeEditDialog;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.HeyTowerItemDecoration;
import com.obrirex.view.recyclerview.MaxHeightRecyclerView;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.autokr.activity.YokeGroupEditActivity;
import com.pridavan.hey_tower.modules.autokr.adapter.AutoKrYokeListAdapter;
import com.pridavan.hey_tower.modules.autokr.presenter.AutoKrCardPresenter;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.power.adapter.AbilityListAdapter;

import java.util.ArrayList;
import java.util.List;

public class AutoKrYokeFragment extends BaseFragment<AutoKrCardPresenter> implements ICaseView {
    private LinearLayout layoutType;
    private AppCompatTextView tvExerciseType;
    private AppCompatImageView imgDown;
    private CommonRecyclerView rvYokeList;
    private CommonRefreshLayout srlYoke;
    private MaxHeightRecyclerView rvTypeList;
    private HeyTowerStatusLayout layoutStatus;
    private RelativeLayout rlSelected;
    private FrameLayout layoutContent;
    private AbilityListAdapter listAdapter;
    private AutoKrYokeListAdapter mAdapter;
    private YokeEditDialog editDialog;
    /**
     * type is the selected filter id sent with every request. page is the 1-based index that
     * onCaseResult reads to choose between replacing and appending rows, so it must be updated
     * before each request is made.
     */
    private int type, page = 1;

    @Override
    protected AutoKrCardPresenter initPresenter() {
        return new AutoKrCardPresenter(this);
    }

    @Override
    protected void initView(View view) {
        layoutType = (LinearLayout) view.findViewById(R.id.layoutType);
        tvExerciseType = (AppCompatTextView) view.findViewById(R.id.tvExerciseType);
        imgDown = (AppCompatImageView) view.findViewById(R.id.imgDown);
        rvYokeList = (CommonRecyclerView) view.findViewById(R.id.rvYokeList);
        srlYoke = (CommonRefreshLayout) view.findViewById(R.id.srlYoke);
        rvTypeList = (MaxHeightRecyclerView) view.findViewById(R.id.rvTypeList);
        layoutStatus = (HeyTowerStatusLayout) view.findViewById(R.id.layoutStatus);
        rlSelected = (RelativeLayout) view.findViewById(R.id.rlSelected);
        layoutContent = (FrameLayout) view.findViewById(R.id.layoutContent);
        listShowLoading();
        listAdapter = new AbilityListAdapter(new ArrayList<>());
        mAdapter = new AutoKrYokeListAdapter(new ArrayList<>());
        // Removing any item animator makes the selection redraw after notifyDataSetChanged happen
        // without an animation.
        if (rvTypeList.getItemAnimator() != null) {
            rvTypeList.setItemAnimator(null);
        }
        rvTypeList.setScrollBarDefaultDelayBeforeFade(0);
        rvTypeList.setScrollBarFadeDuration(0);
        rvTypeList.setLayoutManager(new LinearLayoutManager(getAttachContext()));
        rvTypeList.setAdapter(listAdapter);
        rvYokeList.setLayoutManager(new LinearLayoutManager(getAttachContext()));
        rvYokeList.addItemDecoration(new HeyTowerItemDecoration(1, SizeUtils.dp2px(10.0F), true));
        rvYokeList.setAdapter(mAdapter);
        initData();
        initListener();
        // Both observers are bound to the fragment view's lifecycle and reload the list from the
        // default filter on each event.
        LiveEventBus.get("login_success", String.class).observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String actionType) {
                initData();
            }
        });
        LiveEventBus.get("casting_card", String.class)
                .observe(getViewLifecycleOwner(), new Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                        initData();
                    }
                });
    }

    /**
     * Holds the filter options. The layoutType click handler passes this same list to listAdapter
     * each time the panel opens.
     */
    private List<AbilityListBean.ListBean> beanList2 = new ArrayList<>();

    /**
     * Rebuilds the filter options from scratch, so repeated calls never duplicate entries. Selects
     * entry 0 as the filter and requests page 1 with a page size of 10.
     */
    private void initData() {
        if (beanList2 != null && beanList2.size() > 0) {
            beanList2.clear();
        }
        beanList2.add(new AbilityListBean.ListBean(0, "全部星级"));
        beanList2.add(new AbilityListBean.ListBean(1, "一星"));
        beanList2.add(new AbilityListBean.ListBean(2, "二星"));
        beanList2.add(new AbilityListBean.ListBean(3, "三星"));
        // The label, type and selection all come from entry 0 (id 0). Setting page back to 1 makes
        // onCaseResult replace the list instead of appending to it.
        ExViewUtil.safeSetText(tvExerciseType, beanList2.get(0).getName());
        type = beanList2.get(0).getId();
        listAdapter.setSelPos(0);
        page = 1;
        getPresenter().requestCase(RequestCode.FETTERS_GROUP_LIST, new AutoKrCardPresenter.LearningCardSonListParams(type, page, 10));
    }

    private void initListener() {
        // A pull-to-refresh keeps the current filter and restarts from page 1.
        srlYoke.setOnRefreshListener(refreshLayout -> {
            page = 1;
            getPresenter().requestCase(RequestCode.FETTERS_GROUP_LIST, new AutoKrCardPresenter.LearningCardSonListParams(type, page, 10));
        });
        srlYoke.setOnLoadMoreListener(refreshLayout -> {
            // page is increased before the request. If the request fails, onCaseError lowers it
            // again. For example, if page 2 fails, page goes back to 1 and the next load-more asks
            // for page 2 again.
            page++;
            getPresenter().requestCase(RequestCode.FETTERS_GROUP_LIST, new AutoKrCardPresenter.LearningCardSonListParams(type, page, 10));
        });
        // isDown true means the panel is hidden, so the tap opens it. Otherwise the tap closes it.
        // The flag flips after either branch.
        layoutType.setOnClickListener(view -> {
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
        // Tapping the overlay only closes the panel. isDown is set to true so the next tap on
        // layoutType opens it again.
        rlSelected.setOnClickListener(view -> {
            imgDown.setSelected(false);
            ExViewUtil.hide(rlSelected);
            isDown = true;
        });
        // Only a click on an item child with id layoutType changes the filter. It stores the
        // chosen id and name, closes the panel and reloads from page 1.
        listAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            AbilityListBean.ListBean listBean = (AbilityListBean.ListBean) adapter.getData().get(position);
            int id = view.getId();
            if (id == R.id.layoutType) {
                listAdapter.setSelPos(position);
                listAdapter.notifyDataSetChanged();
                imgDown.setSelected(false);
                type = listBean.getId();
                tvExerciseType.setText(listBean.getName());
                isDown = true;
                ExViewUtil.hide(rlSelected);
                page = 1;
                getPresenter().requestCase(RequestCode.FETTERS_GROUP_LIST, new AutoKrCardPresenter.LearningCardSonListParams(type, page, 10));
            }

        });
        // A click on any registered child view of a group row opens the edit screen for that
        // group's id.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            FettersGroupListBean.ListBean listBean = (FettersGroupListBean.ListBean) adapter.getData().get(position);
            YokeGroupEditActivity.open(getAttachContext(), listBean.getId());

        });
        // If a dialog from an earlier tap exists, it is dismissed and dropped first, so at most
        // one edit dialog is held. The new dialog is filled from the title bean's name, intro and
        // icon.
        mAdapter.setCallBack((title, content, pos) -> {
            if (getAttachContext() == null) {
                return;
            }
            if (editDialog != null) {
                editDialog.dismiss();
                editDialog = null;
            }
            editDialog = new YokeEditDialog(getAttachContext());
            editDialog.setYokeName(title.getFetters_name());
            editDialog.setYokeIntro(title.getFetters_intro());
            editDialog.setYokeUrl(title.getFetters_icon());
            editDialog.show();
        });
    }

    @Override
    public void onCaseResult(int type, Object object) {
        listHideState();
        if (type == RequestCode.FETTERS_GROUP_LIST) {
            FettersGroupListBean bean = (FettersGroupListBean) object;
            if (bean != null) {
                if (bean.getList() != null && bean.getList().size() > 0) {
                    srlYoke.setEnableLoadMore(true);
                    srlYoke.setEnableRefresh(true);
                    srlYoke.resetNoMoreData();
                    // Page 1 replaces the adapter data and ends the refresh. A later page is
                    // appended and ends the load-more.
                    if (page == 1) {
                        mAdapter.setNewData(bean.getList());
                        srlYoke.finishRefresh();
                    } else {
                        mAdapter.addData(bean.getList());
                        srlYoke.finishLoadMore();
                    }
                    // The guide is built with NewbieGuide.with(getActivity()), so it is skipped
                    // when the fragment has no activity.
                    if (getActivity() == null) {
                        return;
                    }
                    if (mAdapter.getData() != null && mAdapter.getData().size() > 0) {
                        // Show the one-time guide on the second list item once the list is laid out
                        layoutContent.post(new Runnable() {
                            @Override
                            public void run() {
                                // The guide runs only after at least one row has been laid out and
                                // only when there are at least two items. It highlights child view
                                // 1, the second attached row.
                                if (rvYokeList.getChildCount() > 0) {
                                    if (mAdapter.getData().size() > 1) {
                                        NewbieGuide.with(getActivity())
                                                .setLabel("autoKr_yoke_guide1")
                                                .alwaysShow(false)
                                                .addGuidePage(GuidePage.newInstance()
                                                        .addHighLight(rvYokeList.getChildAt(1), HighLight.Shape.ROUND_RECTANGLE, 10, 20, null)
                                                        .setLayoutRes(R.layout.autokr_yoke_guide3, R.id.layoutGuides)
                                                        .setEverywhereCancelable(false)
                                                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                                            @Override
                                                            public void onLayoutInflated(View view, Controller controller) {
                                                                LinearLayout layoutGuides = view.findViewById(R.id.layoutGuides);
                                                                // A tap on the guide's layout removes the guide and
                                                                // opens the edit screen for the second item in the
                                                                // adapter data.
                                                                layoutGuides.setOnClickListener(view1 -> {
                                                                    controller.remove();
                                                                    YokeGroupEditActivity.open(getAttachContext(), mAdapter.getData().get(1).getId());
                                                                });
                                                            }
                                                        })).show();
                                    }
                                }
                            }
                        });
                    }
                } else {
                    // An empty result on page 1 clears any old rows and shows the empty message
                    // with a retry. An empty result on a later page only marks that there is no
                    // more data.
                    if (page == 1) {
                        srlYoke.finishRefresh();
                        if (mAdapter.getData().size() > 0) {
                            mAdapter.cleanRV();
                        }
                        listShowError(ResourceUtil.getString(R.string.empty_message));

                        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                            @Override
                            public void onStatusLayoutClicked() {
                                listShowLoading();
                                // The retry keeps the current page and filter.
                                // AutoKrYokeFragment.this.type is used because the parameter type
                                // hides the field.
                                getPresenter().requestCase(RequestCode.FETTERS_GROUP_LIST, new AutoKrCardPresenter.LearningCardSonListParams(AutoKrYokeFragment.this.type, page, 10));
                            }
                        });
                    } else {
                        srlYoke.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        }
    }

    @Override
    public void onCaseError(int type, String data) {
        listHideState();
        ToastUtils.safeToast(data);
        srlYoke.finishRefresh();
        srlYoke.finishLoadMore();
        if (page > 1) {
            page--;
        }
        if (type == RequestCode.ERROR_FETTERS_GROUP_LIST) {
            listShowError(data);
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    // The retry after an error always starts again from page 1 with the current
                    // filter.
                    page = 1;
                    getPresenter().requestCase(RequestCode.FETTERS_GROUP_LIST, new AutoKrCardPresenter.LearningCardSonListParams(AutoKrYokeFragment.this.type, page, 10));
                }
            });
        }
    }

    /**
     * Guarded against a null layoutStatus, because it may be called before the views are bound.
     */
    public void listShowLoading() {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    /**
     * Besides showing the message, it turns off pull-to-refresh and load-more. The list then stays
     * inactive until onCaseResult receives a non-empty page and turns them back on.
     */
    public void listShowError(String msg) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(msg);
        }
        if (srlYoke != null) {
            srlYoke.setEnableLoadMore(false);
            srlYoke.setEnableRefresh(false);
        }
    }

    /**
     * Hides the loading or error status. onCaseResult and onCaseError both call this first, before
     * they handle the result.
     */
    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }

    /**
     * Starts as true, so the panel is closed. The first tap on layoutType opens it.
     */
    boolean isDown = true;

    @Override
    public void onResume() {
        super.onResume();
        // An analytics event is sent each time the fragment resumes, not only the first time.
        UMEventBus.getInstance().umEvent(getActivity(), "through_fetters");
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.fragment_auto_kr_yoke;
    }
}
