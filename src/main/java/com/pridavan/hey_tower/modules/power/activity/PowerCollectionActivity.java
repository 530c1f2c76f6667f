/*
 * Shows the user's collected items for one ability category as a paged two-column grid, with a
 * three-way sort toggle and a drop-down category list. initView asks the presenter for the
 * category list, and the ABILITY_LIST result picks the first category and requests its page 1.
 * After that, refresh, load-more, sort taps and category taps all send KNOWLEDGE_COLLECTION with
 * CollectionParams(abilityId, type, page, 10). Those fields are shared by the listeners and the
 * result handlers, and onCaseResult reads page to decide between replacing and appending. A status
 * layout overlays loading, empty and error states, and pull gestures stay off while an empty or
 * error message shows.
 */
package com.pridavan.hey_tower.modules.power.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obrirex.bean.AbilityListBean;
import com.obrirex.bean.CollectionListBean;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.HeyTowerItemDecoration;
import com.obrirex.view.recyclerview.MaxHeightRecyclerView;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.power.adapter.AbilityListAdapter;
import com.pridavan.hey_tower.modules.power.adapter.CollectionAdapter;
import com.pridavan.hey_tower.modules.power.presenter.IKnowledgePresenter;

import java.util.ArrayList;

/**
 * 我的收藏
 */
public class PowerCollectionActivity extends BaseCorePreloadActivity<IKnowledgePresenter> implements ICaseView {

    private CommonRefreshLayout srlCollectionList;
    private CommonRecyclerView rvCollection;
    private CollectionAdapter collectionAdapter;
    private HeyTowerStatusLayout layoutStatus;
    private MaxHeightRecyclerView rvTypeList;
    private AbilityListAdapter listAdapter;
    /**
     * Sort type sent with every collection request; it is changed only by the layoutNew tap, in
     * step with state.
     */
    private int type = 3; // 3:默认, 1:最新, 2:最热
    /**
     * True while the category drop-down is closed, so the next layoutType tap opens it; every path
     * that hides layoutSelected sets it back to true.
     */
    boolean isDown = true;
    /**
     * Reset to 1 by refresh, sort and category changes, and raised before each load-more;
     * onCaseResult compares it to 1 to choose setNewData or addData.
     */
    private int page = 1; //请求页码
    /**
     * The starting 1 is replaced by the first category's id once the category list arrives.
     */
    private int abilityId = 1;
    private AppCompatImageView imgDown, imgPositive;
    private LinearLayout layoutNew, layoutType;
    private AppCompatTextView tvCourseType, tvNew;
    private RelativeLayout layoutSelected;
    private CommonToolbar toolbar;
    /**
     * Position in the sort cycle: 0 pairs with type 3, 1 with type 1, and 2 with type 2.
     */
    private int state = 0;

