/*
 * Shows one learning card, looked up by the id and type passed to open(), and lets the user view
 * its fetter icons or delete it. initView shows the loading overlay and requests the card detail,
 * and onCaseResult fills the header, the fetter list and the toolbar menu from the returned bean.
 * The two-tab ViewPager and its indicator are built only after that bean arrives, because each tab
 * fragment receives the bean, id and type as arguments. Deletion goes through an options dialog,
 * then a confirm dialog, then a delete request. A successful delete posts a "del_card" event and
 * closes the screen.
 */
package com.pridavan.hey_tower.modules.autokr.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.LearningCardEditBean;
import com.obrirex.constants.UMEventBus;
import com.obrirex.glide.GlideUtil;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.common.CommonViewpager;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.custom.RatingBar;
import com.obrirex.view.dialog.AppDialogs;
import com.obrirex.view.dialog.OptionsDialog;
import com.obrirex.view.dialog.PermissionDialog;
import com.obrirex.view.dialog.YokeEditDialog;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.autokr.adapter.YokeEditListAdapter;
import com.pridavan.hey_tower.modules.autokr.fragment.AutoKrCardEditIntroFragment;
import com.pridavan.hey_tower.modules.autokr.fragment.AutoKrCardEditIntroductionFragment;
import com.pridavan.hey_tower.modules.autokr.presenter.AutoKrCardPresenter;
import com.pridavan.hey_tower.modules.code.RequestCode;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * AutoKR - 学习卡详情
 */
public class AutoKrCardDetailActivity extends BaseCorePreloadActivity<AutoKrCardPresenter> implements ICaseView {

    //region 控件
    private CommonToolbar toolbar;
    /**
     * Tab strip above vpDetail; initIndicator binds the two, so swipes and title taps stay in
     * sync.
     */
    private MagicIndicator magicDetail;
    private CommonViewpager vpDetail;

    private HeyTowerStatusLayout layoutStatus;
    private LinearLayout layoutContent;
    private AppCompatImageView imgCover;
    private AppCompatTextView tvCardName;
    private AppCompatTextView tvSonCardName;
    private RatingBar rtbLevel;
    private CommonRecyclerView rvYoke;
    //endregion

    //region 数据
    /**
     * 指示器标题
     */
    String[] tabTitle = {"简介", "攻略"};
    /**
     * Null until the detail request succeeds; the click handlers check it before using it.
     */
    LearningCardEditBean detailBean;
    /**
     * Card id from the intent, defaulting to 0; used for both the detail and the delete request
     * and passed to each tab fragment.
     */
    int id;
    /**
     * Extra read from the intent and only forwarded to the tab fragments through their arguments.
     */
    private int type;
    private YokeEditListAdapter adapter;
    /**
     * The last fetter dialog opened; kept so it is cancelled before a new one is shown for another
     * tap.
     */
    private YokeEditDialog editDialog;
    //endregion

    /**
     * 跳转
     */
    public static void open(Context context, int id, int type) {
        // Both extras are read back under the same keys in initFrom, so the keys must match there.
        Intent intent = new Intent(context, AutoKrCardDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    /**
     * 上个页面传递过来的数据
     */
    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        // A missing extra yields 0, which is then sent as the card id.
        id = intent.getIntExtra("id", 0);
        type = intent.getIntExtra("type",0);
    }

    /**
     * 界面启动前，也就是未调用setContentView前
     * 可设置状态栏等一些状态
     */
    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        StatusBarUtil.setStatusBarColor(this, R.color.whiteffffff);
        StatusBarUtil.setLightStatusBar(this, true, false);
    }

