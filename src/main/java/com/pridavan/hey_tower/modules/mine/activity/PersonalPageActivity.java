/*
 * Shows another user's (or the viewer's own) profile page: it reads a uid from the launching
 * Intent, asks the presenter for the profile and fills the collapsing header, follow button and
 * two content tabs from the MineUserInfoBean returned to onCaseResult. Follow and unfollow go
 * through CommonRequest; a successful toggle flips the cached bean, updates the button and posts a
 * FollowEvent on the "follow" channel. The observer registered in initEvent listens on that
 * channel, so it sees this page's own toggles as well as those made elsewhere, and it adjusts the
 * fan count. The shared userInfoBean is null until the first profile result, so every handler that
 * reads it checks for null first.
 */
package com.pridavan.hey_tower.modules.mine.activity;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.MineUserInfoBean;
import com.obrirex.constants.TowerJsConstants;
import com.obrirex.constants.UMEventBus;
import com.obrirex.database.AccountHelper;
import com.obrirex.event.FollowEvent;
import com.obrirex.glide.GlideApp;
import com.obrirex.glide.GlideUtil;
import com.obrirex.listener.EventListener;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonViewpager;
import com.obrirex.view.dialog.HelpDialog;
import com.obrirex.view.dialog.OptionsDialog;
import com.obrirex.view.img.MaskImageView;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.CommonRequest;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.mine.fragment.UserDynamicFragment;
import com.pridavan.hey_tower.modules.mine.fragment.UserIntroductionFragment;
import com.pridavan.hey_tower.modules.mine.presenter.IPersonalPresenter;
import com.pridavan.hey_tower.modules.publish.activity.PlusImgViewActivity;

import java.io.Serializable;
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
 * Screen for a single user's profile. ICaseView receives presenter results through onCaseResult
 * and failures through onCaseError.
 */
public class PersonalPageActivity extends BaseCorePreloadActivity<IPersonalPresenter> implements ICaseView {

    private Toolbar toolbar;
    private AppCompatTextView tvTitleName;
    private RelativeLayout rlFollow;
    private RelativeLayout rlFans;
    private AppCompatImageView imgUserHead;
    private AppCompatTextView tvUserName;
    private AppCompatTextView tvInfo;
    private AppCompatTextView tvFollowNum;
    private AppCompatTextView tvFansNum;
    private AppCompatTextView tvFollow;
    private AppCompatImageView imgMore;
    private AppBarLayout appbar;
    private MaskImageView imgBg;
    private AppCompatImageView imgOfficial;
    private AppCompatTextView tvUserId;
    private MagicIndicator magicUserPage;
    private CommonViewpager vpUserPage;

    /**
     * Profile owner's id. It stays 0 when the Intent carries no "uid" extra, and it is passed both
     * to the profile request and to each tab fragment.
     */
    private int uid;
    private OptionsDialog optionsDialog;
    /**
     * Latest profile from the MY_HOME_PAGE result, or null before it arrives. Follow state and fan
     * count are later changed in place on this object so the button and counters stay in step with
     * it.
     */
    private MineUserInfoBean userInfoBean;
    private boolean isShowFollow;
    private CommonRequest commonRequest;
    private CollapsingToolbarLayout collapsing_toolbar;

    /**
     * Avatar URLs handed to the image viewer. An entry is appended on each profile result, and the
     * avatar click does nothing while the list is empty.
     */
    private List<String> headImgList = new ArrayList<>();

    /**
     * Static launcher. The uid is sent under the "uid" key that initFrom reads back.
     */
    public static void open(Context context, int uid) {
        Intent intent = new Intent(context, PersonalPageActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        //透明状态栏
        StatusBarUtil.transparencyBar(this);
        // The page starts with light status-bar icons because the blurred header image sits behind
        // the transparent bar. The AppBar offset listener switches the icons to dark once the
        // header is fully collapsed.
        StatusBarUtil.setLightStatusBar(this, false, true);
    }

    @Override
    protected IPersonalPresenter initPresenter() {
        return new IPersonalPresenter(this);
    }


    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        // The current field value (0) is the fallback, so a missing extra leaves uid at 0.
        uid = intent.getIntExtra("uid", uid);
    }