    /**
     * Starts the screen with no extras, because all state is loaded from the presenter.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, PowerCollectionActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        StatusBarUtil.setStatusBarColor(PowerCollectionActivity.this, R.color.whiteffffff);
        StatusBarUtil.setLightStatusBar(PowerCollectionActivity.this, true, false);
    }

    @Override
    protected IKnowledgePresenter initPresenter() {
        return new IKnowledgePresenter(this);
    }

    @Override
    protected void initView() {
        imgPositive = findViewById(R.id.imgPositive);
        imgDown = findViewById(R.id.imgDown);
        tvCourseType = findViewById(R.id.tvCourseType);
        srlCollectionList = findViewById(R.id.srlCollectionList);
        rvCollection = findViewById(R.id.rvCollection);
        layoutStatus = findViewById(R.id.layoutStatus);
        rvTypeList = findViewById(R.id.rvTypeList);
        layoutNew = findViewById(R.id.layoutNew);
        layoutType = findViewById(R.id.layoutType);
        toolbar = findViewById(R.id.toolbar);
        tvNew = findViewById(R.id.tvNew);
        layoutSelected = findViewById(R.id.rlSelected);
        rvTypeList.setScrollBarDefaultDelayBeforeFade(0);
        rvTypeList.setScrollBarFadeDuration(0);
        rvCollection.setLayoutManager(new GridLayoutManager(this, 2));
        // The decoration's span count of 2 matches the GridLayoutManager's two columns, with 10dp
        // spacing between cells.
        rvCollection.addItemDecoration(new HeyTowerItemDecoration(2, SizeUtils.dp2px(10), true));
        rvTypeList.setLayoutManager(new LinearLayoutManager(this));
        collectionAdapter = new CollectionAdapter(new ArrayList<>());
        listAdapter = new AbilityListAdapter(new ArrayList<>());
        rvTypeList.setAdapter(listAdapter);
        rvCollection.setAdapter(collectionAdapter);
        // Listeners are attached only after both adapters exist, because initListener registers
        // child-click listeners on them.
        initListener();
        listShowLoading();
        // The collection request is not sent here; it waits for this category result so that it
        // can use a real abilityId.
        getPresenter().requestCase(RequestCode.ABILITY_LIST, null);
    }

    public void initListener() {
        //返回上级
        toolbar.setOnLeftClickListener(v -> finish());
        //刷新
        srlCollectionList.setOnRefreshListener(refreshLayout -> {
            // Pull-to-refresh restarts at page 1 and keeps the current category and sort type.
            page = 1;
            getPresenter().requestCase(RequestCode.KNOWLEDGE_COLLECTION, new IKnowledgePresenter.CollectionParams(abilityId, type, page, 10));
        });
        //加载更多
        srlCollectionList.setOnLoadMoreListener(refreshLayout -> {
            // The page is raised before the request; if the request fails, onCaseError lowers it
            // again.
            page++;
            getPresenter().requestCase(RequestCode.KNOWLEDGE_COLLECTION, new IKnowledgePresenter.CollectionParams(abilityId, type, page, 10));
        });
        //点击筛选
        layoutNew.setOnClickListener(v -> {
            // A sort change first closes the drop-down and resets its arrow and flag.
            ExViewUtil.hide(layoutSelected);
            imgDown.setSelected(false);
            isDown = true;
            listShowLoading();
            // The cycle runs from default (state 0) to newest (type 1), then hottest (type 2),
            // then back to default (type 3), and each tap reloads from page 1.
            if (state == 0) {
                tvNew.setText("最新");
                type = 1;
                state = 1;
                page = 1;
                imgPositive.setImageResource(R.drawable.content_ic_time);
                getPresenter().requestCase(RequestCode.KNOWLEDGE_COLLECTION, new IKnowledgePresenter.CollectionParams(abilityId, type, page, 10));
            } else if (state == 1) {
                tvNew.setText("最热");
                type = 2;
                state = 2;
                page = 1;
                imgPositive.setImageResource(R.drawable.content_ic_hot);
                getPresenter().requestCase(RequestCode.KNOWLEDGE_COLLECTION, new IKnowledgePresenter.CollectionParams(abilityId, type, page, 10));
            } else {
                tvNew.setText("默认");
                state = 0;
                type = 3;
                page = 1;
                imgPositive.setImageResource(R.drawable.content_ic_nor);
                getPresenter().requestCase(RequestCode.KNOWLEDGE_COLLECTION, new IKnowledgePresenter.CollectionParams(abilityId, type, page, 10));
            }
        });
        //一级类目筛选
        layoutType.setOnClickListener(v -> {
            // The same tap opens or closes the drop-down depending on isDown, and the arrow's
            // selected state mirrors it.
            if (isDown) {
                imgDown.setSelected(true);
                ExViewUtil.show(layoutSelected);
            } else {
                imgDown.setSelected(false);
                ExViewUtil.hide(layoutSelected);
            }
            isDown = !isDown;
        });
        // Tapping the drop-down's backing area closes it without changing the category.
        layoutSelected.setOnClickListener(v -> {
            imgDown.setSelected(false);
            ExViewUtil.hide(layoutSelected);
            isDown = true;
        });
        // Choosing a category stores its id, so later refreshes and load-mores use it, and then
        // reloads page 1.
        listAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            AbilityListBean.ListBean item = (AbilityListBean.ListBean) adapter.getData().get(position);
            if (view.getId() == R.id.layoutType) {
                abilityId = item.getId();
                // notifyDataSetChanged redraws every row so that the highlight moves to the new
                // selection.
                listAdapter.setSelPos(position);
                listAdapter.notifyDataSetChanged();
                tvCourseType.setText(item.getName());
                imgDown.setSelected(false);
                ExViewUtil.hide(layoutSelected);
                isDown = true;
                listShowLoading();
                // This reloads from page 1 with the newly chosen category id and the current sort type.
                page = 1;
                getPresenter().requestCase(RequestCode.KNOWLEDGE_COLLECTION, new IKnowledgePresenter.CollectionParams(item.getId(), type, page, 10));
            }
        });
        //点击跳转详情
        collectionAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Opens the detail screen for the tapped collection item's id.
            CollectionListBean.ListBean item = (CollectionListBean.ListBean) adapter.getData().get(position);
            CollectionDetailActivity.open(PowerCollectionActivity.this, item.getId());
        });
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_power_collection;
    }

    @Override
    public void onCaseResult(int requestCode, Object t) {
        // The status overlay is hidden for every result before the request code is checked.
        listHideState();
        if (requestCode == RequestCode.ABILITY_LIST) {
            AbilityListBean bean = (AbilityListBean) t;
            if (bean != null) {
                // If the category list is empty, no collection request is sent, so the grid stays
                // empty and no status message appears.
                if (bean.getList() != null && bean.getList().size() > 0) {
                    tvCourseType.setText(bean.getList().get(0).getName());
                    listAdapter.setNewData(bean.getList());
                    abilityId = bean.getList().get(0).getId();
                    getPresenter().requestCase(RequestCode.KNOWLEDGE_COLLECTION, new IKnowledgePresenter.CollectionParams(abilityId, type, page, 10));
                }
            }
        } else if (requestCode == RequestCode.KNOWLEDGE_COLLECTION) {
            CollectionListBean bean = (CollectionListBean) t;
            if (bean != null) {
                if (bean.getList() != null && bean.getList().size() > 0) {
                    // Gestures turned off by listShowError are turned back on, and the
                    // no-more-data mark is cleared, so load-more works again after an earlier end
                    // of list.
                    srlCollectionList.setEnableRefresh(true);
                    srlCollectionList.setEnableLoadMore(true);
                    srlCollectionList.resetNoMoreData();
                    if (page == 1) {
                        collectionAdapter.setNewData(bean.getList());
                        srlCollectionList.finishRefresh();
                    } else {
                        //加载更多
                        collectionAdapter.addData(bean.getList());
                        srlCollectionList.finishLoadMore();
                    }
                } else {
                    // An empty first page shows the empty message, clears stale items and arms
                    // tap-to-retry.
                    if (page == 1) {
                        srlCollectionList.finishRefresh();
                        listShowError(ResourceUtil.getString(R.string.empty_message));
                        if (collectionAdapter.getData().size() > 0) {
                            collectionAdapter.cleanRV();
                        }
                        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                            @Override
                            public void onStatusLayoutClicked() {
                                listShowLoading();
                                // The retry reads abilityId, type and page when the tap happens,
                                // not when the callback was set.
                                getPresenter().requestCase(RequestCode.KNOWLEDGE_COLLECTION, new IKnowledgePresenter.CollectionParams(abilityId, type, page, 10));
                            }
                        });
                        // Returning here skips finishLoadMoreWithNoMoreData, which applies only to
                        // later pages.
                        return;
                    }
                    // An empty later page marks the end of the list, and page keeps its raised
                    // value.
                    srlCollectionList.finishLoadMoreWithNoMoreData();
                }
            }
        }
    }

    @Override
    public void onCaseError(int requestCode, String err) {
        // Both indicators are stopped because the failed request could have been either a refresh
        // or a load-more.
        ToastUtils.safeToast(err);
        listHideState();
        srlCollectionList.finishRefresh();
        srlCollectionList.finishLoadMore();
        // Undoes the load-more increment; for example, if page 3 fails, page goes back to 2, and
        // the next load-more asks for 3 again.
        if (page > 1) {
            page--;
        }
        // Only this error code shows the overlay, clears the grid and sends the same request again
        // at once; other codes only show the toast.
        if (requestCode == RequestCode.ERROR_KNOWLEDGE_COLLECTION) {
            listShowError(err);
            if (collectionAdapter.getData().size() > 0) {
                collectionAdapter.cleanRV();
            }
            getPresenter().requestCase(RequestCode.KNOWLEDGE_COLLECTION, new IKnowledgePresenter.CollectionParams(abilityId, type, page, 10));
        }
    }

    // loading
    public void listShowLoading() {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            // The loading message is set to empty text before the spinner is shown.
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    // 异常或空数据
    public void listShowError(String msg) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(msg);
        }
        if (srlCollectionList != null) {
            // Pull gestures stay off while the overlay shows, until a non-empty result turns them
            // back on.
            srlCollectionList.setEnableRefresh(false);
            srlCollectionList.setEnableLoadMore(false);
        }
    }

    // 关闭状态
    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }
}
