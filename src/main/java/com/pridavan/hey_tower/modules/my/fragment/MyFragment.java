package com.pridavan.hey_tower.modules.my.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.common.base.mvp.BaseMvpFragment;
import com.common.base.mvp.ICaseView;
import com.common.bean.MessageStatusBean;
import com.common.contants.DataConstants;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonViewpager;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.my.activity.TowerNewsActivity;
import com.pridavan.hey_tower.modules.my.activity.TowerSearchActivity;
import com.pridavan.hey_tower.modules.my.activity.TowerSetActivity;
import com.pridavan.hey_tower.modules.my.presenter.MineNewsPresenter;
import com.pridavan.hey_tower.modules.tower.adapter.TowerTabViewFragmentAdapter;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.ScaleTransitionPagerTitleView;

public class MyFragment extends BaseMvpFragment<MineNewsPresenter> implements ICaseView {

    private AppCompatImageView imgSet;
    private AppCompatImageView imgMsg;
    private AppCompatImageView imgSearch;

    private MagicIndicator magicMine;
    private CommonViewpager vpMine;
    private AppCompatTextView msg_view;

    private final Fragment[]mineFragments = {
            new MineActiveFragment(),
            new MineMissionFragment(),
            new MineFragment()
    };

    private TowerTabViewFragmentAdapter tabAdapter;

    @Override
    public void initViewIds(View view) {
        magicMine = view.findViewById(R.id.magicMine);
        vpMine = view.findViewById(R.id.vpMine);
        imgSet = view.findViewById(R.id.imgSet);
        imgMsg = view.findViewById(R.id.imgMsg);
        imgSearch = view.findViewById(R.id.imgSearch);
        msg_view = view.findViewById(R.id.msg_view);
    }

    @Override
    public void initView(View view) {
        mPresenter = new MineNewsPresenter();
        mPresenter.attachView(this);
        initTabViewAdapter();

        if (getActivity() != null) {
            LiveEventBus.get("refreshMsg", String.class)
                    .observe(getViewLifecycleOwner(), new Observer<String>() {
                        @Override
                        public void onChanged(String s) {
                            if (mPresenter == null) {
                                mPresenter = new MineNewsPresenter();
                                mPresenter.attachView(MyFragment.this);
                            }
                            mPresenter.messageStatus();
                        }
                    });
            LiveEventBus.get("clearMsg", String.class)
                    .observe(getViewLifecycleOwner(), new Observer<String>() {
                        @Override
                        public void onChanged(String s) {
                            if (mPresenter == null) {
                                mPresenter = new MineNewsPresenter();
                                mPresenter.attachView(MyFragment.this);
                            }
                            mPresenter.messageStatus();
                        }
                    });
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initIndicator();
        if (mPresenter == null) {
            mPresenter = new MineNewsPresenter();
            mPresenter.attachView(this);
        }
        mPresenter.messageStatus();
    }

    @Override
    public void initListener() {
        super.initListener();
        imgSet.setOnClickListener(v -> TowerSetActivity.open(getAttachContext()));
        imgMsg.setOnClickListener(v -> TowerNewsActivity.open(getAttachContext()));
        imgSearch.setOnClickListener(v -> startActivity(new Intent(getAttachContext(), TowerSearchActivity.class)));
    }

    private void initTabViewAdapter() {
        tabAdapter = new TowerTabViewFragmentAdapter(getChildFragmentManager(),mineFragments);
        vpMine.setAdapter(tabAdapter);
    }

    private void initIndicator() {
        String []titles = {"关注","任务","我的"};
        if (getAttachContext() == null) {
            return;
        }
        CommonNavigator commonNavigator = new CommonNavigator(getAttachContext());
        commonNavigator.setEnablePivotScroll(true);
        commonNavigator.setAdapter(new NavigatorAdapter(getAttachContext(),titles));
        magicMine.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicMine, vpMine);
    }

    @Override
    public void onCaseResult(int type, Object o) {
        if (type == DataConstants.MSG_STATUS) {
            MessageStatusBean bean = (MessageStatusBean) o;
            if (bean != null) {
                if (bean.getMessage_status() == 0) {
                    msg_view.setVisibility(View.GONE);
                }else {
                    msg_view.setVisibility(View.VISIBLE);
                    msg_view.setText(String.valueOf(bean.getMessage_status()));
                }
            }
        }
    }

    @Override
    public void onCaseError(int type, String errorMessage) {
        ToastUtils.showShort(errorMessage);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_my;
    }

    private class NavigatorAdapter extends CommonNavigatorAdapter{

        String []titles;
        Context context;

        NavigatorAdapter(Context context,String []titles) {
            this.titles = titles;
            this.context = context;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
            titleView.setText(titles[index]);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            titleView.setSelectedColor(getResources().getColor(R.color.red_fc4868));
            titleView.setNormalColor(getResources().getColor(R.color.color_C2C2C2));
            titleView.setOnClickListener((v) -> {
                vpMine.setCurrentItem(index);
            });
            return titleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            return null;
        }
    }
}
