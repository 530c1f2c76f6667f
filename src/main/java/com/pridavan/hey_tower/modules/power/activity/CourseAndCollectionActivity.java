/*
 * Lists the collections linked to one course id in pages of 10, loads more when the user scrolls
 * to the end, and opens a collection's detail screen on tap. initView shows the loading overlay
 * and requests page 1. onCaseResult and onCaseError hide the overlay, then fill or extend the
 * adapter and update the count in the title, or show an empty or error state that retries the
 * request when tapped. The page field is shared by the load-more listener, the result handler and
 * the retry callbacks, and each of them requests its current value. The screen slides in from the
 * bottom and slides out on finish, and the bottom layout's finish action also closes it.
 */
package com.pridavan.hey_tower.modules.power.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.CollectionListByCourseIdBean;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common_layout.BottomFinishLayout;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.HeyTowerItemDecoration;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.power.adapter.CourseAndCollectionAdapter;
import com.pridavan.hey_tower.modules.power.presenter.IDetailPresenter;

import java.util.ArrayList;

/**
 * 描述：课程关联的集合
 */
public class CourseAndCollectionActivity extends BaseCorePreloadActivity<IDetailPresenter> implements ICaseView {
    private CommonRecyclerView rvCollection;
    private AppCompatImageView imgOptions;
    private AppCompatTextView tvTitle;
    private AppCompatImageView imgBack;

    private CommonRefreshLayout srlCollectionList;
    private CourseAndCollectionAdapter collectionAdapter;
    private int id;
    /**
     * Page number of the latest request; starts at 1, is only incremented by load more, and
     * decides whether a result replaces or extends the list.
     */
    private int page = 1;

    @Override
    protected IDetailPresenter initPresenter() {
        return new IDetailPresenter(this);
    }


    BottomFinishLayout layoutBottom;
    private HeyTowerStatusLayout layoutStatus;

