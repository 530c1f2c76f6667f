/*
 * Builds a knowledge screen from four independent sections: a banner carousel, a four-column icon
 * grid, a two-column collection list and a two-column recommended course list. initView binds the
 * views, shows the loading overlay and attaches empty adapters. initData then fires four presenter
 * requests, and their outcomes come back through onCaseResult or onCaseError keyed by request
 * code. Tap handlers pick a detail screen from type fields on the tapped item, and course and icon
 * taps require a logged-in account. Analytics page timing is started and ended on resume and
 * pause, and also on bus events raised when this tab is selected or left.
 */
package com.pridavan.hey_tower.modules.power.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.AppGridListBean;
import com.obrirex.bean.BannerBean;
import com.obrirex.bean.CollectionListBean;
import com.obrirex.bean.CourseListBean;
import com.obrirex.constants.UMEventBus;
import com.obrirex.database.AccountHelper;
import com.obrirex.mvp.BaseFragment;
import com.obrirex.mvp.NoneParam;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.NetworkUtils;
import com.obrirex.util.SizeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.cardview.CardView;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.HeyTowerItemDecoration;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.umeng.analytics.MobclickAgent;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.discover.activity.ActiveDetailActivity;
import com.pridavan.hey_tower.modules.discover.activity.DynamicDetailActivity;
import com.pridavan.hey_tower.modules.discover.activity.TagDetailActivity;
import com.pridavan.hey_tower.modules.discover.adpter.TrendBannerAdapter;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.market.activity.MarketingActivity;
import com.pridavan.hey_tower.modules.mine.activity.PersonalPageActivity;
import com.pridavan.hey_tower.modules.power.activity.CollectionDetailActivity;
import com.pridavan.hey_tower.modules.power.activity.CourseDetailActivity;
import com.pridavan.hey_tower.modules.power.activity.ExerciseDetailActivity;
import com.pridavan.hey_tower.modules.power.activity.PowerAllCourseActivity;
import com.pridavan.hey_tower.modules.power.activity.PowerCollectionActivity;
import com.pridavan.hey_tower.modules.power.activity.TaskDetailActivity;
import com.pridavan.hey_tower.modules.power.adapter.CollectionAdapter;
import com.pridavan.hey_tower.modules.power.adapter.CourseListAdapter;
import com.pridavan.hey_tower.modules.power.adapter.IconAdapter;
import com.pridavan.hey_tower.modules.power.presenter.IKnowledgePresenter;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;

/**
 * 知识库
 */
public class TowerKnowledgeFragment extends BaseFragment<IKnowledgePresenter> implements ICaseView {

    /**
     * Overlay for the loading spinner and the offline error with retry; the list* helpers swap its
     * visibility against layoutContent.
     */
    private HeyTowerStatusLayout layoutStatus;
    private LinearLayout layoutContent;

    private AppCompatTextView tvMoreCourse;
    private AppCompatTextView tvMoreCollection;
    /**
     * rvIconList gets mAdapter, rvCourseList gets collectionAdapter and rvRecommend gets
     * courseListAdapter, so the RecyclerView names do not match the data they hold.
     */
    private CommonRecyclerView rvIconList;
    private CommonRecyclerView rvCourseList;
    private CommonRecyclerView rvRecommend;
    private Banner bannerImg;

    /**
     * Section containers that onCaseResult makes visible only when their list is non-empty and
     * onCaseError hides when their request fails online.
     */
    private RelativeLayout rlCollection;
    private RelativeLayout rlRecommend;
    private CardView cardRecommend;

    /**
     * Each adapter starts empty and is filled later with setNewData, or setDatas for the banner,
     * when its request succeeds.
     */
    private IconAdapter mAdapter;
    private CollectionAdapter collectionAdapter;
    private CourseListAdapter courseListAdapter;

