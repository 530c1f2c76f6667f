/*
 * Shows a detail screen for either a tag (type 1) or an activity (type 2): a collapsing header
 * with the cover image, counts and an action button, above two pager tabs of content lists.
 * initFrom reads the launch extras, initView settles the final type and id, creates the presenter,
 * fills the tab list and attaches the pager adapter, and initData builds the tab indicator and
 * asks the presenter for the tag or activity detail. The presenter's answer arrives in
 * onCaseResult, which fills the header. For tags, the shared status field tracks subscription, and
 * the follow button, onCaseResult and onCaseError all read it.
 */
package com.pridavan.hey_tower.modules.tower.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.common.base.mvp.BaseMvpActivity;
import com.common.base.mvp.ICaseView;
import com.common.bean.ActivieDetailBean;
import com.common.bean.TagDetailBean;
import com.common.contants.DataConstants;
import com.common.glide.GlideUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonViewpager;
import com.common.view.statusBar.Status;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.data.CommonRequest;
import com.pridavan.hey_tower.modules.my.activity.DynamicDetailActivity;
import com.pridavan.hey_tower.modules.publish.activity.PlusImgViewActivity;
import com.pridavan.hey_tower.modules.publish.activity.PublishActivity;
import com.pridavan.hey_tower.modules.tower.fragment.TowerTagActiveFragment;
import com.pridavan.hey_tower.modules.tower.presenter.TowerTagActivePresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.ScaleTransitionPagerTitleView;

public class TowerTagActivitiesActivity extends BaseMvpActivity<TowerTagActivePresenter> implements ICaseView {
    private AppCompatImageView imgDetail;
    private AppCompatTextView tvTitle;
    private AppCompatTextView tvFollow;
    private AppCompatTextView tvTime;
    private AppCompatTextView tvContentNum;
    private AppCompatTextView tvWatchNum;
    private AppCompatTextView tvAddNum;
    private AppCompatTextView tvSyn;
    private AppCompatTextView tvMore;
    private MagicIndicator magicDetail;
    private CommonViewpager vpDetail;
    private AppCompatImageView imgBg;
    private AppBarLayout appbar;
    private CollapsingToolbarLayout collapsing_toolbar;
    private Toolbar toolbar;
    private AppCompatTextView tvTitleName;
    /**
     * 1 已订阅，0 未订阅
     */
    private int status = 0;
    private CommonRequest commonRequest;
    /**
     * Detail id, read from the "id" extra and replaced by intentId when that is non-zero; passed
     * both to the detail request and to every tab fragment.
     */
    private int id;
    /**
     * 1 loads a tag, 2 loads an activity; any other value makes initData request nothing.
     */
    private int type;
    private String data;
    /**
     * When non-zero, initView copies this into type.
     */
    private int pageType;
    private int intentId;

    @Override
    public int getLayout() {
        return R.layout.activity_tower_tag_activies;
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        Status.translucent(getWindow(), 0);
    }

