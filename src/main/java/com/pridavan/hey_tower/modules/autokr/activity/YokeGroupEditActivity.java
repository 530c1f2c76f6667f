/*
 * Shows one yoke group's detail screen: a header, a horizontal strip of pre-drawn cards used for
 * casting, and a paged list of the user's submitted groups that can be filtered by review status.
 * initView binds the views and adapters, then initData sends three presenter requests keyed by
 * RequestCode, each carrying the group id. Results return through onCaseResult, which branches on
 * the action id, and failures return through onCaseError. The fields page, comment_status,
 * isCasting, pos and num are shared between the click listeners and these callbacks, so request
 * parameters are stored before a call and read back when its answer arrives. A successful cast
 * reloads the strip and the first list page and posts on the "casting_card" LiveEventBus channel.
 */
package com.pridavan.hey_tower.modules.autokr.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.AbilityListBean;
import com.obrirex.bean.CastingPreEjectBean;
import com.obrirex.bean.FettersGroupEditBean;
import com.obrirex.bean.FettersGroupToExamineListBean;
import com.obrirex.constants.UMEventBus;
import com.obrirex.glide.GlideUtil;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.dialog.AutoKrRuleDialog;
import com.obrirex.view.dialog.CastingDialog;
import com.obrirex.view.dialog.YokeEditDialog;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.HeyTowerItemDecoration;
import com.obrirex.view.recyclerview.MaxHeightRecyclerView;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.autokr.adapter.CastingPreListAdapter;
import com.pridavan.hey_tower.modules.autokr.adapter.YokeGroupMySubAdapter;
import com.pridavan.hey_tower.modules.autokr.presenter.AutoKrCardPresenter;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.power.adapter.AbilityListAdapter;

import java.util.ArrayList;
import java.util.List;

public class YokeGroupEditActivity extends BaseCorePreloadActivity<AutoKrCardPresenter> implements ICaseView {
    /**
     * Group id read from the "id" extra and sent with every presenter request; it is 0 when the
     * extra is missing.
     */
    private int id;

    private CommonToolbar toolbar;
    private AppCompatImageView imgCover;
    private AppCompatImageView imgDown;
    private AppCompatTextView tvYokeName;
    private AppCompatTextView tvLevel;
    private AppCompatTextView tvHint;
    private AppCompatTextView tvIntro;
    private AppCompatTextView tvGetPrice;
    private AppCompatTextView tvCasting;
    private MaxHeightRecyclerView rvTypeList;
    private AppCompatTextView tvCastingEdit;
    private AppCompatTextView tvExerciseType;
    private HeyTowerStatusLayout layoutStatus;
    private CommonRecyclerView rvCardList;
    private CommonRecyclerView rvCardGroup;
    private LinearLayout layoutType;
    private CommonRefreshLayout srlGroup;
    private RelativeLayout rlSelected;
    private LinearLayout layoutContent;