    /**
     * 返回presenter
     */
    @Override
    protected AutoKrCardPresenter initPresenter() {
        return new AutoKrCardPresenter(this);
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {

        toolbar = findViewById(R.id.toolbar);
        magicDetail = findViewById(R.id.magicDetail);
        vpDetail = findViewById(R.id.vpDetail);

        layoutStatus = findViewById(R.id.layoutStatus);
        layoutContent = findViewById(R.id.layoutContent);
        imgCover = findViewById(R.id.imgCover);
        tvCardName = findViewById(R.id.tvCardName);
        tvSonCardName = findViewById(R.id.tvSonCardName);
        rtbLevel = findViewById(R.id.rtbLevel);
        rvYoke = findViewById(R.id.rvYoke);

        // Shown before the request goes out; the first line of both onCaseResult and onCaseError
        // hides it.
        listShowLoading();

        // Starts empty and stays empty unless the detail bean carries at least one fetter icon.
        adapter = new YokeEditListAdapter(new ArrayList<>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvYoke.setLayoutManager(layoutManager);
        rvYoke.setAdapter(adapter);

        // 请求卡片详情
        getPresenter().requestCase(RequestCode.USER_LEARN_CARD_EDIT, id);

        // Called after the adapter is created, because initListener attaches a child-click
        // listener to it.
        initListener();
    }

    //region 点击事件、监听等
    private void initListener() {
        //返回
        toolbar.setOnLeftClickListener(v -> finish());
        //点击右上角
        toolbar.setOnRightClickListener(v -> {

            // The dialog is given the bean's delete flag; the menu icon that leads here is shown
            // only when that flag is 1.
            optionsDialog = new OptionsDialog(detailBean.getIs_can_del(),this);
            optionsDialog.setNumCallBack(new OptionsDialog.NumCallBack() {
                @Override
                public void onItemClick(View view, int postion) {
                    // The confirm dialog opens only once a detail bean has been stored.
                    if(detailBean==null){
                        return;
                    }
                    permissionDialog = new PermissionDialog(AutoKrCardDetailActivity.this);
                    permissionDialog.setTitleText("确定删除卡片？");
                    permissionDialog.setCallBack(new PermissionDialog.CallBack() {
                        @Override
                        public void onItemClick(boolean isChoose) {
                            if(isChoose){
                                // The non-cancelable overlay is hidden in onCaseError on failure;
                                // on success the screen finishes instead.
                                AppDialogs.showPageLoading(AutoKrCardDetailActivity.this,"删除中",false);
                                // 请求删除卡片
                                getPresenter().requestCase(RequestCode.DEL_LEARN_CARD,id);
                            }
                        }
                    });
                    permissionDialog.show();
                }
            });
            optionsDialog.show();

        });

        // The tapped position indexes getArr_fetters_info, while the adapter's rows come from
        // getArr_fetters_icon. The two lists must therefore be in the same order and of at least
        // the same length.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if(detailBean==null){
                    return;
                }
                // Cancels a dialog still open from an earlier tap so that only one is on screen.
                if (null != editDialog) {
                    editDialog.cancel();
                }
                editDialog = new YokeEditDialog(AutoKrCardDetailActivity.this);
                // The dialog is filled and shown only when the fetter info list has entries. With
                // a null or empty list the tap does nothing visible.
                if (detailBean!= null&&detailBean.getArr_fetters_info()!=null&&detailBean.getArr_fetters_info().size() > 0) {
                    if (null != editDialog) {
                        editDialog.cancel();
                    }
                    editDialog = new YokeEditDialog(AutoKrCardDetailActivity.this);
                    editDialog.setYokeName(detailBean.getArr_fetters_info().get(position).getName());
                    editDialog.setYokeIntro(detailBean.getArr_fetters_info().get(position).getIntro());
                    editDialog.setYokeUrl(detailBean.getArr_fetters_info().get(position).getIcon());
                    editDialog.show();
                }
            }
        });
    }
    //endregion



    /**
     * 初始化 ViewPager 适配器
     */
    private void initTabViewAdapter() {
        // Fed the activity's fixed fragment array. It must run after detailBean is set, since
        // getItem copies detailBean into the fragment arguments.
        TowerTabViewAdapter fragmentAdapter = new TowerTabViewAdapter(getSupportFragmentManager(), findFragments);
        // With only two tabs, a limit of 2 keeps both fragments alive while the user swipes
        // between them.
        vpDetail.setOffscreenPageLimit(2);
        vpDetail.setAdapter(fragmentAdapter);
    }

    /**
     * 初始化指示器
     */
    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // The 48dp left and right padding narrows the area that adjust mode splits evenly between
        // the two titles.
        commonNavigator.setLeftPadding(SizeUtils.dp2px(48));
        commonNavigator.setRightPadding(SizeUtils.dp2px(48));
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new NavigatorAdapter(this, tabTitle));

        magicDetail.setNavigator(commonNavigator);
        // Forwards page scroll and selection events from vpDetail to the indicator so the
        // underline follows swipes.
        ViewPagerHelper.bind(magicDetail, vpDetail);
    }

    /**
     * Both fragments are created with the activity and reused by the pager adapter, which indexes
     * them by tab position (0 = intro, 1 = guide).
     */
    private final Fragment[] findFragments = {
            new AutoKrCardEditIntroFragment(),
            new AutoKrCardEditIntroductionFragment()
    };
    OptionsDialog optionsDialog;
    PermissionDialog permissionDialog;

    //region 适配器
    //Fragment
    class TowerTabViewAdapter extends FragmentPagerAdapter {

        /**
         * Assigned from the constructor and read only by getCount.
         */
        Fragment[] fragments;

        private TowerTabViewAdapter(@NonNull FragmentManager fm, Fragment[] findFragments) {
            super(fm);
            this.fragments = findFragments;
        }

        @Override
        public Fragment getItem(int position) {

            // FragmentPagerAdapter calls getItem only when a page's fragment is not already in the
            // FragmentManager. The bundle is therefore built from whatever detailBean holds at
            // that moment.
            Bundle bundle = new Bundle();
            bundle.putSerializable("dataBean",detailBean);
            bundle.putInt("id",id);
            bundle.putInt("type",type);
            findFragments[position].setArguments(bundle);

            return findFragments[position];
        }

        @Override
        public int getCount() {
            // Both branches return fragments.length, so the count is 2 for the array this activity
            // passes.
            if(fragments.length == 0) {
                return 0;
            } else {
                return fragments.length;
            }
        }
    }

    /**
     * ViewPager 指示器适配器
     */
    private class NavigatorAdapter extends CommonNavigatorAdapter {

        String[] titles;
        Context context;

        NavigatorAdapter(Context context, String[] titles) {
            this.titles = titles;
            this.context = context;
        }

        @Override
        public int getCount() {
            // Matches tabTitle, so there are two titles for the two fragments.
            return titles.length;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);

            simplePagerTitleView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            simplePagerTitleView.setText(titles[index]);
            simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_9F9F9F));
            simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.black));
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a title jumps the pager to the same index; the title order must
                    // match the fragment array order.
                    vpDetail.setCurrentItem(index);
                }
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
            // In exact mode the underline keeps the fixed 14dp width set below instead of
            // stretching to the title width.
            linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            linePagerIndicator.setYOffset(ResourceUtil.getPx(R.dimen.dp_9));
            linePagerIndicator.setLineWidth(ResourceUtil.getPx(R.dimen.dp_14));
            linePagerIndicator.setLineHeight(ResourceUtil.getPx(R.dimen.dp_3));
            linePagerIndicator.setRoundRadius(ResourceUtil.getPx(R.dimen.dp_2));
            linePagerIndicator.setColors(ResourceUtil.getColor(R.color.red_fc4868));

            return linePagerIndicator;
        }
    }
    //endregion

    @Override
    public void onCaseResult(int code, Object object) {
        // Runs for every result code, so the loading overlay is gone before either branch runs.
        listHideState();
        if(code== RequestCode.USER_LEARN_CARD_EDIT){

            // Records an analytics event tagged with the card id each time the detail loads.
            UMEventBus.getInstance().umEvent(this, "through_card_details", "card_details", id);

            LearningCardEditBean bean = (LearningCardEditBean) object;
            // A null bean leaves the screen blank apart from the hidden overlay, with no tabs and
            // no header data.
            if(bean != null) {
                detailBean = bean;

                // Only a flag of exactly 1 puts the "more" icon on the right of the toolbar, which
                // is the sole entry point to deletion.
                if(bean.getIs_can_del() == 1){
                    toolbar.setRightType(2);
                    toolbar.setRightImg(R.drawable.nav_black_more);
                }

                //初始化ViewPager和指示器
                initTabViewAdapter();
                initIndicator();

                ExViewUtil.safeSetText(tvCardName,bean.getName());
                ExViewUtil.safeSetText(tvSonCardName,bean.getSon_name());

                if(layoutContent!=null){
                    // The quality value picks the header background; see nameBgColor.
                    layoutContent.setBackgroundColor(nameBgColor(bean.getQuality()));
                }

                // Loads the head image into imgCover through the shared grayscale helper, passing
                // 5 as its last argument.
                GlideUtil.loadGrayscaleImage(this,bean.getHead_image(),imgCover,5);
                rtbLevel.setStar(bean.getStar());

                // A null or empty icon list keeps the adapter's initial empty list.
                if(bean.getArr_fetters_icon()!=null&&bean.getArr_fetters_icon().size()>0){
                    adapter.setNewData(bean.getArr_fetters_icon());
                }

            }

        }else{
            //删除
            ToastUtils.safeToast("删除成功");
            // Any code other than the detail request is treated as a successful delete. Other
            // screens listening on "del_card" get the event before this one closes.
            LiveEventBus.get("del_card").post("");
            finish();
        }
    }

    //卡片名称 色值
    private int nameBgColor(int quality) {
        // Quality values 1 through 5 each map to their own fixed background color.
        switch (quality) {
            case 1:
                return Color.parseColor("#E1E1E1");
            case 2:
                return Color.parseColor("#BFEBDD");
            case 3:
                return Color.parseColor("#B7D3F8");
            case 4:
                return Color.parseColor("#F8C2F6");
            case 5:
                return Color.parseColor("#F9E1CF");


        }
        // Any other quality, such as 0 or 6, falls back to the white color resource.
        return ResourceUtil.getColor(R.color.white);
    }

    /**
     * Errors only hide the loading state and the deleting overlay and show a toast, and whatever
     * content is already on screen stays as it was.
     */
    @Override
    public void onCaseError(int code, String message) {
        // The state overlay is hidden and not replaced by an error view, so a failed detail load
        // leaves an empty page with only the toast.
        listHideState();
        AppDialogs.hidePageLoading(this);
        ToastUtils.safeToast(message);
    }

    /**
     * Each status helper checks layoutStatus for null, so calling it before the view is bound does
     * nothing.
     */
    public void listShowLoading() {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    /**
     * Never called in this class; failures are reported by toast in onCaseError instead.
     */
    public void listShowError(String message) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(message);
        }

    }

    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }

    /**
     * 布局文件id
     */
    @Override
    public int onCreateViewLayoutId() {
        // Layout that must contain every view id looked up in initView.
        return R.layout.activity_auto_kr_card_deatil;
    }
}
