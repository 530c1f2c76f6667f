/*
 * Shows a course collection: a header with name, thumbnail, intro, counts and subscribe state,
 * plus a paged list of its courses. Both are filled from each StudyCourseBean the presenter
 * delivers to onCaseResult. Pages of 10 are requested by page number: page 1 replaces the list and
 * later pages append. Pull-to-refresh, load-more, the submitTask event and status-layout retries
 * all drive the same courseList call. The status field mirrors the subscribe state on tvFollow: a
 * click sends the opposite state through CommonRequest, a success flips it, and an error redraws
 * the button from the unchanged value.
 */
package com.pridavan.hey_tower.modules.tower.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.common.base.mvp.BaseMvpActivity;
import com.common.base.mvp.ICaseView;
import com.common.bean.StudyCourseBean;
import com.common.contants.DataConstants;
import com.common.data.helper.AccountHelper;
import com.common.glide.GlideUtil;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.listener.EventListener;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.data.CommonRequest;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.publish.activity.PlusImgViewActivity;
import com.pridavan.hey_tower.modules.tower.adapter.TowerCourseListAdapter;
import com.pridavan.hey_tower.modules.tower.presenter.TowerCourseListPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TowerCourseListActivity extends BaseMvpActivity<TowerCourseListPresenter> implements ICaseView {
    private CommonToolbar toolbar;
    private AppCompatImageView imgDetail;
    private AppCompatTextView tvTitle;
    private AppCompatTextView tvFollow;
    private AppCompatTextView tvTime;
    private AppCompatTextView tvContentNum;
    private AppCompatTextView tvWatchNum;
    private AppCompatTextView tvAddNum;
    private HeyTowerStatusLayout layoutStatus;
    private CommonRefreshLayout srlTagList;
    private CommonRecyclerView rvTagList;
    private AppCompatImageView imgBg;

    /**
     * Collection id sent with every list and subscribe request. It is replaced by intentId in
     * initView when that extra is non-zero.
     */
    private int id;
    private String data;
    private int intentId;
    /**
     * Subscribe state: 0 means not subscribed, and any other value means subscribed. It is set
     * from each list result and flipped on a subscribe success.
     */
    private int status;
    private TowerCourseListAdapter courseListAdapter;

    /**
     * Page number of the current or next courseList request; page 1 means the result replaces the
     * list rather than appending.
     */
    private int page = 1;
    private CommonRequest commonRequest;
    /**
     * Each -238 result replaces this list with the current thumbnail.
     */
    private List<String> headImgList = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.activity_tower_course_list;
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        StatusBarUtil.transparencyBar(this);
    }

    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        id = intent.getIntExtra("id", 0);
        data = intent.getStringExtra("payload");
        intentId = intent.getIntExtra("intentId", 0);
    }

    @Override
    public void initViewIds() {
        toolbar = findViewById(R.id.toolbar);
        imgDetail = findViewById(R.id.imgDetail);
        tvTitle = findViewById(R.id.tvTitle);
        tvFollow = findViewById(R.id.tvFollow);
        tvTime = findViewById(R.id.tvTime);
        tvContentNum = findViewById(R.id.tvContentNum);
        tvWatchNum = findViewById(R.id.tvWatchNum);
        tvAddNum = findViewById(R.id.tvAddNum);
        layoutStatus = findViewById(R.id.layoutStatus);
        srlTagList = findViewById(R.id.srlTagList);
        rvTagList = findViewById(R.id.rvTagList);
        imgBg = findViewById(R.id.imgBg);
    }


    @Override
    public void initView() {
        // The override happens before any request is sent, so every courseList and subscribe call
        // uses the overriding id.
        if (intentId != 0) {
            id = intentId;
        }
        mPresenter = new TowerCourseListPresenter();
        mPresenter.attachView(this);
        // The loading overlay stays until onCaseResult hides it or onCaseError replaces it with a
        // message.
        listShowLoading();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvTagList.setLayoutManager(layoutManager);
        courseListAdapter = new TowerCourseListAdapter(new ArrayList<>());
        rvTagList.setAdapter(courseListAdapter);
        commonRequest = new CommonRequest(this);
        // Bound to this activity's lifecycle. The reload starts again from page 1, so its items
        // replace the list.
        LiveEventBus.get("submitTask", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // The event can arrive while the presenter is still unset, so one is created and
                // attached here first.
                if (mPresenter == null) {
                    mPresenter = new TowerCourseListPresenter();
                    mPresenter.attachView(TowerCourseListActivity.this);
                }
                page = 1;
                mPresenter.courseList(id, page, 10);
            }
        });


    }

    @Override
    public void initListener() {
        super.initListener();
        toolbar.setOnLeftClickListener(v -> finish());
        srlTagList.setOnRefreshListener(refreshLayout -> {
            page = 1;
            mPresenter.courseList(id, page, 10);
            // finishRefresh runs right after the request is sent, without waiting for it. The list
            // itself changes later, in onCaseResult.
            srlTagList.finishRefresh();
        });
        srlTagList.setOnLoadMoreListener(refreshLayout -> {
            // Incremented before the request. It is stepped back if the request fails, but not if it
            // returns no items.
            page++;
            mPresenter.courseList(id, page, 10);
            srlTagList.finishLoadMore();
        });
        tvFollow.setOnClickListener(new EventListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login, and no subscribe request is made.
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(TowerCourseListActivity.this);
                } else {
                    // Sends the opposite of the current state: 1 when not subscribed, 0 when
                    // subscribed. The status field itself changes only when USER_SUBSCRIBE
                    // succeeds.
                    if (status == 0) {
                        commonRequest.userSubscribe("course_collection", 1, id);
                    } else {
                        commonRequest.userSubscribe("course_collection", 0, id);
                    }

                }
            }
        }));

        courseListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The tapped item's course id opens the detail screen on its first tab.
            StudyCourseBean.CourseListBean courseListBean = (StudyCourseBean.CourseListBean) adapter.getData().get(position);
            TowerCourseDetailActivity.open(TowerCourseListActivity.this, courseListBean.getCourse_id());
        });
        imgDetail.setOnClickListener(v -> {
            Intent intent = new Intent(this, PlusImgViewActivity.class);
            // headImgList is an ArrayList, so the cast to Serializable holds. The viewer opens at
            // index 0, its only image.
            intent.putExtra("img_list", (Serializable) headImgList);
            intent.putExtra("position", 0);
            intent.putExtra("publish", true);
            startActivity(intent);
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (mPresenter == null) {
            mPresenter = new TowerCourseListPresenter();
            mPresenter.attachView(this);
        }
        mPresenter.courseList(id, page, 10);

    }


    @Override
    public void onCaseResult(int code, Object result) {
        // Every result, whether a list or a subscribe result, first hides the loading or error
        // overlay.
        listHideState();
        if (code == DataConstants.COURSE_LIST) {
            StudyCourseBean beans = (StudyCourseBean) result;
            if (beans != null) {
                // Header fields are rewritten from every list page, including load-more pages, so
                // they follow the latest server values.
                tvTitle.setText(beans.getCourse_collection_name());
                imgBg.setAlpha(0.2f);
                headImgList.clear();
                headImgList.add(beans.getThumb_image());
                if (imgDetail != null)
                    GlideUtil.loadTagImage(beans.getThumb_image(), imgDetail, 8);
                if (imgBg != null)
                    GlideUtil.loadGrayscaleImage(this, beans.getThumb_image(), imgBg, 0);
                tvTime.setText(beans.getCollection_intro());
                tvContentNum.setText("内容数量" + beans.getCourse_count());
                tvAddNum.setText("订阅人数" + beans.getSubscribe_count());
                tvWatchNum.setText("浏览数量" + beans.getBrowse_count());
                // status follows the server value here, so the next tap toggles from it.
                status = beans.getIs_subscribe();
                if (beans.getIs_subscribe() == 0) {
                    tvFollow.setText("订阅");
                    tvFollow.setBackgroundResource(R.drawable.shape_bg_fffc4868_s20);
                } else {
                    tvFollow.setText("已订阅");
                    tvFollow.setBackgroundResource(R.drawable.shape_stroke_9f9f9f_r20);
                }
                // An empty page leaves the adapter unchanged. For example, if page 3 returns no
                // items, pages 1 and 2 stay shown and page remains 3.
                if (beans.getCourse_list().size() > 0) {
                    if (page == 1) {
                        courseListAdapter.setNewData(beans.getCourse_list());
                    } else {
                        courseListAdapter.addData(beans.getCourse_list());
                    }

                }
            }
            // This check runs even when beans is null. The empty overlay shows only when the
            // adapter holds nothing, and its retry re-requests the current page.
            if (courseListAdapter.getData().size() == 0) {
                listShowError(ResourceUtil.getString(R.string.empty_message));
                layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                    @Override
                    public void onStatusLayoutClicked() {
                        listShowLoading();
                        mPresenter.courseList(id, page, 10);
                    }
                });
            }

        } else if (code == DataConstants.USER_SUBSCRIBE) {
            // Reached after a subscribe request succeeds. The toggle follows the state before the
            // request: status 0 means the request subscribed, so status becomes 1.
            if (status == 0) {
                ToastUtils.showShort("订阅成功");
                status = 1;
                tvFollow.setText("已订阅");
                tvFollow.setBackgroundResource(R.drawable.shape_stroke_9f9f9f_r20);
            } else {
                status = 0;
                tvFollow.setBackgroundResource(R.drawable.shape_bg_fffc4868_s20);
                tvFollow.setText("订阅");
            }

        }
    }

    @Override
    public void onCaseError(int code, String msg) {
        // Every error, including a subscribe failure, shows its message on the status overlay.
        listShowError(msg);

        if (code == DataConstants.ERROR_COURSE_LIST) {
            // The failed page number is kept for the retry while page steps back. For example, if
            // load-more to page 3 fails, page becomes 2, so the next load-more asks for 3 again,
            // and tapping retry sets page to 3 and requests it directly.
            final int failedPage = page;
            // Page 1 is never decremented, so page stays at 1 or above.
            if (page > 1) {
                page--;
            }
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    page = failedPage;
                    mPresenter.courseList(id, page, 10);
                }
            });
        }
        if (code == DataConstants.ERROR_USER_SUBSCRIBE) {
            // The failed request left status unchanged, so the button is redrawn from it to match
            // the last known state.
            if (status == 0) {
                tvFollow.setBackgroundResource(R.drawable.shape_bg_fffc4868_s20);
                tvFollow.setText("订阅");
            } else {
                tvFollow.setText("已订阅");
                tvFollow.setBackgroundResource(R.drawable.shape_stroke_9f9f9f_r20);
            }
        }
    }


    public void listShowLoading() {
        // Each overlay helper does nothing when layoutStatus is null.
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    public void listShowError(String title) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(title);
        }
    }

    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }

    /**
     * Starts the screen with only an id extra. intentId then reads 0, and id is used as given.
     */
    public static void open(Context context, int id) {
        Intent intent = new Intent(context, TowerCourseListActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

}
