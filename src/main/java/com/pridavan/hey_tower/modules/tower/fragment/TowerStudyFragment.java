/*
 * Builds the tower's study screen as a tabbed pager with one tab per course type. One request
 * fetches the type list. `onSuccess` fills `tabTitle` and `typeIdList` in the same order, then
 * rebuilds both the pager adapter and the indicator navigator. Each page is a course-list fragment
 * given the type id at that index. The indicator is first built with no titles in `initView`.
 * Status-layout retries request the types again and post "retryCourseList`, so course tabs with
 * live views reload their lists as well.
 */
package com.pridavan.hey_tower.modules.tower.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.common.base.mvp.BaseMvpFragment;
import com.common.bean.StudyCourseListBean;
import com.obrirex.util.ResourceUtil;
import com.obrirex.view.common.CommonViewpager;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.tower.presenter.TowerStudyPresenter;
import com.pridavan.hey_tower.modules.tower.view.TowerStudyContract;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.ScaleTransitionPagerTitleView;

/**
 * @description 塔 学习
 */
public class TowerStudyFragment extends BaseMvpFragment<TowerStudyPresenter> implements TowerStudyContract.View {
    private MagicIndicator magicStudy;
    private CommonViewpager vpStudy;
    /**
     * Tab titles, kept index for index with `typeIdList`; both are cleared and refilled together
     * in `onSuccess`.
     */
    private List<String> tabTitle = new ArrayList<>();
    /**
     * Course types from the last response; the pager adapter reads the type id for position i from
     * index i.
     */
    private List<StudyCourseListBean.CourseTypeListBean> typeIdList = new ArrayList<>();
    private HeyTowerStatusLayout layoutStatus;

    @Override
    public void initViewIds(View view) {
        magicStudy = view.findViewById(R.id.magicStudy);
        vpStudy = view.findViewById(R.id.vpStudy);
        layoutStatus = view.findViewById(R.id.layoutStatus);
    }

    @Override
    public void initView(View view) {
        // Created here so that `initData` finds an attached presenter; it recreates one only if
        // this is still null.
        mPresenter = new TowerStudyPresenter();
        mPresenter.attachView(this);
        initIndicator();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if(mPresenter==null){
            mPresenter = new TowerStudyPresenter();
            mPresenter.attachView(this);
        }
        // The arguments 1 and 10 are sent unchanged on every load and retry.
        mPresenter.course_type(1,10);

    }

    private void initTabViewAdapter() {
        // A new adapter on each success; the child fragment manager ties the tab fragments to this
        // fragment.
        TowerTabViewAdapter tabViewAdapter = new TowerTabViewAdapter(getChildFragmentManager());
        // The limit equals the tab count, so the pager keeps every course tab created instead of
        // dropping tabs far from the current one.
        vpStudy.setOffscreenPageLimit(tabTitle.size());
        vpStudy.setAdapter(tabViewAdapter);
    }


    private void initIndicator() {
        // Skipped when the fragment has no context; the indicator then stays as it was.
        if(getAttachContext()==null){
            return;
        }
        CommonNavigator commonNavigator = new CommonNavigator(getAttachContext());
        // With adjust mode off, titles keep their own width and scroll rather than being stretched
        // to fill the bar.
        commonNavigator.setAdjustMode(false);
        // The adapter holds the `tabTitle` list itself rather than a copy, so it shows whatever
        // titles the list has when the navigator is built.
        commonNavigator.setAdapter(new NavigatorAdapter(getAttachContext(), tabTitle));
        magicStudy.setNavigator(commonNavigator);
        // Keeps the indicator's selection and scroll in step with the pager's current page.
        ViewPagerHelper.bind(magicStudy, vpStudy);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_tower_study;
    }


    @Override
    public void onSuccess(StudyCourseListBean bean) {
        // The overlay is hidden before the response is checked, so a null response leaves the
        // screen without a status message or tabs.
        listHideState();
        if (bean != null) {
            tabTitle.clear();
            typeIdList.clear();
            // Titles are copied in response order, so title i and type i describe the same tab.
            for (int i = 0; i < bean.getCourse_type_list().size(); i++) {
                tabTitle.add(bean.getCourse_type_list().get(i).getCourse_type_name());
            }
            typeIdList.addAll(bean.getCourse_type_list());
            // The pager adapter is replaced before the indicator is rebuilt and bound to it.
            initTabViewAdapter();
            initIndicator();
            // An empty type list shows the empty message over an empty pager and indicator.
            if(typeIdList.size()==0){
                listShowError(ResourceUtil.getString(R.string.empty_message));
                layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
                    @Override
                    public void onStatusLayoutClicked() {
                        listShowLoading();
                        mPresenter.course_type(1,10);
                        // The bus post also makes any course tabs with live views reload their own
                        // lists.
                        LiveEventBus.get("retryCourseList").post("");
                    }
                });
            }
        }
    }

    @Override
    public void onError(String msg) {
        // An error only shows the status; the tabs and pages already built stay as they were.
        listShowError(msg);
        layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
            @Override
            public void onStatusLayoutClicked() {
                listShowLoading();
                mPresenter.course_type(1,10);
                LiveEventBus.get("retryCourseList").post("");
            }
        });
    }


    private class NavigatorAdapter extends CommonNavigatorAdapter {
        List<String> list;
        Context context;

        NavigatorAdapter(Context context, List<String> list) {
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            // Both branches return `list.size()`, so an empty list gives no titles.
            return (list.size() == 0) ? 0 : list.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            // A title view that scales its text as selection moves between tabs.
            SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
            simplePagerTitleView.setText(list.get(index));
            simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.white));
            simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_C2C2C2));
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a title switches the pager, and the binding moves the indicator to
                    // match.
                    vpStudy.setCurrentItem(index);
                }
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            // A rounded line indicator whose color shifts between two gradient colors.
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setRoundRadius(20);
            indicator.setGradualChangeColors(Color.parseColor("#FC4868"), Color.parseColor("#F77299"));
            return indicator;
        }
    }

    /**
     * ViewPageAdapter
     */
    class TowerTabViewAdapter extends FragmentPagerAdapter {
        private TowerTabViewAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            TowerStudyCourseFragment fragment = new TowerStudyCourseFragment();
            Bundle bundle = new Bundle();
            // Passes the type id at the same index as the tab's title, which the course fragment
            // reads as "type_id".
            bundle.putInt("type_id", typeIdList.get(position).getType_id());
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // Page count follows `tabTitle`, which is filled from the same response as
            // `typeIdList`, so `getItem` never indexes past it.
            return (tabTitle.size() == 0) ? 0 : tabTitle.size();
        }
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
