/*
 * Shows one tag's detail page: a collapsing header with a blurred cover, the tag's name, intro and
 * a subscribe toggle, over two tabs of fragments that list content for the tag. open() puts the
 * tag id into the intent and initFrom reads it back. initView binds the views, builds the tab
 * indicator and pager, wires the listeners and then asks the presenter for the detail.
 * onCaseResult fills the header and stores titleName and status, which the click listeners read
 * later. Subscribe clicks go through CommonRequest, and their outcomes come back through
 * onCaseResult and onCaseError to flip or restore the button.
 */
package com.pridavan.hey_tower.modules.discover.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.TagDetailBean;
import com.obrirex.constants.UMEventBus;
import com.obrirex.event.OperationEvent;
import com.obrirex.glide.GlideUtil;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonViewpager;
import com.obrirex.view.img.MaskImageView;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.CommonRequest;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.discover.fragment.TagActiveDetailFragment;
import com.pridavan.hey_tower.modules.discover.presenter.ITagActiveDetailPresenter;
import com.pridavan.hey_tower.modules.publish.activity.PublishActivity;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Activity for a tag's detail page, driven by ITagActiveDetailPresenter. Requests answer through
 * the ICaseView callbacks, each keyed by a RequestCode.
 */
public class TagDetailActivity extends BaseCorePreloadActivity<ITagActiveDetailPresenter> implements ICaseView {
    /**
     * 标签ID
     */
    private int id;
    /**
     * Blurred cover behind the header. It moves with the app bar offset and fades in only on the
     * first successful load.
     */
    private MaskImageView imgBg;
    private CollapsingToolbarLayout collapsing_toolbar;//折叠
    private AppBarLayout appbar;
    private Toolbar toolbar;
    /**
     * Bottom bar that is visible only while the header is fully collapsed.
     */
    private RelativeLayout layoutBottom;
    private AppCompatTextView tvIntro;
    private AppCompatTextView tvTitleName;
    private AppCompatTextView tvSubscribe;//订阅
    /**
     * Shown only while the tag is unsubscribed, and its click always sends a subscribe, never an
     * unsubscribe.
     */
    private AppCompatTextView tvBottomSubscribe;//bottom订阅

    private AppCompatImageView imgPublish;
    private AppCompatImageView imgTagCover;
    private AppCompatTextView tvTagName;
    private MagicIndicator magicDetail;
    private CommonViewpager vpDetail;

    /**
     * Tag name from the detail response. It stays null until that response arrives, so the publish
     * button does nothing before then.
     */
    private String titleName;

    /**
     * The number of titles sets the tab count, the pager's offscreen limit and the fragment count.
     * A tab's index plus one becomes the fragment's "type" argument.
     */
    String[] tabTitle = {"最新", "最热"};
    /**
     * Subscribe state, 0 for not subscribed and 1 for subscribed. It is 0 until the detail loads,
     * is then copied from the response, and is flipped on each subscribe result.
     */
    private int status;
    /**
     * Sends the subscribe and unsubscribe requests, built with this activity as the view that
     * receives the results.
     */
    private CommonRequest commonRequest;


    @Override
    protected ITagActiveDetailPresenter initPresenter() {
        return new ITagActiveDetailPresenter(this);
    }


