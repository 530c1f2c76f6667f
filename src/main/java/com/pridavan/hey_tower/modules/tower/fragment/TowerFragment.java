/*
 * Hosts the tower page: a header with the tower name and logo, a search button, an about-tower
 * entry and a two-page pager for TowerFindFragment and TowerStudyFragment, switched by a
 * MagicIndicator tab bar. The header first shows values cached in AccountHelper, then the
 * presenter fetches tower info by the account's tower id. towerInfoSuccess stores that result
 * through SPUtils and refreshes the header. A LiveEventBus "retry" event triggers the same fetch
 * again. The pager's adapter is set in initView, while initData builds the tab bar, binds it to
 * the pager and makes the first request.
 */
package com.pridavan.hey_tower.modules.tower.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.common.base.BaseDataBean;
import com.common.base.mvp.BaseMvpFragment;
import com.common.bean.UserTowerInfoBean;
import com.common.data.helper.AccountHelper;
import com.common.glide.GlideUtil;
import com.common.util.SPUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonViewpager;
import com.obrirex.listener.EventListener;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.my.activity.TowerSearchActivity;
import com.pridavan.hey_tower.modules.tower.activity.TowerAboutActivity;
import com.pridavan.hey_tower.modules.tower.adapter.TowerTabViewFragmentAdapter;
import com.pridavan.hey_tower.modules.tower.presenter.TowerInfoPresenter;
import com.pridavan.hey_tower.modules.tower.view.TowerInfoContract;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.ScaleTransitionPagerTitleView;

public class TowerFragment extends BaseMvpFragment<TowerInfoPresenter> implements TowerInfoContract.View {

    /**
     * Created once with the fragment; the pager shows them in this order, which must match the
     * title order in initIndicator.
     */
    private final Fragment[] towerFragments = new Fragment[]{
            new TowerFindFragment(),
            new TowerStudyFragment()
    };
    private AppCompatImageView imgSearch, imgHead;
    private AppCompatTextView tvTower;
    private RelativeLayout layoutAboutTower;
    private MagicIndicator magicTower;
    private CommonViewpager viewpager;
    private TowerTabViewFragmentAdapter tabAdapter;

    @Override
    public int getLayout() {
        return R.layout.fragment_tower;
    }

