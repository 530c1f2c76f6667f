/*
 * Shows the detail screen for one secret-mirror task, chosen by the int id passed to open.
 * initFrom reads the id, and initView binds the views, shows the loading state and asks the
 * presenter for the task. The answer arrives in onCaseResult. A non-null bean is stored, then the
 * two-page pager and tab indicator are built, and the title and grayscale background are set. The
 * pager is built only after the data arrives, because each page reads the stored bean from its
 * arguments. onCaseError hides the loading state and shows the message as a toast.
 */
package com.pridavan.hey_tower.modules.power.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obrirex.bean.SecretMirrorTaskEditBean;
import com.obrirex.constants.UMEventBus;
import com.obrirex.glide.GlideUtil;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.common.CommonViewpager;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.img.MaskImageView;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.power.fragment.SecretMirrorEditIntroFragment;
import com.pridavan.hey_tower.modules.power.fragment.SecretMirrorEditIntroductionFragment;
import com.pridavan.hey_tower.modules.power.presenter.ISecretMirrorPresenter;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 显影秘镜任务建筑
 */
public class SecretMirrorEditActivity extends BaseCorePreloadActivity<ISecretMirrorPresenter> implements ICaseView {
    /**
     * Tab titles in page order; index i in NavigatorAdapter switches the pager to page i, so this
     * array and findFragments must stay in the same order.
     */
    String[] tabTitle = new String[]{"简介", "攻略"};
    private CommonViewpager vpDetail;
    private MagicIndicator magicDetail;
    private CommonToolbar toolbar;
    private MaskImageView imgBackground;
    private HeyTowerStatusLayout layoutStatus;
    private SecretMirrorTaskEditBean detailBean;
    private int id;
    /**
     * The two page fragments are created once with the activity; the pager adapter returns these
     * same instances and sets fresh arguments on them in getItem.
     */
    private final Fragment[] findFragments = new Fragment[]{
            new SecretMirrorEditIntroFragment(),
            new SecretMirrorEditIntroductionFragment()
    };

    /**
     * Entry point; the id travels as the "id" extra, and initFrom reads it back.
     */
    public static void open(Context context, int id) {
        Intent intent = new Intent(context, SecretMirrorEditActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        // Falls back to 0 when the extra is absent, and that 0 is then sent as the request id.
        id = intent.getIntExtra("id", 0);
    }

    @Override
    protected ISecretMirrorPresenter initPresenter() {
        return new ISecretMirrorPresenter(this);
    }

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        // Makes the status bar transparent so the background image can show behind it.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setLightStatusBar(this, false, true);
    }

    @Override
    protected void initView() {
        imgBackground = findViewById(R.id.imgBackground);
        toolbar = findViewById(R.id.toolbar);
        magicDetail = findViewById(R.id.magicDetail);
        vpDetail = findViewById(R.id.vpDetail);
        layoutStatus = findViewById(R.id.layoutStatus);
        // layoutStatus must be found before this call, since listShowLoading does nothing while it
        // is null; the loading view stays until onCaseResult or onCaseError hides it.
        listShowLoading();
        initListener();
        // The result comes back through onCaseResult or onCaseError with this same request code as
        // its type.
        getPresenter().requestCase(RequestCode.SECRET_MIRROR_TASK_EDIT, id);
    }

    private void initListener() {
        toolbar.setOnLeftClickListener(v -> {
            finish();
        });
    }

