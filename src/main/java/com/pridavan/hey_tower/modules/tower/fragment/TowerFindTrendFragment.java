/*
 * Shows the discovery trend screen: a horizontal strip of tags above a four-column grid that
 * groups activities, hot creators and new creators under section headers. The presenter's trend()
 * result arrives in trendList, which rebuilds the shared sections list and hands it to the trend
 * adapter, while tagList() results go only to the tag adapter. Taps on items and on a header's
 * "more" view route to activity, creator or tag screens. A status layout covers the lists while
 * loading, on error and when the trend has no entries, and its click callback requests the data
 * again.
 */
package com.pridavan.hey_tower.modules.tower.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.common.base.mvp.BaseMvpFragment;
import com.common.bean.FindTrendBean;
import com.common.bean.FindTrendTagListBean;
import com.common.bean.TrendSection;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.util.ResourceUtil;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.my.activity.MineUserInfoActivity;
import com.pridavan.hey_tower.modules.tower.activity.TowerMoreActivitiesActivity;
import com.pridavan.hey_tower.modules.tower.activity.TowerMoreAuthorActivity;
import com.pridavan.hey_tower.modules.tower.activity.TowerTagActivitiesActivity;
import com.pridavan.hey_tower.modules.tower.adapter.TowerFindTrendAdapter;
import com.pridavan.hey_tower.modules.tower.adapter.TowerFindTrendTagAdapter;
import com.pridavan.hey_tower.modules.tower.presenter.TowerFindTrendPresenter;
import com.pridavan.hey_tower.modules.tower.view.TowerFindTrendContract;

import java.util.ArrayList;
import java.util.List;

public class TowerFindTrendFragment extends BaseMvpFragment<TowerFindTrendPresenter> implements TowerFindTrendContract.View {

    /**
     * rvTrend holds the sectioned grid and rvTag the horizontal tag strip.
     */
    private CommonRecyclerView rvTrend, rvTag;
    private TowerFindTrendAdapter towerFindTrendAdapter;
    private TowerFindTrendTagAdapter trendTagAdapter;
    /**
     * Backing list for the trend adapter; trendList clears and refills it, and the tvMore click
     * reads headers from it by adapter position, so its positions must line up with the adapter's
     * items.
     */
    List<TrendSection> sections = new ArrayList<>();

    private HeyTowerStatusLayout layoutStatus;

    @Override
    public void initViewIds(View view) {

        rvTrend = view.findViewById(R.id.rvTrend);
        rvTag = view.findViewById(R.id.rvTag);

        layoutStatus = view.findViewById(R.id.layoutStatus);
    }