    @Override
    public void initViewIds(View view) {
        magicTower = view.findViewById(R.id.magicTower);
        viewpager = view.findViewById(R.id.vpTower);
        imgSearch = view.findViewById(R.id.imgSearch);
        imgHead = view.findViewById(R.id.imgHead);
        tvTower = view.findViewById(R.id.tvTower);
        layoutAboutTower = view.findViewById(R.id.layoutAboutTower);
        // The cached logo and name are shown only when non-empty, so the layout's defaults stay
        // until towerInfoSuccess fills them.
        if (!TextUtils.isEmpty(AccountHelper.getInstance().getTowerImg())) {
            GlideUtil.loadAvatarImage(AccountHelper.getInstance().getTowerImg(), imgHead);
        }
        if (!TextUtils.isEmpty(AccountHelper.getInstance().getTower())) {
            tvTower.setText(AccountHelper.getInstance().getTower());
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        // The search button opens TowerSearchActivity.
        imgSearch.setOnClickListener(view -> startActivity(new Intent(getAttachContext(), TowerSearchActivity.class)));
        layoutAboutTower.setOnClickListener(new EventListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-in users open the about screen with the name currently shown in tvTower;
                // anyone else is sent to login.
                if (AccountHelper.getInstance().isLogin()) {
                    TowerAboutActivity.open(tvTower.getText().toString(), getAttachContext());
                } else {
                    LoginActivity.open(getAttachContext());
                }

            }
        }));
    }

    @Override
    public void initView(View view) {
        // The presenter is created here so the retry observer below has one to call.
        mPresenter = new TowerInfoPresenter();
        mPresenter.attachView(this);

        initTabViewAdapter();
        // The observer is bound to the fragment view's lifecycle; any "retry" event
        // refetches tower info.
        if (null != getActivity()) {
            LiveEventBus.get("retry", String.class).observe(getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    // Recreates and attaches a presenter if none exists when the event arrives.
                    if (null == mPresenter) {
                        mPresenter = new TowerInfoPresenter();
                        mPresenter.attachView(TowerFragment.this);
                    }
                    mPresenter.getUserTowerInfo(AccountHelper.getInstance().getTowerId());

                }
            });
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        initIndicator();

        // Reuses the presenter from initView when present, then requests tower info for the
        // account's current tower id.
        if (null == mPresenter) {
            mPresenter = new TowerInfoPresenter();
            mPresenter.attachView(this);
        }
        mPresenter.getUserTowerInfo(AccountHelper.getInstance().getTowerId());

    }

    private void initTabViewAdapter() {
        // The child fragment manager makes the two pages belong to this fragment.
        tabAdapter = new TowerTabViewFragmentAdapter(getChildFragmentManager(), towerFragments);
        viewpager.setAdapter(tabAdapter);
    }

    private void initIndicator() {
        // The titles match towerFragments by index, so title 0 selects the first fragment.
        String[] titles = {"发现", "学习"};

        // Without a context the tab bar is neither built nor bound to the pager.
        if (getAttachContext() == null) return;
        CommonNavigator mCommonNavigator = new CommonNavigator(getAttachContext());
        mCommonNavigator.setEnablePivotScroll(true);
        mCommonNavigator.setAdapter(new NavigatorAdapter(getAttachContext(), titles));
        magicTower.setNavigator(mCommonNavigator);
        // ViewPagerHelper.bind keeps the tab selection in step with pager swipes.
        ViewPagerHelper.bind(magicTower, viewpager);
    }

    /**
     * Follow callbacks from the contract need no handling on this screen.
     */
    @Override
    public void onFollowError(String e) {
    }

    @Override
    public void towerFollowSuccess(List<BaseDataBean> flowListBeans) {

    }


    @Override
    public void towerInfoSuccess(UserTowerInfoBean userTowerInfoBean) {
        if (userTowerInfoBean != null) {
            // Saves the tower id, name and logo under the "heyTower" SPUtils instance with the
            // keys towerId, userTower and userTowerImg, then shows the name and logo.
            SPUtils.getInstance("heyTower").put("towerId", userTowerInfoBean.getTowerInfo().getTower_id());
            SPUtils.getInstance("heyTower").put("userTower", userTowerInfoBean.getTowerInfo().getTower_name());
            SPUtils.getInstance("heyTower").put("userTowerImg", userTowerInfoBean.getTowerInfo().getTower_logo());
            tvTower.setText(userTowerInfoBean.getTowerInfo().getTower_name());
            if (null != imgHead) {
                GlideUtil.loadAvatarImage(userTowerInfoBean.getTowerInfo().getTower_logo(), imgHead);
            }

        }
    }

    @Override
    public void onError(String e) {
        // Errors from the tower-info request only show a short toast and leave the header as it
        // was.
        ToastUtils.showShort(e);
    }

    /**
     * Builds one tab title per entry in titles for the CommonNavigator.
     */
    private class NavigatorAdapter extends CommonNavigatorAdapter {
        String[] titles;

        NavigatorAdapter(Context context, String[] titles) {
            this.titles = titles;
            // The stored context is not used by getTitleView, which builds titles with the context
            // it is given.
            this.context = context;
        }

        Context context;

        @Override
        public int getCount() {
            return this.titles.length;
        }

        @Override
        public IPagerTitleView getTitleView(final Context context, int index) {
            // Each title is 20dp text that switches between the two color resources as it is
            // selected.
            SimplePagerTitleView title = new ScaleTransitionPagerTitleView(context);
            title.setText(this.titles[index]);
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20F);
            title.setSelectedColor(getResources().getColor(R.color.red_fc4868));
            title.setNormalColor(getResources().getColor(R.color.color_C2C2C2));
            // Keeps a copy of the index so a tap on this title moves the pager to its page.
            final int finalI = index;
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewpager.setCurrentItem(finalI);

                }
            });
            return title;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {

            // No indicator is supplied, so only the title's color and scale mark the selected tab.
            return null;
        }
    }
}
