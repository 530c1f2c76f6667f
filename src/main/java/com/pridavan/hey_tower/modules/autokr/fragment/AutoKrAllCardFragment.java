/*
 * Shows the user's learning cards as a paged list, filtered by quality and by star level, and
 * starts card combination from it. initView wires the views and adapters, then initData resets
 * both filters to their first entries and asks the presenter for page 1. Answers come back in
 * onCaseResult or onCaseError, keyed by RequestCode. The fields page, type, display_type and
 * is_synthesis make up every list request, while topType and isDown record which filter the single
 * dropdown shows and whether it is open. Combination takes two steps: a preview request opens
 * ComposeDialog, whose callback sends the combine request, after which the list reloads.
 */
package com.pridavan.hey_tower.modules.autokr.fragment;

import android.os.Bundle;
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
import com.obrirex.bean.CombinationCardPreBean;
import com.obrirex.bean.LearningCardListBean;
import com.obrirex.mvp.BaseFragment;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.dialog.ComposeDialog;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.HeyTowerItemDecoration;
import com.obrirex.view.recyclerview.MaxHeightRecyclerView;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.autokr.activity.AutoKrCardDetailActivity;
import com.pridavan.hey_tower.modules.autokr.adapter.AutoKrAllCardAdapter;
import com.pridavan.hey_tower.modules.autokr.presenter.AutoKrCardPresenter;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.power.adapter.AbilityListAdapter;

import java.util.ArrayList;
import java.util.List;

public class AutoKrAllCardFragment extends BaseFragment<AutoKrCardPresenter> implements ICaseView {

    private LinearLayout layoutType;
    private LinearLayout layoutNew;
    private RelativeLayout rlSelected;
    private HeyTowerStatusLayout layoutStatus;
    private AppCompatTextView tvExerciseType;
    private FrameLayout layoutContent;
    private AppCompatTextView tvNew;
    private AppCompatImageView imgDown;
    private AppCompatImageView imgType;
    private MaxHeightRecyclerView rvTypeList;
    private CommonRecyclerView rvAllCard;
    private CommonRefreshLayout srlAllCard;
    /**
     * 0 means the dropdown edits the quality filter (type, beanList2); 1 means it edits the star
     * filter (display_type, beanList1). It is read when an entry is chosen.
     */
    private int topType = 0;
    /**
     * True while the dropdown is closed, so the next header tap opens it. Every path that hides
     * the panel sets it back to true.
     */
    boolean isDown = true;
    /**
     * One-based page number. Load more increments it; initData and a filter change reset it to 1.
     */
    private int page = 1;
    /**
     * type holds the chosen quality id and display_type the chosen star id; initData sets both to
     * 0, the id of each list's "all" entry.
     */
    private int type, display_type;
    /**
     * beanList1 holds the star entries and beanList2 the quality entries; initData refills both.
     */
    private List<AbilityListBean.ListBean> beanList1 = new ArrayList<>();
    private List<AbilityListBean.ListBean> beanList2 = new ArrayList<>();

    private AbilityListAdapter listAdapter;
    private AutoKrAllCardAdapter mAdapter;

    private ComposeDialog composeDialog;

    /**
     * Sent with every list request; taken from the saved-state key "id", otherwise 0.
     */
    private int is_synthesis;

    @Override
    protected void initFrom(Bundle activityCreatedSavedInstanceState) {
        super.initFrom(activityCreatedSavedInstanceState);
        // Only a restored bundle sets the value; a fresh fragment keeps 0.
        if (activityCreatedSavedInstanceState != null) {
            is_synthesis = activityCreatedSavedInstanceState.getInt("id", 0);
        }
    }

    @Override
    protected AutoKrCardPresenter initPresenter() {
        return new AutoKrCardPresenter(this);
    }