    private TrendBannerAdapter bannerAdapter;

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.fragment_tower_knowledge;
    }

    @Override
    protected IKnowledgePresenter initPresenter() {
        return new IKnowledgePresenter(this);
    }

    @Override
    protected void initView(View view) {
        layoutStatus = view.findViewById(R.id.layoutStatus);
        layoutContent = view.findViewById(R.id.layoutContent);
        tvMoreCourse = view.findViewById(R.id.tvMoreCourse);
        tvMoreCollection = view.findViewById(R.id.tvMoreCollection);
        rvIconList = view.findViewById(R.id.rvIconList);
        rvCourseList = view.findViewById(R.id.rvCourseList);
        rvRecommend = view.findViewById(R.id.rvRecommend);
        bannerImg = view.findViewById(R.id.bannerImg);

        rlCollection = view.findViewById(R.id.rlCollection);
        rlRecommend = view.findViewById(R.id.rlRecommend);
        cardRecommend = view.findViewById(R.id.cardRecommend);

        // The loading overlay goes up before any request is sent and stays until the first result
        // or error calls listHideState.
        listShowLoading();

        // The banner adapter and all three grid layout managers are built with the Activity as
        // context, so this setup runs only while the fragment is attached.
        if (getActivity() != null) {
            bannerImg.setIntercept(true);
            bannerImg.setIndicator(new RectangleIndicator(getActivity()));
            bannerAdapter = new TrendBannerAdapter(new ArrayList<>(), getActivity());
            // Passing the Activity as lifecycle observer ties the carousel to the Activity's
            // lifecycle rather than the fragment's.
            bannerImg.setAdapter(bannerAdapter)
                    .addBannerLifecycleObserver(getActivity());

            rvCourseList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            // The decoration is built for two spans with 10dp spacing, matching the two-column
            // grid it is added to.
            rvCourseList.addItemDecoration(new HeyTowerItemDecoration(2, SizeUtils.dp2px(10), true));
            rvRecommend.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            rvRecommend.addItemDecoration(new HeyTowerItemDecoration(2, SizeUtils.dp2px(10), true));

            rvIconList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        }
        // These adapters are created outside the null check, so each RecyclerView has an adapter
        // even when the Activity check above fails.
        collectionAdapter = new CollectionAdapter(new ArrayList<>());
        courseListAdapter = new CourseListAdapter(new ArrayList<>());
        mAdapter = new IconAdapter(new ArrayList<>());
        rvCourseList.setAdapter(collectionAdapter);
        rvRecommend.setAdapter(courseListAdapter);
        rvIconList.setAdapter(mAdapter);

        // initListener attaches click listeners to the adapters created just above, so it must run
        // after they exist.
        initData();
        initListener();

        if(getActivity() != null){
            // Both observers are bound to the view lifecycle, so they stop receiving once the
            // fragment's view is destroyed.
            LiveEventBus
                    .get("power_sel", Integer.class)
                    .observe(getViewLifecycleOwner(), new Observer<Integer>() {
                        @Override
                        public void onChanged(Integer integer) {
                            // Only the value 1 starts page timing; any other posted value is
                            // ignored.
                            if (integer == 1) {
                                MobclickAgent.onPageStart("TowerKnowledgeFragment");
                            }
                        }
                    });

            LiveEventBus
                    .get("power_no_sel", Integer.class)
                    .observe(getViewLifecycleOwner(), new Observer<Integer>() {
                        @Override
                        public void onChanged(Integer integer) {
                            if (integer == 1) {
                                MobclickAgent.onPageEnd("TowerKnowledgeFragment");
                            }
                        }
                    });
        }
    }

    /**
     * Sends all four section requests at once; it also serves as the retry action from the offline
     * error overlay.
     */
    private void initData() {
        // Each request code here matches a case in onCaseResult, which casts the result to that
        // section's bean type.
        getPresenter().requestCase(RequestCode.TREND_BANNER_LIST, new IKnowledgePresenter.BannerListParams(3, 0));
        getPresenter().requestCase(RequestCode.APP_GRID_LIST, NoneParam.get());
        getPresenter().requestCase(RequestCode.KNOWLEDGE_COLLECTION, new IKnowledgePresenter.CollectionParams(0, 3, 1, 2));
        getPresenter().requestCase(RequestCode.KNOWLEDGE_COURSE_LIST, new IKnowledgePresenter.RecommendParams(1, 0, 0, 2, 1, 8));
    }

    private void initListener() {
        tvMoreCourse.setOnClickListener(view -> PowerAllCourseActivity.open(getAttachContext()));
        tvMoreCollection.setOnClickListener(view -> PowerCollectionActivity.open(getAttachContext()));

        // Collection taps need no login; the clicked position indexes the adapter's current data
        // to find the id to open.
        collectionAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            CollectionListBean.ListBean bean = (CollectionListBean.ListBean) adapter.getData().get(position);
            CollectionDetailActivity.open(getAttachContext(),bean.getId());
        });

        // Course taps send logged-out users to LoginActivity instead of the detail screen.
        courseListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (!AccountHelper.getInstance().isLogin()) {
                LoginActivity.open(getAttachContext());
            } else {
                CourseListBean.ListBean bean = (CourseListBean.ListBean) adapter.getData().get(position);
                CourseDetailActivity.open(getAttachContext(), bean.getId(), 0);
            }
        });

        // Icons act only when source_type is 1. For example, source_type 1 with target_type 2 and
        // target_id 42 opens CourseDetailActivity for 42. Any other source_type or target_type
        // does nothing after the login check.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            AppGridListBean.ListBean bean = (AppGridListBean.ListBean) adapter.getData().get(position);
            if (!AccountHelper.getInstance().isLogin()) {
                LoginActivity.open(getAttachContext());
            } else {
                if (bean.getSource_type() == 1) {
                    if (bean.getTarget_type() == 1) {
                        PowerAllCourseActivity.open(getAttachContext());
                    } else if (bean.getTarget_type() == 2) {
                        CourseDetailActivity.open(getAttachContext(), bean.getTarget_id(), 0);
                    } else if (bean.getTarget_type() == 3) {
                        CollectionDetailActivity.open(getAttachContext(), bean.getTarget_id());
                    }
                }
            }
        });

        // The click is logged with the banner id before any navigation, so it counts even when the
        // tap leads nowhere.
        bannerAdapter.setOnBannerListener(new OnBannerListener<BannerBean.ListBean>() {
            @Override
            public void OnBannerClick(BannerBean.ListBean data, int position) {
                UMEventBus.getInstance().umEvent(getActivity(), "click_copyBanner", "copyBanner", data.getId());
                // A non-empty hyperlink takes priority and is opened as a generic VIEW intent;
                // target_type is read only when there is no link.
                if (!TextUtils.isEmpty(data.getHyperlink())) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(data.getHyperlink()));
                    startActivity(intent);
                } else {
                    if (getActivity() == null) {
                        return;
                    }
                    // target_type 1 deliberately navigates nowhere; the switch covers 2 through
                    // 10, and values outside that range also fall through with no action.
                    if (data.getTarget_type() == 1) {
                        return;
                    }
                    switch (data.getTarget_type()) {
                        case 2:
                            CourseDetailActivity.open(getActivity(), data.getTarget_id(), 0);
                            break;

                        case 3:
                            DynamicDetailActivity.open(getActivity(), data.getTarget_id(), false);
                            break;

                        case 4:
                            ActiveDetailActivity.open(getActivity(), data.getTarget_id());
                            break;

                        case 5:
                            PersonalPageActivity.open(getActivity(),data.getTarget_id());
                            break;

                        case 6:
                            CollectionDetailActivity.open(getActivity(), data.getTarget_id());
                            break;

                        case 7:
                            ExerciseDetailActivity.open(getActivity(), data.getTarget_id());
                            break;

                        case 8:
                            TaskDetailActivity.open(getActivity(), data.getTarget_id(), false);
                            break;

                        case 9:
                            TagDetailActivity.open(getActivity(), data.getTarget_id());
                            break;

                        case 10:
                            MarketingActivity.open(getActivity(), data.getTarget_id());
                            break;
                    }
                }
            }
        });

        bannerImg.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Sends a show event with the id of the banner now on screen each time the carousel
            // changes page.
            @Override
            public void onPageSelected(int position) {
                // Both guards return early when the fragment is detached or the adapter was never
                // created, so no event is sent then.
                if (getAttachContext() == null) {
                    return;
                }
                if (bannerAdapter == null) {
                    return;
                }
                UMEventBus.getInstance().umEvent(getAttachContext(), "show_copyBanner", "copyBanner", bannerAdapter.getData(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onCaseResult(int code, Object result) {
        // Every result hides the overlay, so the first response to arrive reveals the content
        // while the other sections may still be empty.
        listHideState();
        switch (code) {
            case RequestCode.TREND_BANNER_LIST:
                BannerBean bannerBean = (BannerBean) result;
                // A null or empty banner list leaves the carousel as it was.
                if (bannerBean != null && bannerBean.getList() != null && bannerBean.getList().size() > 0) {
                    // A lone banner has its show event sent here at load time. With more than one,
                    // show events come from onPageSelected as pages change.
                    if (bannerBean.getList().size() == 1) {
                        UMEventBus.getInstance().umEvent(getAttachContext(), "show_copyBanner", "copyBanner", bannerBean.getList().get(0).getId());
                    }
                    bannerAdapter.setDatas(bannerBean.getList());
                }
                break;

            case RequestCode.APP_GRID_LIST:
                AppGridListBean appGridListBean = (AppGridListBean) result;
                // As with every section, an empty grid list keeps the previous data and is not
                // treated as an error.
                if (appGridListBean != null && appGridListBean.getList() != null && appGridListBean.getList().size() > 0) {
                    mAdapter.setNewData(appGridListBean.getList());
                }
                break;

            case RequestCode.KNOWLEDGE_COLLECTION:
                CollectionListBean collectionListBean = (CollectionListBean) result;
                if (collectionListBean != null && collectionListBean.getList() != null && collectionListBean.getList().size() > 0) {
                    // The collection section is revealed only here, when at least one collection
                    // came back.
                    ExViewUtil.show(rlCollection);
                    collectionAdapter.setNewData(collectionListBean.getList());
                }
                break;

            case RequestCode.KNOWLEDGE_COURSE_LIST:
                CourseListBean courseListBean = (CourseListBean) result;
                if (courseListBean != null && courseListBean.getList() != null && courseListBean.getList().size() > 0) {
                    // The recommend header and its card are shown together, and onCaseError hides
                    // them together.
                    ExViewUtil.show(rlRecommend, cardRecommend);
                    courseListAdapter.setNewData(courseListBean.getList());
                }
                break;
        }
    }

    @Override
    public void onCaseError(int code, String msg) {
        // The overlay is cleared first so the content is visible before any error decision is
        // made.
        listHideState();

        // Without a connection, the error overlay is shown over the content for any failing
        // request, whatever its code.
        if (!NetworkUtils.isConnected()) {
            listShowError(msg);
            // The callback is replaced on each offline error. A tap brings back the loading
            // overlay and resends all four requests, not just the one that failed.
            layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                @Override
                public void onStatusLayoutClicked() {
                    listShowLoading();
                    initData();
                }
            });
        } else {
            // When online, only the collection and course-list errors change the UI, and only the
            // collection error shows a toast. Other error codes just leave the overlay hidden.
            if (code == RequestCode.ERROR_KNOWLEDGE_COLLECTION) {
                ToastUtils.safeToast(msg);
                ExViewUtil.gone(rlCollection);
            } else if (code == RequestCode.ERROR_KNOWLEDGE_COURSE_LIST) {
                ExViewUtil.gone(rlRecommend, cardRecommend);
            }
        }
    }

    /**
     * Hides layoutContent with INVISIBLE rather than GONE, so it keeps its place in the layout
     * while the spinner shows.
     */
    public void listShowLoading() {
        if (layoutContent != null) {
            layoutContent.setVisibility(View.INVISIBLE);
        }
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    /**
     * Leaves layoutContent as it is, so the error overlay is drawn over whatever content is
     * already visible.
     */
    public void listShowError(String message) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(message);
        }
    }

    /**
     * Shared exit from both loading and error states; it runs at the start of every result and
     * every error callback.
     */
    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
        if (layoutContent != null) {
            layoutContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Logs an analytics event on each resume and starts page timing, which onPause ends; the
     * power_sel and power_no_sel bus events do the same when the tab changes.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onEvent(getActivity(), "through_enable_replica");
        MobclickAgent.onPageStart("TowerKnowledgeFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TowerKnowledgeFragment");
    }

}