    /**
     * Starts the screen for the given group id, which travels under the "id" extra that initFrom
     * reads back.
     */
    public static void open(Context context, int id) {
        Intent intent = new Intent(context, YokeGroupEditActivity.class);
        intent.putExtra("id", id);

        context.startActivity(intent);

    }

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        StatusBarUtil.setStatusBarColor(this, R.color.whiteffffff);
        StatusBarUtil.setLightStatusBar(this, true, false);
    }

    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        id = intent.getIntExtra("id", 0);
    }


    @Override
    protected AutoKrCardPresenter initPresenter() {
        return new AutoKrCardPresenter(this);
    }

    /**
     * Views must be found before the adapters are attached, and initData and initListener run last
     * because both use the adapters created here.
     */
    @Override
    protected void initView() {
        toolbar = (CommonToolbar) this.findViewById(R.id.toolbar);
        imgCover = (AppCompatImageView) this.findViewById(R.id.imgCover);
        imgDown = (AppCompatImageView) this.findViewById(R.id.imgDown);
        tvYokeName = (AppCompatTextView) this.findViewById(R.id.tvYokeName);
        tvLevel = (AppCompatTextView) this.findViewById(R.id.tvLevel);
        tvHint = (AppCompatTextView) this.findViewById(R.id.tvHint);
        tvIntro = (AppCompatTextView) this.findViewById(R.id.tvIntro);
        tvGetPrice = (AppCompatTextView) this.findViewById(R.id.tvGetPrice);
        tvCasting = (AppCompatTextView) this.findViewById(R.id.tvCasting);
        rvTypeList = (MaxHeightRecyclerView) findViewById(R.id.rvTypeList);
        tvCastingEdit = (AppCompatTextView) this.findViewById(R.id.tvCastingEdit);
        tvExerciseType = (AppCompatTextView) this.findViewById(R.id.tvExerciseType);
        layoutStatus = (HeyTowerStatusLayout) this.findViewById(R.id.layoutStatus);
        rvCardList = (CommonRecyclerView) this.findViewById(R.id.rvCardList);
        rvCardGroup = (CommonRecyclerView) this.findViewById(R.id.rvCardGroup);
        layoutType = (LinearLayout) this.findViewById(R.id.layoutType);
        srlGroup = (CommonRefreshLayout) this.findViewById(R.id.srlGroup);
        rlSelected = (RelativeLayout) this.findViewById(R.id.rlSelected);
        layoutContent = (LinearLayout) this.findViewById(R.id.layoutContent);

        // The loading overlay covers the list area until the first list result or error reaches
        // listHideState.
        listShowLoading();

        // Pull-to-refresh stays off and only load-more is used; load-more is switched on only once
        // a list page with items arrives.
        srlGroup.setEnableRefresh(false);
        abilityListAdapter = new AbilityListAdapter(new ArrayList<>());
        groupMySubAdapter = new YokeGroupMySubAdapter(new ArrayList<>());
        listAdapter = new CastingPreListAdapter(new ArrayList<>());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvCardList.setLayoutManager(linearLayoutManager);
        rvCardList.setAdapter(listAdapter);

        rvCardGroup.setLayoutManager(new LinearLayoutManager(this));
        // Rows in the submitted-group list are spaced with 10dp converted to pixels.
        rvCardGroup.addItemDecoration(new HeyTowerItemDecoration(1, SizeUtils.dp2px(10), true));
        rvCardGroup.setAdapter(groupMySubAdapter);

        rvTypeList.setLayoutManager(new LinearLayoutManager(this));
        rvTypeList.setScrollBarDefaultDelayBeforeFade(0);
        rvTypeList.setScrollBarFadeDuration(0);
        rvTypeList.setAdapter(abilityListAdapter);

        initData();
        initListener();
    }

    /**
     * Filter entries with ids 0 to 3 become the drop-down options, and entry 0 is preselected, so
     * the first list request asks for comment_status 0, page 1 and a page size of 10. The three
     * requests are independent, and each result is handled by its own branch of onCaseResult
     * whatever order they arrive in.
     */
    private void initData() {
        beanList.add(new AbilityListBean.ListBean(0, "全部"));
        beanList.add(new AbilityListBean.ListBean(1, "待审核"));
        beanList.add(new AbilityListBean.ListBean(2, "审核通过"));
        beanList.add(new AbilityListBean.ListBean(3, "审核失败"));

        ExViewUtil.safeSetText(tvExerciseType, beanList.get(0).getName());
        comment_status = beanList.get(0).getId();
        abilityListAdapter.setSelPos(0);

        this.getPresenter().requestCase(RequestCode.FETTERS_GROUP_EDIT, id);
        this.getPresenter().requestCase(RequestCode.CASTING_PRE, id);
        this.getPresenter().requestCase(RequestCode.FETTERS_GROUP_EXAMINE_LIST, new AutoKrCardPresenter.FettersGroupParams(id, comment_status, page, 10));
    }

    /**
     * One-based page of the submitted-group list. It is incremented before a load-more request,
     * reset to 1 on a filter change, a cast success or an error retry, and stepped back after a
     * failed load-more.
     */
    private int page = 1;
    /**
     * Id of the selected filter entry, sent with every list request.
     */
    private int comment_status;// 状态
    /**
     * True while the filter drop-down is closed, meaning the next tap on layoutType opens it.
     */
    boolean isDown = true;
    private AbilityListAdapter abilityListAdapter;
    private YokeGroupMySubAdapter groupMySubAdapter;
    private CastingPreListAdapter listAdapter;
    /**
     * Copied from the latest CASTING_PRE result. A value of 0 blocks the cast button, and it stays
     * 0 until that result arrives.
     */
    private int isCasting;
    private YokeEditDialog editDialog;
    /**
     * Position and more_count of the strip item last tapped for alternatives, stored when
     * CASTING_PRE_EJECT is requested and handed to CastingDialog when its answer comes back.
     */
    private int pos;
    private int num;

    private void initListener() {
        this.toolbar.setOnLeftClickListener((v) -> finish());
        // The page is advanced before the request so it asks for the next page; for example, page
        // 1 becomes 2 and page 2 is requested with size 10. If that request fails, onCaseError
        // steps page back to 1.
        this.srlGroup.setOnLoadMoreListener(refreshLayout -> {
            page++;
            this.getPresenter().requestCase(RequestCode.FETTERS_GROUP_EXAMINE_LIST, new AutoKrCardPresenter.FettersGroupParams(id, comment_status, page, 10));
        });
        // The cast request sends the card_info id of every strip item in strip order, joined by
        // listToString; for example, ids 12, 7 and 30 become "12,7,30". An empty strip sends an
        // empty string.
        tvCasting.setOnClickListener((v) -> {

            if (isCasting == 0) {
                ToastUtils.safeToast("还不符合铸造要求！");
                return;
            }
            ArrayList<Integer> fettersArrayList = new ArrayList<>();
            if (listAdapter != null && listAdapter.getData().size() > 0) {
                for (int i = 0; i < listAdapter.getData().size(); i++) {
                    fettersArrayList.add(listAdapter.getData().get(i).getCard_info().getId());
                }
            }

            this.getPresenter().requestCase(RequestCode.CASTING, new AutoKrCardPresenter.CastingParams(id, listToString(fettersArrayList)));
        });
        tvCastingEdit.setOnClickListener((v) -> {
            autoKrRuleDialog = new AutoKrRuleDialog(this);
            autoKrRuleDialog.setType(2);
            autoKrRuleDialog.show();
        });
        // Opening shows the rlSelected overlay and reloads the filter options into the adapter,
        // while closing only hides the overlay. isDown is flipped after either branch.
        layoutType.setOnClickListener((v) -> {
            if (isDown) {
                imgDown.setSelected(true);
                ExViewUtil.show(rlSelected);
                if (beanList.size() > 0) {
                    abilityListAdapter.setNewData(beanList);
                }
            } else {
                imgDown.setSelected(false);
                ExViewUtil.hide(rlSelected);
            }

            isDown = !isDown;
        });
        // A tap on the overlay outside the options closes it and resets isDown, so the next header
        // tap opens the drop-down again.
        rlSelected.setOnClickListener((v) -> {
            imgDown.setSelected(false);
            ExViewUtil.hide(rlSelected);
            isDown = true;
        });
        // Choosing an option moves the highlight, updates the label and comment_status, and closes
        // the drop-down. It then restarts at page 1 behind the loading overlay, so onCaseResult
        // replaces the rows instead of appending them.
        abilityListAdapter.setOnItemChildClickListener((base, view, position) -> {
            AbilityListBean.ListBean bean = abilityListAdapter.getData().get(position);
            if (view.getId() == R.id.layoutType) {
                abilityListAdapter.setSelPos(position);
                abilityListAdapter.notifyDataSetChanged();
                imgDown.setSelected(false);
                comment_status = bean.getId();
                tvExerciseType.setText(bean.getName());
                ExViewUtil.hide(rlSelected);
                page = 1;
                isDown = true;
                listShowLoading();
                this.getPresenter().requestCase(RequestCode.FETTERS_GROUP_EXAMINE_LIST, new AutoKrCardPresenter.FettersGroupParams(id, comment_status, page, 10));
            }
        });
        listAdapter.setOnItemChildClickListener((base, view, pos) -> {

            CastingPreEjectBean.ListBean bean = (CastingPreEjectBean.ListBean) base.getData().get(pos);
            if (view.getId() == R.id.layoutContent) {
                // Items with more_count 0 have no alternatives, so no request is sent for them.
                if (bean.getMore_count() == 0) {//0的不处理
                    return;
                }


                ArrayList<Integer> fettersArrayList = new ArrayList<>();
                for (int i = 0; i < listAdapter.getData().size(); i++) {
                    fettersArrayList.add(listAdapter.getData().get(i).getCard_info().getId());
                }

                // The CASTING_PRE_EJECT result carries neither value, so the tapped position and
                // its count are kept here for onCaseResult to pass to CastingDialog.
                this.pos = pos;
                this.num = listAdapter.getData().get(pos).getMore_count();
                // The request carries the tapped card's id, its fetters_id, the group id, and the
                // comma-joined ids of all strip cards.
                this.getPresenter().requestCase(RequestCode.CASTING_PRE_EJECT, new AutoKrCardPresenter.CastingListParams(bean.getCard_info().getId(), bean.getFetters_id(), id, listToString(fettersArrayList)));
            } else if (view.getId() == R.id.imgYoke) {//绊牌
                editDialog = new YokeEditDialog(this);
                if (editDialog != null) {
                    editDialog.cancel();
                }
                // A new dialog is filled from fetters_info and shown only when that info is
                // present; otherwise the tap does nothing visible.
                editDialog = new YokeEditDialog(this);
                if (bean.getFetters_info() != null) {
                    editDialog.setYokeName(bean.getFetters_info().getName());
                    editDialog.setYokeIntro(bean.getFetters_info().getIntro());
                    editDialog.setYokeUrl(bean.getFetters_info().getIcon());
                    editDialog.show();
                }
            }
        });
        // Entries whose comment_status is 1, the id of the second filter option, only show a
        // toast. For other entries, a tap on tvPractice opens ProfitEditActivity and any other
        // child view opens YokeToExamineEditActivity, each with the entry id.
        groupMySubAdapter.setOnItemChildClickListener((base, view, position) -> {
            FettersGroupToExamineListBean.ListBean bean = (FettersGroupToExamineListBean.ListBean) base.getData().get(position);
            if (bean.getComment_status() == 1) {
                ToastUtils.safeToast("请耐心等待还在审核中哟~");
                return;
            }

            if (view.getId() == R.id.tvPractice) {//去操练
                ProfitEditActivity.open(this, bean.getId());
            } else {
                //去编辑
                YokeToExamineEditActivity.open(this, bean.getId());
            }

        });
    }

    @Override
    public void onCaseResult(int actionId, Object obj) {
        // This analytics event is sent with the group id for every result, before the action id is
        // checked.
        UMEventBus.getInstance().umEvent(this, "through_fetters_details", "fetters_details", id);

        // For a non-empty page, load-more is re-enabled and its no-more flag cleared; page 1
        // replaces the rows, while later pages append them and end the load-more animation.
        if (RequestCode.FETTERS_GROUP_EXAMINE_LIST == actionId) {//列表数据
            listHideState();
            FettersGroupToExamineListBean bean = (FettersGroupToExamineListBean) obj;
            if (bean != null) {
                if (bean.getList() != null && bean.getList().size() > 0) {
                    srlGroup.setEnableLoadMore(true);
                    srlGroup.resetNoMoreData();
                    //处理数据
                    if (page == 1) {
                        groupMySubAdapter.setNewData(bean.getList());
                    } else {
                        groupMySubAdapter.addData(bean.getList());
                        srlGroup.finishLoadMore();
                    }

                } else {
                    // An empty first page clears any stale rows, such as those left from the
                    // previous filter, and shows the empty message with tap-to-retry. An empty
                    // later page marks the end of the data.
                    if (page == 1) {
                        if (groupMySubAdapter.getData().size() > 0) {
                            groupMySubAdapter.cleanRV();
                        }
                        listShowError(ResourceUtil.getString(R.string.empty_message));

                        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                            @Override
                            public void onStatusLayoutClicked() {
                                listShowLoading();
                                // The retry reuses the current page, which is always 1 in this
                                // branch.
                                getPresenter().requestCase(RequestCode.FETTERS_GROUP_EXAMINE_LIST, new AutoKrCardPresenter.FettersGroupParams(id, comment_status, page, 10));

                            }
                        });
                    } else {
                        srlGroup.finishLoadMoreWithNoMoreData();
                    }
                }
            }

        } else if (RequestCode.FETTERS_GROUP_EDIT == actionId) {//头部数据
            // Header branch. Grade 1 hides the level and hint views, and any other grade shows its
            // number; for example, grade 3 sets the level text to "3".
            FettersGroupEditBean bean = (FettersGroupEditBean) obj;
            if (bean != null) {
                GlideUtil.loadGrayscaleImage(this, bean.getHead_image(), imgCover, 5);
                ExViewUtil.safeSetText(tvYokeName, bean.getName());
                ExViewUtil.safeSetText(tvIntro, bean.getIntro());
                ExViewUtil.safeSetText(tvGetPrice, "最高奖励" + bean.getHight_profit() + "积分");
                if (bean.getGrade() == 1) {
                    ExViewUtil.gone(tvLevel, tvHint);
                } else {
                    ExViewUtil.show(tvLevel, tvHint);
                    ExViewUtil.safeSetText(tvLevel, String.valueOf(bean.getGrade()));
                }


            }
        } else if (RequestCode.CASTING_PRE == actionId) {
            CastingPreEjectBean bean = (CastingPreEjectBean) obj;
            if (bean != null) {
                // The cast button's selected state mirrors is_casting == 1, and the same value is
                // stored in isCasting for the click check.
                tvCasting.setSelected(bean.getIs_casting() == 1 ? true : false);
                if (bean.getIs_casting() == 1) {

                    // Posting to layoutContent delays the guide until after layout, so the
                    // highlights can measure rvCardList and tvCasting. The fixed label with
                    // alwaysShow(false) makes NewbieGuide show it only the first time for that
                    // label.
                    layoutContent.post(new Runnable() {
                        @Override
                        public void run() {
                            NewbieGuide.with(YokeGroupEditActivity.this)
                                    .setLabel("autoKr_yoke_guide")
                                    .alwaysShow(false)
                                    .addGuidePage(GuidePage.newInstance()
                                            .addHighLight(rvCardList, HighLight.Shape.ROUND_RECTANGLE, 10, 20, null)
                                            .setLayoutRes(R.layout.autokr_yoke_guide1, R.id.tvGet)
                                            .setEverywhereCancelable(false)
                                            .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                                @Override
                                                public void onLayoutInflated(View view, Controller controller) {

                                                }
                                            }))
                                    .addGuidePage(GuidePage.newInstance()
                                            .addHighLight(tvCasting, HighLight.Shape.ROUND_RECTANGLE, 10, 20, null)
                                            .setLayoutRes(R.layout.autokr_yoke_guide2, R.id.tvGet2)
                                            .setEverywhereCancelable(false)
                                            .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                                @Override
                                                public void onLayoutInflated(View view, Controller controller) {
                                                    AppCompatTextView tvGet2 = view.findViewById(R.id.tvGet2);
                                                    tvGet2.setOnClickListener(view1 -> {
                                                        controller.remove();
                                                    });
                                                }
                                            }))

                                    .show();
                        }
                    });

                }
                isCasting = bean.getIs_casting();
                // The strip is replaced only by a non-empty list, so an empty result leaves the
                // previous cards in place.
                if (bean.getList() != null && bean.getList().size() > 0) {
                    //预抽
                    listAdapter.setNewData(bean.getList());

                }

            }

        } else if (RequestCode.CASTING_PRE_EJECT == actionId) {
            // CastingDialog gets the alternatives along with the stored pos and num. On a choice,
            // the item at pos is removed and the chosen bean, with its more_count updated, is
            // inserted at the same index, so the order is kept; for example, a choice at index 2
            // of a five-item strip stays at index 2.
            CastingPreEjectBean bean = (CastingPreEjectBean) obj;
            if (bean != null) {
                //更多
                dialog = new CastingDialog(this);
                dialog.setBean(bean);
                dialog.setPos(pos);
                dialog.setNum(num);
                dialog.setCallBack(new CastingDialog.CallBack() {
                    @Override
                    public void onItemClick(CastingPreEjectBean.ListBean moreBean, int pos, int more_count) {
                        if (listAdapter != null && listAdapter.getData().size() > 0) {
                            listAdapter.remove(pos);
                            moreBean.setMore_count(more_count);
                            listAdapter.addData(pos, moreBean);

                        }
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        } else if (RequestCode.CASTING == actionId) {//铸造
            // After a cast, the strip and the first list page are requested again and an empty
            // payload is posted on "casting_card" for other listeners.
            ToastUtils.safeToast("铸造成功！");
            this.getPresenter().requestCase(RequestCode.CASTING_PRE, id);
            page = 1;
            this.getPresenter().requestCase(RequestCode.FETTERS_GROUP_EXAMINE_LIST, new AutoKrCardPresenter.FettersGroupParams(id, comment_status, page, 10));
            LiveEventBus.get("casting_card").post("");

        }
    }

    private CastingDialog dialog;
    private AutoKrRuleDialog autoKrRuleDialog;

    @Override
    public void onCaseError(int actionId, String errorMsg) {
        listHideState();
        ToastUtils.safeToast(errorMsg);
        if (actionId == RequestCode.ERROR_FETTERS_GROUP_EXAMINE_LIST && page > 1) {
            page--;
            srlGroup.finishLoadMore();
        }
        if (actionId == RequestCode.ERROR_FETTERS_GROUP_EXAMINE_LIST) {
            listShowError(errorMsg);
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    page = 1;
                    getPresenter().requestCase(RequestCode.FETTERS_GROUP_EXAMINE_LIST, new AutoKrCardPresenter.FettersGroupParams(id, comment_status, page, 10));

                }
            });
        }
    }

    private List<AbilityListBean.ListBean> beanList = new ArrayList<>();

    /**
     * Makes the status layout visible with an empty loading message. The null check covers calls
     * made before initView has bound the view.
     */
    public void listShowLoading() {

        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    /**
     * Also disables load-more so paging cannot continue past an error or empty state; the next
     * non-empty list page enables it again.
     */
    public void listShowError(String msg) {

        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(msg);
        }
        if (srlGroup != null) {
            srlGroup.setEnableLoadMore(false);

        }
    }

    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }

    /**
     * Joins the values with commas and no trailing comma. A null list returns null, an empty list
     * returns "", and a null element is appended as "null" by StringBuilder; for example, [4, 9]
     * gives "4,9".
     */
    public String listToString(ArrayList<Integer> stringList) {
        if (stringList == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Integer string : stringList) {
            if (first) {
                first = false;
            } else {
                result.append(",");
            }
            result.append(string);
        }
        return result.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialogs are dismissed so their windows do not outlive the activity.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (autoKrRuleDialog != null) {
            autoKrRuleDialog.dismiss();
            autoKrRuleDialog = null;
        }
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_yoke_group_edit;
    }
}