    /**
     * Tab titles; their order fixes each page's list type and the tab count.
     */
    private List<String> tabList = new ArrayList<>();
    /**
     * Cover image URLs for the image viewer; each tag or activity detail result appends one.
     */
    private List<String> headImgList = new ArrayList<>();

    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        // Missing extras read as 0, and a missing "payload" leaves data null.
        id = intent.getIntExtra("id", 0);
        type = intent.getIntExtra("type", 0);
        data = intent.getStringExtra("payload");
        pageType = intent.getIntExtra("pageType", 0);
        intentId = intent.getIntExtra("intentId", 0);
    }

    @Override
    public void initViewIds() {
        imgDetail = findViewById(R.id.imgDetail);
        tvTitle = findViewById(R.id.tvTitle);
        tvFollow = findViewById(R.id.tvFollow);
        tvTime = findViewById(R.id.tvTime);
        tvContentNum = findViewById(R.id.tvContentNum);
        tvWatchNum = findViewById(R.id.tvWatchNum);
        tvAddNum = findViewById(R.id.tvAddNum);
        tvSyn = findViewById(R.id.tvSyn);
        tvMore = findViewById(R.id.tvMore);
        magicDetail = findViewById(R.id.magicDetail);
        vpDetail = findViewById(R.id.vpDetail);
        imgBg = findViewById(R.id.imgBg);
        appbar = findViewById(R.id.appbar);
        collapsing_toolbar = findViewById(R.id.collapsing_toolbar);
        toolbar = findViewById(R.id.toolbar);
        tvTitleName = findViewById(R.id.tvTitleName);
    }

    @Override
    public void initListener() {
        super.initListener();
        // The toolbar's back arrow closes the screen.
        toolbar.setNavigationOnClickListener(v -> finish());
        tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For tags, status 0 sends a subscribe request (1) and status 1 sends an
                // unsubscribe request (0). status changes only when onCaseResult gets
                // USER_SUBSCRIBE, so a second tap before then repeats the same request.
                if (type == 1) {
                    if (status == 0) {
                        commonRequest.userSubscribe("tag", 1, id);

                    } else {
                        commonRequest.userSubscribe("tag", 0, id);
                    }
                } else {
                    // Activities reach this branch only until their detail loads. onCaseResult
                    // then replaces this listener with one that opens publishing using the
                    // activity name.
                    PublishActivity.open(TowerTagActivitiesActivity.this, 2, tvTitle.getText().toString());
                }
            }
        });
        appbar.addOnOffsetChangedListener(new AppBarLayout.BaseOnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int vertical) {
                // vertical is 0 when the header is expanded and grows more negative as it
                // collapses. Moving the background by the same amount keeps it in step with the
                // header.
                imgBg.setTranslationY(vertical);
                // fully collapsed: show the title and the solid toolbar background
                if (Math.abs(vertical) == (SizeUtils.dp2px(250.0F) - toolbar.getHeight())) {
                    tvTitleName.setVisibility(View.VISIBLE);
                    collapsing_toolbar.setContentScrimResource(R.color.colorMain);
                } else {
                    collapsing_toolbar.setContentScrimResource(R.color.mask_0);
                    tvTitleName.setVisibility(View.INVISIBLE);

                }
            }
        });
        imgDetail.setOnClickListener(v -> {
            // Opens the viewer at the first image. Until a detail result arrives, the list it gets
            // is empty.
            Intent intent = new Intent(this, PlusImgViewActivity.class);
            intent.putExtra("img_list", (Serializable) headImgList);
            intent.putExtra("position", 0);
            intent.putExtra("publish", true);
            startActivity(intent);
        });
    }

    @Override
    public void initView() {
        // open() sets only id and type, so these overrides apply only to callers that also pass
        // pageType or intentId.
        if (pageType != 0) {
            type = pageType;
        }
        if (intentId != 0) {
            id = intentId;
        }
        // initData also creates the presenter if it is still null, so the detail request always
        // has one.
        mPresenter = new TowerTagActivePresenter();
        mPresenter.attachView(this);
        imgBg.setAlpha(0.2f);
        // The tabs must be filled before the pager adapter is attached, because the adapter's
        // count and the offscreen limit both read tabList.
        initTabListData();
        initTabViewAdapter();
        // The follow button uses this only for tag subscribe and unsubscribe requests.
        commonRequest = new CommonRequest(this);
    }

    private void initTabListData() {
        // Index 0 becomes fragment list type 1 and index 1 becomes type 2, through getItem's i +
        // 1.
        tabList.add("最新");
        tabList.add("最热");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The indicator reads tabList and binds to vpDetail, so both must already be set up.
        initIndicator();
        if (mPresenter == null) {
            mPresenter = new TowerTagActivePresenter();
            mPresenter.attachView(this);
        }
        if (type == 1) {
            mPresenter.tagEdit(id);
        } else if (type == 2) {
            mPresenter.activityEdit(id);
        }
    }

    @Override
    public void onCaseResult(int action, Object result) {
        if (action == DataConstants.ACTIVE_DETAIL) {
            ActivieDetailBean data = (ActivieDetailBean) result;
            // A null activity result leaves the header as it was.
            if (data != null) {
                tvSyn.setVisibility(View.VISIBLE);
                tvMore.setVisibility(View.VISIBLE);
                headImgList.add(data.getThumb_image());
                if (imgDetail != null) {
                    GlideUtil.loadTagImage(data.getThumb_image(), imgDetail, 8);
                }
                if (imgBg != null) {
                    GlideUtil.loadGrayscaleImage(this, data.getThumb_image(), imgBg, 0);
                }
                tvTitle.setText(data.getActivity_name());
                tvTime.setText("活动时间:" + data.getStart_time() + "-" + data.getStop_time());
                tvContentNum.setText("内容数量" + data.getWorks_count());
                tvAddNum.setText("参与人数" + data.getParticipate_count());
                tvWatchNum.setText("浏览数量" + data.getBrowse_count());
                tvTitleName.setText(data.getActivity_name());
                tvSyn.setText(data.getIntro());
                // Status 0 and 1 keep the button enabled with different labels; any other value
                // disables it and shows the ended label.
                if (data.getActivity_status() == 0) {
                    tvFollow.setBackgroundResource(R.drawable.shape_sff08e3cd_eff05c0e6);
                    tvFollow.setText("马上参与");
                    tvFollow.setEnabled(true);
                } else if (data.getActivity_status() == 1) {
                    tvFollow.setBackgroundResource(R.drawable.shape_sff08e3cd_eff05c0e6);
                    tvFollow.setText("进行中");
                    tvFollow.setEnabled(true);
                } else {
                    tvFollow.setText("活动结束");
                    tvFollow.setBackgroundResource(R.drawable.shape_stroke_9f9f9f_r20);
                    tvFollow.setEnabled(false);
                }
                // This overwrites the follow listener from initListener, so for a loaded activity
                // a tap always opens publishing and never sends a subscription request.
                tvMore.setOnClickListener(v -> DynamicDetailActivity.open(data.getWorks_id(), this));
                tvFollow.setOnClickListener(v -> PublishActivity.open(this, 2, data.getActivity_name()));
            }
        } else if (action == DataConstants.TAG_DETAIL) {
            TagDetailBean data = (TagDetailBean) result;
            // The tag branch has no null check. It hides the intro and more views, and it puts the
            // tag intro into tvTime.
            tvSyn.setVisibility(View.INVISIBLE);
            tvMore.setVisibility(View.INVISIBLE);
            tvTime.setText(data.getTag_intro());
            tvTitle.setText(data.getTag_name());
            tvTitleName.setText(data.getTag_name());
            tvContentNum.setText("内容数量" + data.getWorks_count());
            tvAddNum.setText("订阅人数" + data.getSubscribe_count());
            tvWatchNum.setText("浏览数量" + data.getBrowse_count());
            headImgList.add(data.getThumb_image());
            GlideUtil.loadTagImage(data.getThumb_image(), imgDetail, 8);
            GlideUtil.loadGrayscaleImage(this, data.getThumb_image(), imgBg, 0);
            // is_subscribe 0 means not subscribed; any other value counts as subscribed.
            if (data.getIs_subscribe() == 0) {
                status = 0;
                tvFollow.setBackgroundResource(R.drawable.shape_bg_fffc4868_s20);
                tvFollow.setText("订阅");
            } else {
                status = 1;
                tvFollow.setText("已订阅");
                tvFollow.setBackgroundResource(R.drawable.shape_stroke_9f9f9f_r20);
            }
        } else if (action == DataConstants.USER_SUBSCRIBE) {
            // A successful request flips status to its opposite and redraws the button to match.
            // Only a new subscription shows a toast.
            if (status == 0) {
                status = 1;
                ToastUtils.showShort("订阅成功");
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
    public void onCaseError(int action, String msg) {
        ToastUtils.showShort(msg);
        // A failed subscription leaves status unchanged, so the button is redrawn from the old
        // status after the error toast.
        if (action == DataConstants.ERROR_USER_SUBSCRIBE) {
            if (status == 0) {
                tvFollow.setBackgroundResource(R.drawable.shape_bg_fffc4868_s20);
                tvFollow.setText("订阅");
            } else {
                tvFollow.setText("已订阅");
                tvFollow.setBackgroundResource(R.drawable.shape_stroke_9f9f9f_r20);
            }
        }
    }

    private void initTabViewAdapter() {
        TowerTabViewAdapter towerTabViewAdapter = new TowerTabViewAdapter(getSupportFragmentManager());
        // With two tabs the limit is 2, so both page fragments are kept alive and switching pages
        // does not rebuild them.
        vpDetail.setOffscreenPageLimit(tabList.size());
        vpDetail.setAdapter(towerTabViewAdapter);
    }

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setLeftPadding(20);
        commonNavigator.setAdapter(new NavigatorAdapter(this, tabList));
        magicDetail.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // The divider draws nothing but reports a 25dp width, which puts a 25dp gap between the
        // tab titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return SizeUtils.dp2px(25.0F);
            }
        });
        ViewPagerHelper.bind(magicDetail, vpDetail);
        // The screen opens on index 1, the second tab.
        vpDetail.setCurrentItem(1);
    }

    /**
     * Builds the tab title views from the given list, with no underline indicator because
     * getIndicator returns null.
     */
    private class NavigatorAdapter extends CommonNavigatorAdapter {
        List<String> list;
        Context context;

        public NavigatorAdapter(Context context, List<String> list) {
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            // Both branches give list.size(), so an empty list gives 0 tabs.
            return list.size() == 0 ? 0 : list.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
            simplePagerTitleView.setText(list.get(index));
            simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.red_fc4868));
            simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_9F9F9F));
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vpDetail.setCurrentItem(index);
                    LiveEventBus.get("tag_active_list").post("");
                }
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            return null;
        }
    }

    /**
     * Creates one TowerTagActiveFragment per tab. Each gets the tab's list type, the screen's
     * source type and the detail id.
     */
    class TowerTabViewAdapter extends FragmentPagerAdapter {
        private TowerTabViewAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            TowerTagActiveFragment towerTagActiveFragment = new TowerTagActiveFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", i + 1);
            bundle.putInt("source_type", type);
            bundle.putInt("id", id);
            towerTagActiveFragment.setArguments(bundle);
            return towerTagActiveFragment;
        }

        @Override
        public int getCount() {
            return tabList.size() == 0 ? 0 : tabList.size();
        }
    }

    /**
     * Starts the screen with only "id" and "type". pageType and intentId then read as 0 and change
     * nothing, and payload stays null.
     */
    public static void open(Context context, int id, int type) {
        Intent intent = new Intent(context, TowerTagActivitiesActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