    @Override
    protected void initView() {
        rlFollow = (RelativeLayout) findViewById(R.id.rlFollow);
        rlFans = (RelativeLayout) findViewById(R.id.rlFans);
        imgUserHead = (AppCompatImageView) findViewById(R.id.imgUserHead);
        tvUserName = (AppCompatTextView) findViewById(R.id.tvUserName);
        tvInfo = (AppCompatTextView) findViewById(R.id.tvInfo);
        tvFollowNum = (AppCompatTextView) findViewById(R.id.tvFollowNum);
        tvFansNum = (AppCompatTextView) findViewById(R.id.tvFansNum);
        tvFollow = (AppCompatTextView) findViewById(R.id.tvFollow);
        imgMore = (AppCompatImageView) findViewById(R.id.imgMore);
        tvTitleName = (AppCompatTextView) findViewById(R.id.tvTitleName);
        imgOfficial = (AppCompatImageView) findViewById(R.id.imgOfficial);
        tvUserId = (AppCompatTextView) findViewById(R.id.tvUserId);
        imgBg = (MaskImageView) findViewById(R.id.imgBg);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        collapsing_toolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        magicUserPage = (MagicIndicator) findViewById(R.id.magicUserPage);
        vpUserPage = (CommonViewpager) findViewById(R.id.vpUserPage);

        // A uid of 0 hides the more-options button.
        if (uid == 0) {
            imgMore.setVisibility(View.GONE);
        } else {
            imgMore.setVisibility(View.VISIBLE);
        }


        // Created before initListener because the follow button's click handler calls it. The
        // USER_FOLLOW branch of onCaseResult and the ERROR_USER_FOLLOW branch of onCaseError
        // handle follow outcomes.
        commonRequest = new CommonRequest(this);

        //设置tab切换
        initTabViewAdapter();
        //设置指示器
        initIndicator();
        //初始化数据
        initData();
        //初始化监听
        initListener();
        //初始化事件监听
        initEvent();
    }

    /**
     * Starts the profile load. Fragments and the indicator are already set up by this point, so
     * the result only has to fill the header views.
     */
    private void initData() {
        getPresenter().requestCase(RequestCode.MY_HOME_PAGE, uid);
    }