    /**
     * 跳转页面
     */
    public static void open(Activity activity, int id) {
        Intent intent = new Intent(activity, CourseAndCollectionActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
        // The slide-in here pairs with the slide-out applied in finish.
        activity.overridePendingTransition(R.anim.set_bottom_slide_in, 0);
    }

    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        id = intent.getIntExtra("id", 0);
    }

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setLightStatusBar(this, false, false);
    }

    @Override
    protected void initView() {
        layoutBottom = findViewById(R.id.layoutBottom);
        imgOptions = findViewById(R.id.imgOptions);
        tvTitle = findViewById(R.id.tvTitle);
        imgBack = findViewById(R.id.imgBack);
        srlCollectionList = findViewById(R.id.srlCollectionList);
        layoutStatus = findViewById(R.id.layoutStatus);
        rvCollection = findViewById(R.id.rvCollection);

        // The loading overlay is shown before the first request and hidden by either result
        // callback.
        listShowLoading();
        // Pull-to-refresh stays off; load more is turned on only by a non-empty result and turned
        // off again by listShowError.
        srlCollectionList.setEnableRefresh(false);
        collectionAdapter = new CourseAndCollectionAdapter(new ArrayList<>());
        rvCollection.setLayoutManager(new LinearLayoutManager(this));
        rvCollection.addItemDecoration(new HeyTowerItemDecoration(1, SizeUtils.dp2px(10f), true));
        rvCollection.setAdapter(collectionAdapter);
        initListener();
        // Asks for page 1 of this course id's collections, 10 per page.
        getPresenter().requestCase(RequestCode.COLLECTION_BY_ID, new IDetailPresenter.DetailParams(id, 1, page, 10));
    }


    private void initListener() {
        rvCollection.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false at the bottom and canScrollVertically(-1) is
                // false at the top. The flag becomes false at the top and true at the bottom. When
                // the list cannot scroll either way, the bottom check runs last and leaves it
                // true.
                boolean down = recyclerView.canScrollVertically(1);
                boolean top = recyclerView.canScrollVertically(-1);
                if (!top) {
                    layoutBottom.setFlag(false);
                }
                if (!down) {
                    layoutBottom.setFlag(true);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        imgOptions.setOnClickListener(v -> {
            // Posts an empty payload on the "operation_video" event; the subscribers decide what
            // happens.
            LiveEventBus.get("operation_video").post("");
        });

        //加载更多
        srlCollectionList.setOnLoadMoreListener(refreshLayout -> {
            // page is advanced before the request, so the result handler sees page > 1 and appends
            // instead of replacing.
            page++;
            getPresenter().requestCase(RequestCode.COLLECTION_BY_ID, new IDetailPresenter.DetailParams(id, 1, page, 10));
        });

        imgBack.setOnClickListener(view -> finish());

        collectionAdapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            // Row data is read by position from the adapter and cast to the list item type; only
            // clicks on layoutCollection navigate.
            CollectionListByCourseIdBean.ListBean listBean = (CollectionListByCourseIdBean.ListBean) baseQuickAdapter.getData().get(i);
            if (view.getId() == R.id.layoutCollection) {
                //跳转合集详情
                CollectionDetailActivity.open(this, listBean.getId());
            }

        });

        //下划关闭当前页面
        layoutBottom.setOnAlphaChangeListener(new BottomFinishLayout.onAlphaChangedListener() {
            @Override
            public void onAlphaChanged(float alpha) {

            }

            @Override
            public void onFinishAction() {
                // Closing through finish means this drag-to-close path also plays the slide-out
                // animation.
                finish();
            }

            @Override
            public void onTranslationYChanged(float transY) {

            }
        });
    }


    @Override
    public void onCaseResult(int requestCode, Object data) {
        if (requestCode == RequestCode.COLLECTION_BY_ID) {
            CollectionListByCourseIdBean listBean = (CollectionListByCourseIdBean) data;
            // The overlay is hidden before the null check, so a null result does not leave the
            // spinner showing.
            listHideState();
            if (listBean == null) return;
            if (listBean.getList() != null && listBean.getList().size() > 0) {
                // A non-empty page enables load more for the next scroll to the end.
                srlCollectionList.setEnableLoadMore(true);
                // The count is the number of collections in the list once this page is added. For
                // example, pages of 10 and then 3 show （13）.
                tvTitle.setText("副本关联合集（" + ((page == 1 ? 0 : collectionAdapter.getData().size()) + listBean.getList().size()) + "）");
                // Page 1 replaces the adapter data; later pages append and end the load-more
                // animation.
                if (page == 1) {
                    collectionAdapter.setNewData(listBean.getList());
                } else {
                    collectionAdapter.addData(listBean.getList());
                    srlCollectionList.finishLoadMore();
                }
            } else {
                // An empty first page shows the empty message with tap-to-retry; an empty later
                // page only ends the load-more animation, keeping the existing rows and title.
                if (page == 1) {
                    tvTitle.setText("副本关联合集（0）");
                    listShowError(ResourceUtil.getString(R.string.empty_message));
                    layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                        @Override
                        public void onStatusLayoutClicked() {
                            listShowLoading();
                            // This branch is only reached when page is 1, so the retry asks for
                            // the first page again.
                            getPresenter().requestCase(RequestCode.COLLECTION_BY_ID, new IDetailPresenter.DetailParams(id, 1, page, 10));
                        }
                    });
                } else {
                    srlCollectionList.finishLoadMore();
                }
            }

        }
    }

    @Override
    public void onCaseError(int requestCode, String msg) {
        ToastUtils.safeToast(msg);
        listHideState();
        // Failures come back with ERROR_COLLECTION_BY_ID, not the success code. For later pages
        // the load-more animation is ended first. Then, whatever the page, the title is reset to 0
        // and the error overlay with retry is shown.
        if (requestCode == RequestCode.ERROR_COLLECTION_BY_ID && page > 1) {
            srlCollectionList.finishLoadMore();
        }
        if (requestCode == RequestCode.ERROR_COLLECTION_BY_ID) {
            tvTitle.setText("副本关联合集（0）");
            listShowError(msg);
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    // The retry requests the current page value, which after a failed load more is
                    // the page that failed.
                    getPresenter().requestCase(RequestCode.COLLECTION_BY_ID, new IDetailPresenter.DetailParams(id, 1, page, 10));
                }
            });
        }
    }

    /**
     * 展示加载
     */
    public void listShowLoading() {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            // An empty loading message, so only the loading indicator shows.
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    /**
     * 展示错误页面信息
     */
    public void listShowError(String msg) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(msg);
        }
        if (srlCollectionList != null) {
            // Load more is turned off while an error or empty state is shown, so scrolling cannot
            // request further pages until a non-empty result turns it back on.
            srlCollectionList.setEnableLoadMore(false);
        }
    }

    /**
     * 隐藏全部状态
     */
    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }


    @Override
    public void finish() {
        super.finish();
        // The slide-out is applied after super.finish, and it runs for every close path here (the
        // back button, the drag-to-close action and any other finish call).
        overridePendingTransition(0, R.anim.set_bottom_slide_out);
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_course_and_collection;
    }
}