    @Override
    protected void initView(View layoutRoot) {
        layoutType = (LinearLayout) layoutRoot.findViewById(R.id.layoutType);
        layoutNew = (LinearLayout) layoutRoot.findViewById(R.id.layoutNew);
        rlSelected = (RelativeLayout) layoutRoot.findViewById(R.id.rlSelected);
        layoutStatus = (HeyTowerStatusLayout) layoutRoot.findViewById(R.id.layoutStatus);
        tvExerciseType = (AppCompatTextView) layoutRoot.findViewById(R.id.tvExerciseType);
        layoutContent = (FrameLayout) layoutRoot.findViewById(R.id.layoutContent);
        tvNew = (AppCompatTextView) layoutRoot.findViewById(R.id.tvNew);
        imgDown = (AppCompatImageView) layoutRoot.findViewById(R.id.imgDown);
        imgType = (AppCompatImageView) layoutRoot.findViewById(R.id.imgType);
        rvTypeList = (MaxHeightRecyclerView) layoutRoot.findViewById(R.id.rvTypeList);
        rvAllCard = (CommonRecyclerView) layoutRoot.findViewById(R.id.rvAllCard);
        srlAllCard = (CommonRefreshLayout) layoutRoot.findViewById(R.id.srlAllCard);

        // The loading state shows before the first request; listHideState clears it when any
        // answer arrives.
        listShowLoading();

        // Pull-to-refresh is off. Paging goes only through load more, and full reloads go through
        // initData.
        srlAllCard.setEnableRefresh(false);

        listAdapter = new AbilityListAdapter(new ArrayList<>());
        mAdapter = new AutoKrAllCardAdapter(new ArrayList<>());

        // Layout managers and adapters are attached only while an activity is present; initData
        // still sends the first request either way.
        if (getActivity() != null) {
            rvAllCard.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvAllCard.addItemDecoration(new HeyTowerItemDecoration(1, SizeUtils.dp2px(7), true));

            rvTypeList.setLayoutManager(new LinearLayoutManager(getActivity()));
            // With no item animator, the notifyDataSetChanged after each selection redraws rows
            // without change animations.
            if (rvTypeList.getItemAnimator() != null) {
                rvTypeList.setItemAnimator(null);
            }
            rvTypeList.setScrollBarDefaultDelayBeforeFade(0);
            rvTypeList.setScrollBarFadeDuration(0);
            rvTypeList.setAdapter(listAdapter);

            rvAllCard.setAdapter(mAdapter);
        }

        // initData relies on listAdapter and the text views set above. initEvent registers the
        // reload observers, and initListener wires clicks and load more.
        initData();
        initEvent();
        initListener();
    }

    private void initData() {
        // Clearing before refilling stops repeat calls from duplicating entries; initData runs
        // again on both bus events and after a combine.
        if (beanList1 != null && beanList1.size() > 0) {
            beanList1.clear();
        }
        if (beanList2 != null && beanList2.size() > 0) {
            beanList2.clear();
        }

        beanList2.add(new AbilityListBean.ListBean(0, "全部品质"));
        beanList2.add(new AbilityListBean.ListBean(1, "普通"));
        beanList2.add(new AbilityListBean.ListBean(2, "良好"));
        beanList2.add(new AbilityListBean.ListBean(3, "优秀"));
        beanList2.add(new AbilityListBean.ListBean(4, "史诗"));
        beanList2.add(new AbilityListBean.ListBean(5, "传说"));

        beanList1.add(new AbilityListBean.ListBean(0, "全部星级"));
        beanList1.add(new AbilityListBean.ListBean(1, "1星"));
        beanList1.add(new AbilityListBean.ListBean(2, "2星"));
        beanList1.add(new AbilityListBean.ListBean(3, "3星"));

        // Both filters start on their first entry, whose id is 0.
        ExViewUtil.safeSetText(tvExerciseType, beanList2.get(0).getName());
        type = beanList2.get(0).getId();

        ExViewUtil.safeSetText(tvNew, beanList1.get(0).getName());
        display_type = beanList1.get(0).getId();

        // One adapter serves both lists, so the selected index carries over when the dropdown
        // switches between the star and quality lists.
        listAdapter.setSelPos(0);
        page = 1;
        // Page size is 10.
        getPresenter().requestCase(RequestCode.USER_LEARN_CARD_LIST, new AutoKrCardPresenter.LearningCardListParams(display_type, type, is_synthesis, page, 10));
    }