    private void initListener() {

        toolbar.setNavigationOnClickListener(v -> finish());
        //关注
        rlFollow.setOnClickListener(v -> {
            if (userInfoBean == null) {
                return;
            }
            // Recomputed on each click from is_self. For example, is_self 1 (own page) passes
            // true, and type 1 opens the follow list while type 2 opens the fans list.
            isShowFollow = userInfoBean.getIs_self() == 1;
            MineFollowFansActivity.open(this, 1, uid, isShowFollow);
        });
        //粉丝
        rlFans.setOnClickListener(v -> {
            if (userInfoBean == null) {
                return;
            }
            isShowFollow = userInfoBean.getIs_self() == 1;
            MineFollowFansActivity.open(this, 2, uid, isShowFollow);
        });

        //关注
        tvFollow.setOnClickListener(new EventListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked before the bean, so a signed-out user is sent to LoginActivity
                // even when the profile has not loaded yet.
                if (!AccountHelper.getInstance().isLogin()) {
                    LoginActivity.open(PersonalPageActivity.this);
                    return;
                }
                if (userInfoBean == null) {
                    return;
                }
                // The request asks for the opposite of the current state (is_follow 0 sends 1,
                // anything else sends 0). The button itself is left unchanged until a result or
                // error arrives.
                if (userInfoBean.getIs_follow() == 0) {
                    commonRequest.userFollow(TowerJsConstants.USER, 1, userInfoBean.getUid());
                } else {
                    commonRequest.userFollow(TowerJsConstants.USER, 0, userInfoBean.getUid());
                }
            }
        }));

        imgUserHead.setOnClickListener(v -> {
            if (headImgList != null && headImgList.size() > 0) {
                Intent intent = new Intent(this, PlusImgViewActivity.class);
                intent.putExtra("img_list", (Serializable) headImgList);
                intent.putExtra("position", 0);
                // The viewer opens at index 0, which is the first avatar added to headImgList.
                intent.putExtra("publish", true);
                startActivity(intent);
            }
        });
        imgMore.setOnClickListener(v -> {
            // A new options dialog is built on each tap. Its callback ignores the position, so
            // every item opens the same HelpDialog.
            optionsDialog = new OptionsDialog(0, PersonalPageActivity.this);
            optionsDialog.setNumCallBack(new OptionsDialog.NumCallBack() {
                @Override
                public void onItemClick(View view, int position) {
                    HelpDialog gameRuleDialog = new HelpDialog(PersonalPageActivity.this);
                    gameRuleDialog.show();
                }
            });
            optionsDialog.show();
        });


        appbar.addOnOffsetChangedListener(new AppBarLayout.BaseOnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Moves the background by the same negative offset the AppBar reports, so the
                // image scrolls up with the collapsing header.
                imgBg.setTranslationY(verticalOffset);
                // The title fades in as the header collapses. For example, an offset of -294 with
                // a total scroll range of 588 gives alpha 0.5, and full collapse gives 1.
                tvTitleName.setAlpha(Float.valueOf(Math.abs(verticalOffset)) / Float.valueOf(appBarLayout.getTotalScrollRange()));
                //当前滑动到收缩位置的高度
                int currentAppbarScrollHeight = Math.abs(verticalOffset);
                //是否已完全折叠
                if (currentAppbarScrollHeight == SizeUtils.dp2px(252) - toolbar.getHeight()) {
                    //将Toobar颜色 设置为白色
                    toolbar.setNavigationIcon(ResourceUtil.getDrawable(R.drawable.nav_ic_back));
                    // This branch is reached only when the scrolled distance equals exactly 252dp
                    // in pixels minus the toolbar height. For example, 756 - 168 = 588 px at
                    // density 3. The back icon then turns dark, the scrim turns white and the
                    // status-bar icons turn dark. Any other offset falls through to the else
                    // branch, which restores the white icon, the mask scrim and light status-bar
                    // icons.
                    collapsing_toolbar.setContentScrimResource(R.color.white);
                    StatusBarUtil.setLightStatusBar(PersonalPageActivity.this, true, true);
                } else {
                    toolbar.setNavigationIcon(ResourceUtil.getDrawable(R.drawable.nav_ic_white_back));
                    collapsing_toolbar.setContentScrimResource(R.color.mask_0);
                    StatusBarUtil.setLightStatusBar(PersonalPageActivity.this, false, true);
                }
            }
        });
    }


    //tab title
    String[] tabTitle = new String[]{"动态", "攻略"};

    /**
     * 设置适配器
     */
    private void initTabViewAdapter() {
        // The offscreen limit equals the tab count, so both tab fragments stay alive while the
        // user switches between them.
        TowerTabViewAdapter adapter = new TowerTabViewAdapter(getSupportFragmentManager());
        vpUserPage.setOffscreenPageLimit(tabTitle.length);
        vpUserPage.setAdapter(adapter);
    }

    /**
     * 初始化指示器
     */
    private void initIndicator() {
        CommonNavigator navigator = new CommonNavigator(this);
        // With adjust mode off, titles keep their own widths and padding instead of being
        // stretched across the whole indicator.
        navigator.setAdjustMode(false);
        //效果管理
        navigator.setAdapter(new NavigatorAdapter(this, tabTitle));
        // The navigator is attached before ViewPagerHelper.bind, so page scroll and selection
        // events drive the title scaling and the underline.
        magicUserPage.setNavigator(navigator);
        //绑定
        ViewPagerHelper.bind(magicUserPage, vpUserPage);
    }

    /**
     * The two fragments are built once, when the activity is created. Their order must match
     * tabTitle, and getItem hands out these same instances by position.
     */
    private final Fragment[] findFragments = new Fragment[]{new UserDynamicFragment(), new UserIntroductionFragment()};

    /**
     * 显示fragment
     */
    class TowerTabViewAdapter extends FragmentPagerAdapter {

        private TowerTabViewAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Each call replaces the fragment's arguments with a fresh bundle holding the current
            // uid under "uid".
            Bundle bundle = new Bundle();
            bundle.putSerializable("uid", uid);
            findFragments[position].setArguments(bundle);
            return findFragments[position];
        }


        @Override
        public int getCount() {
            // Both branches of the ternary yield tabTitle.length, so the page count always equals
            // the number of titles.
            return tabTitle.length == 0 ? 0 : tabTitle.length;
        }
    }

    /**
     * 指示器内容
     */
    private class NavigatorAdapter extends CommonNavigatorAdapter {
        String[] titles;
        Context context;

        NavigatorAdapter(Context context, String[] mDataList) {
            this.titles = mDataList;
            this.context = context;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            // ScaleTransitionPagerTitleView scales each title while the pages scroll. The colors
            // set below give black for the selected tab and grey for the others.
            SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
            simplePagerTitleView.setText(titles[index]);
            simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            simplePagerTitleView.setPadding(20, 0, 20, 0);
            simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.black));
            simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_9F9F9F));
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a title jumps to its page without a smooth scroll.
                    vpUserPage.setCurrentItem(index, false);
                }
            });
            return simplePagerTitleView;
        }


        @Override
        public IPagerIndicator getIndicator(Context context) {

            LinePagerIndicator indicator = new LinePagerIndicator(context);
            // MODE_EXACTLY draws the underline at the fixed 14dp width set below rather than at
            // the width of the title.
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setYOffset(ResourceUtil.getPx(R.dimen.dp_7));
            indicator.setLineWidth(ResourceUtil.getPx(R.dimen.dp_14));
            indicator.setLineHeight(ResourceUtil.getPx(R.dimen.dp_3));
            indicator.setRoundRadius(ResourceUtil.getPx(R.dimen.dp_2));
            indicator.setColors(Color.parseColor("#FC4868"));
            return indicator;
        }
    }


    /**
     * @param requestCode 请求码
     * @param data        返回数据
     */
    @Override
    public void onCaseResult(int requestCode, Object data) {
        // The analytics event fires on every result, whatever the request code.
        UMEventBus.getInstance().umEvent(this, "through_userPage");
        if (requestCode == RequestCode.MY_HOME_PAGE) {
            MineUserInfoBean userInfoBean = (MineUserInfoBean) data;
            if (userInfoBean != null) {
                this.userInfoBean = userInfoBean;

                tvTitleName.setText(userInfoBean.getNickname());
                tvUserName.setText(userInfoBean.getNickname());

                // Because a new entry is added on each profile result, the viewer always opens on
                // the first avatar received.
                headImgList.add(userInfoBean.getHead_img());

                //判断是否为官方账号
                imgOfficial.setVisibility(userInfoBean.getIs_official() == 1 ? View.VISIBLE : View.GONE);
                // The unique id is shown upper-cased after the "ID：" prefix.
                tvUserId.setText("ID：" + userInfoBean.getUnique_id().toUpperCase());
                // The font is loaded from the assets each time a profile arrives. It is applied
                // only to the fan and follow counters.
                Typeface numberTypeface = Typeface.createFromAsset(getAssets(), "fonteditor.ttf");
                tvFansNum.setTypeface(numberTypeface);
                // INVISIBLE rather than GONE keeps the intro line's space in the header when the
                // intro is empty.
                tvInfo.setVisibility(TextUtils.isEmpty(userInfoBean.getIntro()) ? View.INVISIBLE : View.VISIBLE);
                tvInfo.setText(userInfoBean.getIntro());

                tvFollowNum.setTypeface(numberTypeface);

                // The follow button is shown only when is_self is 0, that is, on someone else's
                // page. Its selected state, label and text color all follow is_follow.
                tvFollow.setVisibility(userInfoBean.getIs_self() == 0 ? View.VISIBLE : View.GONE);
                tvFollow.setSelected(userInfoBean.getIs_follow() == 1);
                tvFollow.setText(userInfoBean.getIs_follow() == 0 ? "+ 关注" : "已关注");

                tvFollow.setTextColor(userInfoBean.getIs_follow()==0?ResourceUtil.getColor(R.color.white):ResourceUtil.getColor(R.color.color_E8E8E8));

                tvFansNum.setText(String.valueOf(userInfoBean.getFans_count()));
                tvFollowNum.setText(String.valueOf(userInfoBean.getFollow_user_count()));

                // Glide is not started once the activity is being destroyed. This check also
                // covers the avatar load below.
                if (!isDestroy(this)) {
                    GlideApp.with(this)
                            .load(userInfoBean.getHead_img())
                            .apply(imgBg.setGaussBlur())
                            .error(R.drawable.shape_error)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Returning false lets Glide apply the shape_error drawable to
                                    // imgBg.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // The tag, keyed by R.id.img_user_info, stays set on the view
                                    // after the first ready callback. As a result, the fade-in and
                                    // mask run once per view even if a later profile load delivers
                                    // a new image.
                                    if (imgBg.getTag(R.id.img_user_info) == null) {
                                        // 给图片设置TAG,防止重复设置动画和遮罩
                                        imgBg.setTag(R.id.img_user_info, Boolean.TRUE);
                                        imgBg.clearAnimation();
                                        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                                        alphaAnimation.setDuration(300);
                                        imgBg.startAnimation(alphaAnimation);
                                        imgBg.showMask();
                                    }
                                    // Returning false lets Glide put the blurred drawable into
                                    // imgBg itself.
                                    return false;
                                }
                            }).into(imgBg);

                    GlideUtil.loadAvatarImage(this, userInfoBean.getHead_img(), imgUserHead);
                }
            }
        } else if (requestCode == RequestCode.USER_FOLLOW) {
            // The cached state is flipped rather than read from the response. The FollowEvent
            // posted here also reaches this activity's own observer in initEvent, which adjusts
            // the fan count shown.
            if (userInfoBean != null) {
                if (userInfoBean.getIs_follow() == 1) {
                    userInfoBean.setIs_follow(0);
                    tvFollow.setSelected(false);
                    tvFollow.setText("+ 关注");
                    tvFollow.setTextColor(ResourceUtil.getColor(R.color.white));
                    LiveEventBus.get("follow").post(new FollowEvent(userInfoBean.getUid(),0));
                } else {
                    userInfoBean.setIs_follow(1);
                    tvFollow.setSelected(true);
                    tvFollow.setText("已关注");
                    tvFollow.setTextColor(ResourceUtil.getColor(R.color.color_E8E8E8));
                    LiveEventBus.get("follow").post(new FollowEvent(userInfoBean.getUid(),1));
                }
            }
        }
    }

    /**
     * @param code    错误码
     * @param message 错误信息
     */
    @Override
    public void onCaseError(int code, String message) {
        // Every error message is toasted. Only a follow error also resets the button.
        ToastUtils.safeToast(message);
        if (code == RequestCode.ERROR_USER_FOLLOW) {
            // This redraws the button from the unchanged cached is_follow, because the click
            // handler never modified it.
            if (userInfoBean.getIs_follow() == 0) {
                tvFollow.setSelected(false);
                tvFollow.setText("+ 关注");
                tvFollow.setTextColor(ResourceUtil.getColor(R.color.white));
            } else {
                tvFollow.setSelected(true);
                tvFollow.setText("已关注");
                tvFollow.setTextColor(ResourceUtil.getColor(R.color.color_E8E8E8));
            }
        }
    }


    /**
     * The observer is bound to this activity's lifecycle. It receives follow changes posted from
     * this screen and from elsewhere.
     */
    private void initEvent() {
        LiveEventBus.get("follow", FollowEvent.class).observe(this, new Observer<FollowEvent>() {
            @Override
            public void onChanged(FollowEvent followEvent) {
                // Events are ignored before the profile has loaded and when they concern a
                // different user.
                if (userInfoBean == null || userInfoBean.getUid() != followEvent.getItemId()) {
                    return;
                }
                tvFollow.setSelected(followEvent.getStatus() == 1);
                tvFollow.setText(followEvent.getStatus()==0?"+ 关注":"已关注");
                tvFollow.setTextColor(ResourceUtil.getColor(followEvent.getStatus()==0?R.color.white:R.color.color_E8E8E8));
                userInfoBean.setIs_follow(followEvent.getStatus());
                // Status 0 lowers the fan count by one and status 1 raises it by one. For example,
                // 10 becomes 11 after a follow.
                if (followEvent.getStatus() == 0) {
                    userInfoBean.setFans_count(userInfoBean.getFans_count() - 1);
                } else {
                    userInfoBean.setFans_count(userInfoBean.getFans_count() + 1);
                }
                tvFansNum.setText(String.valueOf(userInfoBean.getFans_count()));
            }
        });
    }

    @Override
    public int onCreateViewLayoutId() {
        // The layout must contain every view id that initView looks up.
        return R.layout.activity_personal_page;
    }
}