    @Override
    public void initView(View view) {
        // Shows the loading state before any request is made; it does nothing if layoutStatus has
        // not been looked up yet.
        listShowLoading();
        mPresenter = new TowerFindTrendPresenter();
        mPresenter.attachView(this);
        // Both adapters start with empty lists and are filled later by trendList and tagList.
        towerFindTrendAdapter = new TowerFindTrendAdapter(R.layout.item_section_head, new ArrayList<>());
        trendTagAdapter = new TowerFindTrendTagAdapter(new ArrayList<>());


        // One span with horizontal orientation lays the tags out in a single row that scrolls
        // sideways.
        GridLayoutManager tagGridManager = new GridLayoutManager(getAttachContext(), 1);
        tagGridManager.setOrientation(GridLayoutManager.HORIZONTAL);
        rvTag.setLayoutManager(tagGridManager);

        // Four spans per row; the lookup below decides how many spans each item takes.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getAttachContext(), 4);
        rvTrend.setLayoutManager(gridLayoutManager);
        towerFindTrendAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                // View type 1 fills a whole row of 4 spans, while types 2 and 3 take one span
                // each, so up to four of those items share a row.
                switch (towerFindTrendAdapter.getItemViewType(i)) {
                    case 1:
                        return 4;
                    case 2:
                        return 1;
                    case 3:
                        return 1;
                    default:
                        return 0;
                }
            }
        });
        rvTrend.setAdapter(towerFindTrendAdapter);


    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // Creates and attaches a presenter only when none exists yet, then requests the trend data
        // and the tag list with the arguments 1 and 10.
        if (null == mPresenter) {
            mPresenter = new TowerFindTrendPresenter();
            mPresenter.attachView(this);
        }
        mPresenter.trend();
        mPresenter.tagList(1, 10);

    }

    @Override
    public int getLayout() {
        return R.layout.fragment_trend;
    }

    @Override
    public void initListener() {
        super.initListener();
        towerFindTrendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // For a header's tvMore the header text picks the screen: the activities header
                // opens TowerMoreActivitiesActivity, the hot creators header opens
                // TowerMoreAuthorActivity with 2 and the new creators header with 1; any other
                // header does nothing.
                if (view.getId() == R.id.tvMore) {
                    if (sections.get(position).header.equals("最新活动")) {
                        TowerMoreActivitiesActivity.open(getAttachContext());
                    } else if (sections.get(position).header.equals("热门创作者")) {
                        TowerMoreAuthorActivity.open(2, getAttachContext());
                    } else if (sections.get(position).header.equals("新晋创作者")) {
                        TowerMoreAuthorActivity.open(1, getAttachContext());
                    }
                } else if (view.getId() == R.id.tvFollow) {
                    //最新活动
                    TrendSection trendSection = (TrendSection) adapter.getData().get(position);
                    FindTrendBean.NewActivityBean newActivityBean = trendSection.getActivityBean();

                    // Opens the tag-activities screen with the activity's id and a second argument
                    // of 2, while the tag strip's click passes 1.
                    TowerTagActivitiesActivity.open(getAttachContext(), newActivityBean.getId(), 2);


                } else if (view.getId() == R.id.layoutActivity) {
                    //最新活动
                    TrendSection trendSection = (TrendSection) adapter.getData().get(position);
                    FindTrendBean.NewActivityBean newActivityBean = trendSection.getActivityBean();
                    TowerTagActivitiesActivity.open(getAttachContext(), newActivityBean.getId(), 2);
                } else if (view.getId() == R.id.layoutCreate) {
                    //新晋创作者
                    TrendSection trendSection = (TrendSection) adapter.getData().get(position);
                    FindTrendBean.NewCreatorBean newCreatorBean = trendSection.getNewCreatorBean();
                    // When getIs_self is 0 the creator's uid is passed; any other value opens
                    // MineUserInfoActivity with 0 instead of the uid.
                    if (newCreatorBean.getIs_self() == 0) {
                        MineUserInfoActivity.open(getAttachContext(), newCreatorBean.getUid());
                    } else {
                        MineUserInfoActivity.open(getAttachContext(), 0);

                    }
                } else if (view.getId() == R.id.layoutMan) {
                    //热门创作者
                    TrendSection trendSection = (TrendSection) adapter.getData().get(position);
                    FindTrendBean.HotCreatorBean hotCreatorBean = trendSection.getHotCreatorBean();
                    // Same rule as for new creators: the uid only when getIs_self is 0, otherwise
                    // 0.
                    if (hotCreatorBean.getIs_self() == 0) {
                        MineUserInfoActivity.open(getAttachContext(), hotCreatorBean.getUid());
                    } else {
                        MineUserInfoActivity.open(getAttachContext(), 0);
                    }
                }
            }
        });

        trendTagAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a tag opens the tag-activities screen with the tag's id and a second
                // argument of 1.
                FindTrendTagListBean bean = (FindTrendTagListBean) adapter.getData().get(position);
                TowerTagActivitiesActivity.open(getAttachContext(), bean.getId(), 1);
            }
        });

    }

    @Override
    public void trendList(FindTrendBean findTrendBean) {
        // Hides the status layout first, so a null bean leaves the previous list in place with no
        // status shown.
        listHideState();
        if (findTrendBean != null) {
            // a reload after an error rebuilds the list from scratch
            sections.clear();
            //最新活动
            if (findTrendBean.getNew_activity().size() != 0) {

                // A group is added only when it has entries: one header section followed by one
                // section per entry. Only the activities header passes true as its third argument.
                sections.add(new TrendSection(true, "最新活动", true));
                for (int i = 0; i < findTrendBean.getNew_activity().size(); i++) {
                    sections.add(new TrendSection(1, 1, findTrendBean.getNew_activity().get(i)));
                }
            }

            //热门创作者
            if (findTrendBean.getHot_creator().size() != 0) {
                // Hot creators come second, after any activities.
                sections.add(new TrendSection(true, "热门创作者", false));
                for (int i = 0; i < findTrendBean.getHot_creator().size(); i++) {
                    sections.add(new TrendSection(2, 3, findTrendBean.getHot_creator().get(i)));
                }
            }

            if (findTrendBean.getNew_creator().size() != 0) {
                //新晋创作者
                sections.add(new TrendSection(true, "新晋创作者", false));
                for (int i = 0; i < findTrendBean.getNew_creator().size(); i++) {
                    // New creators come last.
                    sections.add(new TrendSection(3, 2, findTrendBean.getNew_creator().get(i)));
                }
            }

            // Example: 2 activities, no hot creators and 3 new creators give 7 sections: header, 2
            // items, header, 3 items.
            towerFindTrendAdapter.setNewData(sections);

            // All three groups were empty. The empty message is shown over the list, and its retry
            // reloads only the trend, not the tags.
            if (towerFindTrendAdapter.getData().size() == 0) {
                listShowError(ResourceUtil.getString(R.string.empty_message));
                layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                    @Override
                    public void onStatusLayoutClicked() {
                        listShowLoading();
                        mPresenter.trend();
                    }
                });
            }

        }
    }

    @Override
    public void tagList(List<FindTrendTagListBean> tagListBeans) {
        // A null or empty result is ignored, so the tag strip keeps what it had; rvTag gets its
        // adapter only here, on a non-empty result.
        if (tagListBeans != null && tagListBeans.size() > 0) {
            trendTagAdapter.setNewData(tagListBeans);
            rvTag.setAdapter(trendTagAdapter);
        }
    }

    @Override
    public void onError(String e) {
        // Any error shows the message and clears both lists. Its retry shows loading and requests
        // both the trend and the tags again, with the same arguments as initData.
        listShowError(e);
        trendTagAdapter.setNewData(null);
        towerFindTrendAdapter.setNewData(null);

        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
            @Override
            public void onStatusLayoutClicked() {
                listShowLoading();
                mPresenter.trend();
                mPresenter.tagList(1, 10);
            }
        });
    }

    /**
     * The three status helpers do nothing while layoutStatus is null; loading and error also make
     * the layout visible.
     */
    public void listShowLoading() {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    public void listShowError(String msg) {

        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(msg);
        }
    }

    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }

    @Override
    public boolean useLazyFragment() {
        // Returns true to the base class's useLazyFragment hook.
        return true;
    }
}