    private void initListener() {
        // page is raised before the request and is not lowered when a later page comes back empty
        // or fails.
        srlAllCard.setOnLoadMoreListener(refreshLayout -> {
            page++;
            getPresenter().requestCase(RequestCode.USER_LEARN_CARD_LIST, new AutoKrCardPresenter.LearningCardListParams(display_type, type, is_synthesis, page, 10));
        });

        // Opening loads beanList2 into the shared dropdown adapter and marks imgDown selected;
        // closing hides the panel.
        layoutType.setOnClickListener(v -> {
            topType = 0;
            imgType.setSelected(false);

            // The open/close choice rests on the shared isDown flag, not on which header opened
            // the panel, so a tap on either header while the panel is open closes it.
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

        // A tap on the panel area outside the list closes the dropdown, clears both arrows and
        // resets isDown.
        rlSelected.setOnClickListener(v -> {
            imgDown.setSelected(false);
            imgType.setSelected(false);
            ExViewUtil.hide(rlSelected);
            isDown = true;
        });

        // Same toggle as the quality header, but it loads beanList1 and drives imgType.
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

        // Choosing an entry updates only the filter picked by topType, keeps the other, and
        // restarts at page 1. Example: with topType 1, choosing id 2 sets display_type to 2,
        // leaves type unchanged and requests page 1.
        listAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            AbilityListBean.ListBean mBean = (AbilityListBean.ListBean) adapter.getData().get(position);
            if (view.getId() == R.id.layoutType) {
                listAdapter.setSelPos(position);
                listAdapter.notifyDataSetChanged();

                if (topType == 0) {
                    imgDown.setSelected(false);
                    type = mBean.getId();
                    tvExerciseType.setText(mBean.getName());
                } else {
                    imgType.setSelected(false);
                    tvNew.setText(mBean.getName());
                    display_type = mBean.getId();
                }
                ExViewUtil.hide(rlSelected);

                page = 1;
                isDown = true;
                getPresenter().requestCase(RequestCode.USER_LEARN_CARD_LIST, new AutoKrCardPresenter.LearningCardListParams(display_type, type, is_synthesis, page, 10));
            }
        });

        // Card rows: cardView opens the detail screen, and tvInto asks for a combination preview;
        // both do nothing without an attached context.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            LearningCardListBean.ListBean mBean = (LearningCardListBean.ListBean) adapter.getData().get(position);
            if (view.getId() == R.id.cardView) {
                // 查看卡片详情
                if (getAttachContext() == null)
                    return;
                // Opens the detail screen with the card id and 0.
                AutoKrCardDetailActivity.open(getAttachContext(), mBean.getId(), 0);
            } else if (view.getId() == R.id.tvInto) {
                // 合成卡片
                if (getAttachContext() == null)
                    return;
                // The answer arrives in the COMBINATION_CARD_PRE branch of onCaseResult.
                getPresenter().requestCase(RequestCode.COMBINATION_CARD_PRE, mBean.getId());
            }
        });
    }

    private void initEvent() {
        // Both events call initData, so the list returns to the default filters and page 1,
        // dropping any chosen filters.
        LiveEventBus.get("sub_card", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                initData();
            }
        });
        LiveEventBus.get("del_card", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // 合成之后重新获取数据
                initData();
            }
        });
    }

    @Override
    public void onCaseResult(int caseType, Object data) {
        // Runs for every answer type, including the combination answers.
        listHideState();
        if (caseType == RequestCode.USER_LEARN_CARD_LIST) { //全部卡片
            LearningCardListBean bean = (LearningCardListBean) data;
            if (bean != null) {
                // A non-empty page turns load more back on, since listShowError may have disabled
                // it, and clears any earlier no-more-data state.
                if (bean.getList() != null && bean.getList().size() > 0) {
                    srlAllCard.setEnableLoadMore(true);
                    srlAllCard.resetNoMoreData();
                    // Page 1 replaces the list; later pages append and close the pending
                    // load-more.
                    if (page == 1) {
                        mAdapter.setNewData(bean.getList());
                    } else {
                        mAdapter.addData(bean.getList());
                        srlAllCard.finishLoadMore();
                    }
                    // Returns before building the guide when the fragment has no activity.
                    if (getActivity() == null) return;
                    if (mAdapter.getData() != null && mAdapter.getData().size() > 0) {
                        // Posting defers the guide until after layout, so rvAllCard has a first
                        // child to highlight; the child count is checked again inside.
                        layoutContent.post(new Runnable() {
                            @Override
                            public void run() {
                                if (rvAllCard.getChildCount() > 0 && mAdapter.getData().size() > 0) {
                                    NewbieGuide.with(getActivity())
                                            .setLabel("autoKr_guide4")
                                            .alwaysShow(false)
                                            .addGuidePage(GuidePage.newInstance()
                                                    .addHighLight(rvAllCard.getChildAt(0), HighLight.Shape.ROUND_RECTANGLE, 10, 20, null)
                                                    .setLayoutRes(R.layout.autokr_guide4, R.id.layoutGuides)
                                                    .setEverywhereCancelable(false)
                                                    .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                                        @Override
                                                        public void onLayoutInflated(View view, Controller controller) {
                                                            LinearLayout layoutGuides = view.findViewById(R.id.layoutGuides);
                                                            layoutGuides.setOnClickListener(v -> {
                                                                controller.remove();
                                                                // Tapping the guide asks for a preview of the first
                                                                // card in this response; on a later page that is the
                                                                // first card of that page, not the top of the list.
                                                                getPresenter().requestCase(RequestCode.COMBINATION_CARD_PRE, bean.getList().get(0).getId());
                                                            });
                                                        }
                                                    })
                                            )
                                            .show();
                                }
                            }
                        });
                    }
                    // Returning here skips the empty-result handling below.
                    return;
                }

                // An empty answer on page 1 clears the list and shows the empty message with a
                // retry; on a later page it only marks that there is no more data.
                if (page == 1) {
                    if (mAdapter.getData().size() > 0) {
                        mAdapter.cleanRV();
                    }
                    listShowError(ResourceUtil.getString(R.string.empty_message));
                    // The retry repeats the request with the current filters and page.
                    layoutStatus.setCallback(() -> {
                        listShowLoading();
                        getPresenter().requestCase(RequestCode.USER_LEARN_CARD_LIST, new AutoKrCardPresenter.LearningCardListParams(display_type, type, is_synthesis, page, 10));
                    });
                } else {
                    srlAllCard.finishLoadMoreWithNoMoreData();
                }
            }
        } else if (caseType == RequestCode.COMBINATION_CARD_PRE) { //合成之前需要获取预览的合成结果数据
            CombinationCardPreBean bean = (CombinationCardPreBean) data;
            if (bean != null) {
                // A missing new card, or one with id 0, gets a toast and no dialog.
                if (bean.getNewCardInfo() == null || bean.getNewCardInfo().getId() == 0) {
                    ToastUtils.safeToast("合成的卡片正在赶制中，敬请期待~");
                } else if (getAttachContext() != null) {
                    composeDialog = new ComposeDialog(getAttachContext());
                    composeDialog.setBean(bean);
                    composeDialog.setCallBack(new ComposeDialog.CallBack() {
                        @Override
                        public void onItemClick(String type) {
                            // The type string chosen in the dialog is passed unchanged as the
                            // combine request's argument.
                            getPresenter().requestCase(RequestCode.COMBINATION_CARD, type);
                        }
                    });//合成弹框
                    composeDialog.show();
                }
            }
        } else if (caseType == RequestCode.COMBINATION_CARD) { // 合成之后去, 重新获取全部卡片列表
            ToastUtils.safeToast("合成成功");
            // Broadcasts del_card with an empty payload, then reloads the list here and dismisses
            // the dialog.
            LiveEventBus.get("del_card").post("");

            initData();
            if (composeDialog != null) {
                composeDialog.dismiss();
            }
        }
    }

    @Override
    public void onCaseError(int errorCode, String msg) {
        ToastUtils.safeToast(msg);
        // Only -61415 switches to the error layout with a retry. Other errors just show the toast.
        // The retry reuses the current page value, so a failed later page is asked for again.
        if (errorCode == RequestCode.ERROR_USER_LEARN_CARD_LIST) {
            // Ends any pending load-more; listShowError below also turns load more off.
            srlAllCard.finishLoadMore();
            listShowError(msg);
            layoutStatus.setCallback(() -> {
                listShowLoading();
                getPresenter().requestCase(RequestCode.USER_LEARN_CARD_LIST, new AutoKrCardPresenter.LearningCardListParams(display_type, type, is_synthesis, page, 10));
            });
        }
    }

    /**
     * 显示加载
     */
    public void listShowLoading() {
        // The null check covers calls made before initView has found the status layout.
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }


    /**
     * 显示错误
     */
    public void listShowError(String desc) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(desc);
        }
        // With load more off, paging stops while the error or empty state is shown; the next
        // non-empty page turns it back on.
        if (srlAllCard != null) {
            srlAllCard.setEnableLoadMore(false);
        }
    }

    /**
     * 隐藏状态
     */
    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.fragment_auto_kr_all_card;
    }
}