    /**
     * The extra key "id" must match the key read in initFrom.
     */
    public static void open(Context context, int id) {
        Intent intent = new Intent(context, TagDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }


    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        // A missing extra gives 0, and the detail request is then sent with id 0.
        id = intent.getIntExtra("id", 0);
    }

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        //透明状态栏
        StatusBarUtil.transparencyBar(this);
    }

    @Override
    protected void initView() {
        collapsing_toolbar = findViewById(R.id.collapsing_toolbar);
        appbar = findViewById(R.id.appbar);
        toolbar = findViewById(R.id.toolbar);
        layoutBottom = findViewById(R.id.layoutBottom);
        imgBg = findViewById(R.id.imgBg);
        imgPublish = findViewById(R.id.imgPublish);
        imgTagCover = findViewById(R.id.imgTagCover);
        tvTagName = findViewById(R.id.tvTagName);
        tvIntro = findViewById(R.id.tvIntro);
        tvTitleName = findViewById(R.id.tvTitleName);
        tvSubscribe = findViewById(R.id.tvSubscribe);
        magicDetail = findViewById(R.id.magicDetail);
        vpDetail = findViewById(R.id.vpDetail);
        tvBottomSubscribe = findViewById(R.id.tvBottomSubscribe);

        // Created before initListener so the subscribe click handlers never see a null request
        // object.
        commonRequest = new CommonRequest(this);

        initIndicator();
        initTabViewAdapter();
        initListener();
        // Runs last, so the detail request starts only after every view and listener is in place
        // to show its result.
        initData();
    }

    private void initData() {
        // The response comes back in onCaseResult under RequestCode.TAG_DETAIL.
        getPresenter().requestCase(RequestCode.TAG_DETAIL, id);
    }

    private void initListener() {
        toolbar.setNavigationOnClickListener(v -> finish());
        appbar.addOnOffsetChangedListener(new AppBarLayout.BaseOnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset is 0 when expanded and grows negative as the bar collapses, so the
                // background scrolls up with the header.
                imgBg.setTranslationY(verticalOffset);
                // Counts as collapsed only when the offset exactly equals 216dp minus the toolbar
                // height. For example, at 3x density that is 648 - 168 = 480 px, so only an offset
                // of -480 switches to the white style. Every other offset, including values
                // part-way up, takes the expanded branch.
                if (Math.abs(verticalOffset) == SizeUtils.dp2px(216) - toolbar.getHeight()) {
                    //折叠时icon和title的颜色
                    StatusBarUtil.setLightStatusBar(TagDetailActivity.this, true, true);
                    collapsing_toolbar.setContentScrimResource(R.color.white);
                    toolbar.setNavigationIcon(ResourceUtil.getDrawable(R.drawable.nav_ic_back));
                    tvTitleName.setVisibility(View.VISIBLE);
                    layoutBottom.setVisibility(View.VISIBLE);
                } else {
                    StatusBarUtil.setLightStatusBar(TagDetailActivity.this, false, true);
                    toolbar.setNavigationIcon(ResourceUtil.getDrawable(R.drawable.nav_ic_white_back));
                    tvTitleName.setVisibility(View.INVISIBLE);
                    collapsing_toolbar.setContentScrimResource(R.color.mask_0);
                    layoutBottom.setVisibility(View.INVISIBLE);
                }
            }
        });

        imgPublish.setOnClickListener(v -> {
            // Ignores taps until the tag name has loaded.
            if (TextUtils.isEmpty(titleName)) return;
            PublishActivity.open(this, 1, titleName);
        });

        //底部订阅
        tvBottomSubscribe.setOnClickListener(v -> commonRequest.userSubscribe("tag", 1, id));

        tvSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the opposite of the current state: 1 to subscribe when status is 0,
                // otherwise 0 to unsubscribe. status itself changes only when the result arrives.
                if (status == 0) {
                    commonRequest.userSubscribe("tag", 1, id);
                } else {
                    commonRequest.userSubscribe("tag", 0, id);
                }
            }
        });
    }

    @Override
    public void onCaseResult(int requestCode, Object result) {
        // Only the TAG_DETAIL and USER_SUBSCRIBE codes are handled here, and any other code is
        // ignored.
        if (requestCode == RequestCode.TAG_DETAIL) {
            TagDetailBean tagDetailBean = (TagDetailBean) result;
            // A null detail leaves the header blank and status at its previous value.
            if (tagDetailBean != null) {
                //埋点
                UMEventBus.getInstance().umEvent(this, "through_label_details");
                titleName = tagDetailBean.getTag_name();
                tvTagName.setText(tagDetailBean.getTag_name());
                tvTitleName.setText(tagDetailBean.getTag_name());
                tvIntro.setText(tagDetailBean.getTag_intro());
                status = tagDetailBean.getIs_subscribe();

                // The tag's small cover is drawn in grayscale from the same thumbnail that feeds
                // the blurred background.
                GlideUtil.loadGrayscaleImage(GlideUtil.isContextNull(this), tagDetailBean.getThumb_image(), imgTagCover, 5);

                //0:未订阅 1：已订阅
                if (tagDetailBean.getIs_subscribe() == 0) {
                    tvSubscribe.setBackgroundResource(R.drawable.shape_bg_4868_s20);
                    tvSubscribe.setText("+ 订阅");
                    tvBottomSubscribe.setVisibility(View.VISIBLE);
                } else {
                    tvSubscribe.setBackgroundResource(R.drawable.shape_bg_mask30_s20);
                    tvSubscribe.setText("已订阅");
                    tvBottomSubscribe.setVisibility(View.GONE);
                }
                // Glide refuses to start a load for a destroyed activity, so the background load
                // is skipped once the screen is gone. The text updates above still run.
                if (isDestroy(this)) {
                    return;
                }
                // Loads the thumbnail again, with the blur options supplied by the MaskImageView,
                // and falls back to the error shape on failure.
                Glide.with(this)
                        .load(tagDetailBean.getThumb_image())
                        .apply(imgBg.setGaussBlur())
                        .skipMemoryCache(false)
                        .error(R.drawable.shape_error)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false lets Glide go on to show the error drawable.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // The view tag works as a once-only flag, so the fade-in and mask
                                // run only on the first delivered image and not on later
                                // deliveries to the same view.
                                if (imgBg.getTag(R.id.img_user_info) == null) {
                                    imgBg.setTag(R.id.img_user_info, true);
                                    imgBg.clearAnimation();
                                    AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                                    alphaAnimation.setDuration(300);
                                    imgBg.startAnimation(alphaAnimation);
                                    imgBg.showMask();
                                }
                                // Returning false lets Glide still set the drawable on imgBg.
                                return false;
                            }
                        })
                        .into(imgBg);
            }
        } else if (requestCode == RequestCode.USER_SUBSCRIBE) {
            // The new state comes from flipping the local status, and the result object is not
            // read. A tap with status 0 ends with status 1, the "已订阅" style, and the bottom button
            // hidden.
            if (status == 0) {
                status = 1;
                ToastUtils.safeToast("订阅成功");
                tvSubscribe.setText("已订阅");
                tvSubscribe.setBackgroundResource(R.drawable.shape_bg_mask30_s20);
                tvBottomSubscribe.setVisibility(View.GONE);

                // Notifies listeners on the "operation_list" channel, with the tag id and the new
                // state (1 here, 0 in the else branch).
                LiveEventBus.get("operation_list").post(new OperationEvent(id, 1, 0, 0, 2));
            } else {
                status = 0;
                tvSubscribe.setBackgroundResource(R.drawable.shape_bg_4868_s20);
                tvSubscribe.setText("+ 订阅");
                tvBottomSubscribe.setVisibility(View.VISIBLE);
                LiveEventBus.get("operation_list").post(new OperationEvent(id, 0, 0, 0, 2));
            }
        }
    }

    @Override
    public void onCaseError(int requestCode, String errorMsg) {
        // Every error is toasted, whatever its request code.
        ToastUtils.safeToast(errorMsg);
        // A failed subscribe leaves status unchanged, so this resets the top button to the state
        // it had before the tap. The bottom button's visibility is not touched.
        if (requestCode == RequestCode.ERROR_USER_SUBSCRIBE) {
            if (status == 0) {
                tvSubscribe.setBackgroundResource(R.drawable.shape_bg_4868_s20);
                tvSubscribe.setText("+ 订阅");
            } else {
                tvSubscribe.setText("已订阅");
                tvSubscribe.setBackgroundResource(R.drawable.shape_bg_mask30_s20);
            }
        }
    }

    /**
     * 获取页面
     */
    private void initTabViewAdapter() {
        TowerTabViewAdapter adapter = new TowerTabViewAdapter(getSupportFragmentManager());
        // With two tabs, a limit equal to the tab count keeps both fragments alive while the user
        // switches between them.
        vpDetail.setOffscreenPageLimit(tabTitle.length);
        vpDetail.setAdapter(adapter);
    }

    /**
     * 顶部指示器
     */
    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // 100dp of padding on each side, together with adjust mode, spreads the titles evenly
        // across the remaining middle width.
        commonNavigator.setLeftPadding(SizeUtils.dp2px(100));
        commonNavigator.setRightPadding(SizeUtils.dp2px(100));
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new NavigatorAdapter(this, tabTitle));
        magicDetail.setNavigator(commonNavigator);
        // Binding makes the indicator follow the pager's scrolling and selection. The pager's
        // adapter is set afterwards in initTabViewAdapter.
        ViewPagerHelper.bind(magicDetail, vpDetail);
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_tag_deatil;
    }

    /**
     * Supplies one styled title per entry in titles, plus a single underline indicator.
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
        public IPagerTitleView getTitleView(Context context, final int index) {
            SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
            simplePagerTitleView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            simplePagerTitleView.setText(titles[index]);
            simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_9F9F9F));
            simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.black));
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vpDetail.setCurrentItem(index);
                }
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            // MODE_EXACTLY fixes the underline at 14dp wide, whatever the width of the title text.
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setYOffset(ResourceUtil.getPx(R.dimen.dp_4));
            indicator.setLineWidth(ResourceUtil.getPx(R.dimen.dp_14));
            indicator.setLineHeight(ResourceUtil.getPx(R.dimen.dp_3));
            indicator.setRoundRadius(ResourceUtil.getPx(R.dimen.dp_3));
            indicator.setColors(Color.parseColor("#FC4868"));
            return indicator;
        }
    }

    /**
     * 标签页 fragment 适配器
     */
    class TowerTabViewAdapter extends FragmentPagerAdapter {

        private TowerTabViewAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is built for each position the pager asks for. Position 0 gets type 1
            // and position 1 gets type 2, and both get source_type 1 and the tag id read from the
            // intent.
            TagActiveDetailFragment  tagActiveDetailFragment = new TagActiveDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", position + 1);
            bundle.putInt("source_type", 1);
            bundle.putInt("id", id);
            tagActiveDetailFragment.setArguments(bundle);
            return tagActiveDetailFragment;
        }

        @Override
        public int getCount() {
            // The count always equals the number of tab titles, including 0 when there are none.
            if (tabTitle.length == 0) {
                return 0;
            }
            return tabTitle.length;
        }
    }
}