    private void initTabViewAdapter() {
        TowerTabViewAdapter towerTabViewAdapter = new TowerTabViewAdapter(getSupportFragmentManager(), findFragments);
        // With two pages and a limit of 2, both pages are kept alive while the user switches
        // between them.
        vpDetail.setOffscreenPageLimit(2);
        vpDetail.setAdapter(towerTabViewAdapter);
    }

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // 48dp padding on each side; adjust mode shares the remaining width equally between the
        // two titles.
        commonNavigator.setLeftPadding(SizeUtils.dp2px(48f));
        commonNavigator.setRightPadding(SizeUtils.dp2px(48f));
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new NavigatorAdapter(this, tabTitle));
        magicDetail.setNavigator(commonNavigator);
        // Links the indicator to the pager, so swiping moves the tab line and the selected title.
        ViewPagerHelper.bind(magicDetail, vpDetail);
    }

    @Override
    public void onCaseResult(int type, Object object) {
        // The status view is hidden and the analytics event is logged for every result type,
        // before the switch picks the case.
        listHideState();
        UMEventBus.getInstance().umEvent(this, "through_secret_taskDetails", "through_secret_taskDetails", id);
        switch (type) {
            case RequestCode.SECRET_MIRROR_TASK_EDIT:
                SecretMirrorTaskEditBean bean = (SecretMirrorTaskEditBean) object;
                // A null bean leaves the pager empty and the loading view hidden, so the screen
                // shows only the toolbar and background.
                if (bean != null) {
                    detailBean = bean;
                    // The adapter is created only after detailBean is set, because getItem copies
                    // detailBean into each page's bundle.
                    initTabViewAdapter();
                    initIndicator();
                    toolbar.setTitle(bean.getName());
                    // The task's cover foreground image is shown in grayscale as the screen
                    // background.
                    GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(this), bean.getCover_foreground_image(), imgBackground, 0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_secret_mirror_edit;
    }

    @Override
    public void onCaseError(int type, String msg) {
        // The loading view is hidden, and the error message goes only to a toast.
        listHideState();
        ToastUtils.safeToast(msg);
    }

    /**
     * Pager adapter over the fixed fragment array; FragmentPagerAdapter calls getItem only when
     * the fragment manager holds no fragment yet for that position.
     */
    class TowerTabViewAdapter extends FragmentPagerAdapter {
        Fragment[] fragments;

        private TowerTabViewAdapter(FragmentManager fm, Fragment[] fragments) {
            super(fm);
            this.fragments = fragments;
        }

        /**
         * Each call builds a new bundle holding the serialized task bean under "dataBean" and the
         * task id under "id". That bundle becomes the page fragment's arguments.
         */
        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("dataBean", detailBean);
            bundle.putInt("id", id);
            findFragments[position].setArguments(bundle);
            return findFragments[position];
        }

        @Override
        public int getCount() {
            // Returns the array length, which is 2 for this screen.
            if (fragments.length == 0) {
                return 0;
            }
            return fragments.length;
        }
    }

    /**
     * Supplies the tab titles and the underline indicator for the MagicIndicator navigator.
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
            return titles.length;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, int index) {
            // A new title view is made per index, with grey text for normal tabs and black text
            // for the selected one.
            SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
            simplePagerTitleView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            simplePagerTitleView.setText(titles[index]);
            simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_9F9F9F));
            simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.black));
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a title moves the pager to the same index, and the bound indicator
                    // follows.
                    vpDetail.setCurrentItem(index);
                }
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
            // MODE_EXACTLY draws a line of fixed width (14dp) instead of matching the title's
            // width.
            linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            linePagerIndicator.setYOffset(ResourceUtil.getPx(R.dimen.dp_9));
            linePagerIndicator.setLineWidth(ResourceUtil.getPx(R.dimen.dp_14));
            linePagerIndicator.setLineHeight(ResourceUtil.getPx(R.dimen.dp_3));
            linePagerIndicator.setRoundRadius(ResourceUtil.getPx(R.dimen.dp_2));
            linePagerIndicator.setColors(ResourceUtil.getColor(R.color.red_fc4868));
            return linePagerIndicator;
        }
    }

    /**
     * Shows the spinner with an empty message; every status helper below skips its work when
     * layoutStatus has not been bound yet.
     */
    public void listShowLoading() {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setLoadingMsg("");
            layoutStatus.showLoading();
        }
    }

    /**
     * Shows the status layout with the given message text.
     */
    public void listShowError(String msg) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showStatus(msg);
        }
    }


    /**
     * Hides every state of the status layout so the content underneath is visible.
     */
    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }

}
