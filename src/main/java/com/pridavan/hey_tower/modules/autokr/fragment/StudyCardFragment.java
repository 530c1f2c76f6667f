/*
 * Shows the user's card pool as one horizontal row above a two-tab pager of card-slot and all-card
 * pages. initView wires the views and listeners, then asks the presenter for the pool list. Every
 * request goes through getPresenter().requestCase, and the reply comes back in onCaseResult or
 * onCaseError, keyed by RequestCode. The fragment keeps shared state that later callbacks read:
 * `type` picks which onboarding guide follows a list result, `poolListBean` holds the dice count,
 * and `webImgList` with `cardId` serve the open card dialog. Refreshing spends a die or offers a
 * purchase, and putting a card into learning reloads the list.
 */
package com.pridavan.hey_tower.modules.autokr.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.UserPoolListBean;
import com.obrirex.constants.UMEventBus;
import com.obrirex.mvp.BaseFragment;
import com.obrirex.mvp.NoneParam;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.HtmlUtils;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.SizeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.dialog.AddDiceDialog;
import com.obrirex.view.dialog.AutoKrRuleDialog;
import com.obrirex.view.dialog.SelectedCardDialog;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.recyclerview.HeyTowerItemDecoration;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.autokr.adapter.CardListAdapter;
import com.pridavan.hey_tower.modules.autokr.presenter.AutoKrCardPresenter;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.publish.activity.PlusImgViewActivity;

import java.util.ArrayList;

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
 * Implementing ICaseView lets the presenter made in initPresenter hand back results and errors
 * through the two callbacks below.
 */
public class StudyCardFragment extends BaseFragment<AutoKrCardPresenter> implements ICaseView {
    private ViewPager2 vpAutoKr;
    private MagicIndicator magicAutoKr;
    private CardListAdapter mAdapter;
    CommonRecyclerView rvCardPool;
    private AppCompatTextView tvUpdate, tvCardPoolLevel, tvLevel;
    private HeyTowerStatusLayout layoutStatus;
    private FrameLayout layoutContent;
    private LinearLayout layoutUpdate;
    /**
     * Last pool result received; it stays null until the first list request succeeds, and the
     * refresh button does nothing while it is null.
     */
    private UserPoolListBean poolListBean;
    /**
     * Set to 0 by initData and to 1 by a refresh, a purchase or the first guide; onCaseResult
     * reads it to pick the first guide (0) or the second guide (any other value).
     */
    private int type = 1;
    /**
     * Kept so a repeated click can dismiss the old dialog before a new one is built, and so the
     * purchase result can close it.
     */
    private AddDiceDialog diceDialog;
    SelectedCardDialog selectedCardDialog;
    /**
     * Image URLs taken from the HTML content of the card whose dialog is open; the same list is
     * searched on an image tap and passed to the image viewer.
     */
    ArrayList<String> webImgList = new ArrayList<>();
    /**
     * Index of the tapped image; it is not reset between taps, so a tap whose URL matches nothing
     * reuses the previous index.
     */
    int webImgPosition;
    String[] tabTitle = {"卡槽", "全部卡"};
    /**
     * The adapter builds a new page of the same type each time. Their order must match tabTitle:
     * index 0 is the slot tab and index 1 is the all-cards tab.
     */
    private final Fragment[] findFragments = new Fragment[]{new AutoKrCardSlotFragment(), new AutoKrAllCardFragment()};
    /**
     * Id of the card last sent to learning, read when the PUT_IN_LEARN_CARD result logs its
     * analytics event.
     */
    int cardId;

    @Override
    protected AutoKrCardPresenter initPresenter() {
        return new AutoKrCardPresenter(this);
    }

    @Override
    protected void initView(View view) {
        // The loading state is shown right after the lookups, so layoutStatus is already non-null
        // when listShowLoading runs.
        vpAutoKr = view.findViewById(R.id.vpAutoKr);
        magicAutoKr = view.findViewById(R.id.magicAutoKr);
        rvCardPool = view.findViewById(R.id.rvCardPool);
        tvUpdate = view.findViewById(R.id.tvUpdate);
        layoutUpdate = view.findViewById(R.id.layoutUpdate);
        tvCardPoolLevel = view.findViewById(R.id.tvCardPoolLevel);
        layoutStatus = view.findViewById(R.id.layoutStatus);
        layoutContent = view.findViewById(R.id.layoutContent);
        tvLevel = view.findViewById(R.id.tvLevel);
        listShowLoading();
        // mAdapter must exist before initListener, which registers the child-click handler on it;
        // initData runs last so no result can arrive before listeners and the pager are set up.
        mAdapter = new CardListAdapter(new ArrayList<>());
        // A span count of 1 with horizontal orientation makes the grid a single row that scrolls
        // sideways.
        GridLayoutManager manager = new GridLayoutManager(getAttachContext(), 1);
        manager.setOrientation(GridLayoutManager.HORIZONTAL);
        rvCardPool.setLayoutManager(manager);
        rvCardPool.addItemDecoration(new HeyTowerItemDecoration(6, SizeUtils.dp2px(10f), true));
        rvCardPool.setAdapter(mAdapter);
        addLayoutAnimation(rvCardPool);
        initTabViewAdapter();
        initIndicator();
        initListener();
        initEvent();
        initData();
    }

    /**
     * Also rerun by the login_success event; type 0 means a list result shows the first guide.
     */
    private void initData() {
        type = 0;
        getPresenter().requestCase(RequestCode.USER_POOL_LIST, type);
    }

    private void initListener() {
        // Without an attached activity no click handlers are installed, so the refresh button,
        // cards and level label stay inert.
        if (getActivity() == null) {
            return;
        }
        tvUpdate.setOnClickListener(view -> {
            if (poolListBean == null) {
                return;
            }
            // With no dice left, a purchase dialog appears; its confirm sends PURCHASE_DICE_COUNT,
            // and that result dismisses the dialog and reloads with type 1.
            if (poolListBean.getDice_count() == 0) {
                if (getAttachContext() != null) {
                    if (diceDialog != null) {
                        diceDialog.dismiss();
                        diceDialog = null;
                    }
                    diceDialog = new AddDiceDialog(getActivity());
                    diceDialog.setType(poolListBean.getIs_purchase());
                    diceDialog.setCallBack(new AddDiceDialog.CallBack() {
                        @Override
                        public void onItemClick() {
                            getPresenter().requestCase(RequestCode.PURCHASE_DICE_COUNT, NoneParam.get());
                        }
                    });
                    diceDialog.show();
                }
            } else {
                // Type 1 makes the following list result show the second guide, which points at
                // the first card.
                type = 1;
                getPresenter().requestCase(RequestCode.USER_POOL_LIST, type);
            }
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // A tap on the empty placeholder only shows a hint toast; a tap on a card's background
            // opens its detail dialog.
            if (view.getId() == R.id.rlEmpty) {
                ToastUtils.safeToast("可以点击骰子刷新卡池的卡哦~");
            } else if (view.getId() == R.id.layoutBackground) {
                // The adapter data is the ListBean list set by setNewData in onCaseResult, so the
                // cast matches.
                UserPoolListBean.ListBean bean = (UserPoolListBean.ListBean) adapter.getData().get(position);
                if (webImgList != null && webImgList.size() > 0) {
                    webImgList.clear();
                }
                // The image paths are pulled from this card's HTML so an image tap in the dialog
                // can be located in the list.
                webImgList.addAll(HtmlUtils.getImagePath(bean.getContent()));
                if (selectedCardDialog != null) {
                    selectedCardDialog.dismiss();
                    selectedCardDialog = null;
                }
                selectedCardDialog = new SelectedCardDialog(getActivity());
                selectedCardDialog.setBean(bean);
                selectedCardDialog.setCallBack(new SelectedCardDialog.CallBack() {
                    @Override
                    public void onItemClick() {
                        // cardId is stored before the request so the analytics event in
                        // onCaseResult reports this card.
                        cardId = bean.getId();
                        getPresenter().requestCase(RequestCode.PUT_IN_LEARN_CARD, new AutoKrCardPresenter.PutInLearningCardParams(bean.getId(), 0));
                        selectedCardDialog.dismiss();
                    }

                    @Override
                    public void onImgClick(WebView.HitTestResult result) {
                        // Only image hit types open the viewer; taps on links or text fall through
                        // with no action.
                        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.IMAGE_ANCHOR_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                            // The loop does not stop at a match, so the last equal URL wins: for
                            // [a, b, a], tapping a gives position 2.
                            for (int i = 0; i < webImgList.size(); i++) {
                                String url = webImgList.get(i);
                                if (url.equals(result.getExtra())) {
                                    webImgPosition = i;
                                }
                            }
                            // The viewer receives the whole image list, the index to open at and
                            // the card id.
                            Intent intent = new Intent(getAttachContext(), PlusImgViewActivity.class);
                            intent.putExtra("img_list", webImgList);
                            intent.putExtra("position", webImgPosition);
                            intent.putExtra("id", bean.getId());
                            startActivity(intent);
                        }
                    }
                });
                selectedCardDialog.show();
            }
        });
        tvLevel.setOnClickListener(view -> {
            // Type 1 is passed to the rule dialog opened from the level label.
            AutoKrRuleDialog dialog = new AutoKrRuleDialog(getActivity());
            dialog.setType(1);
            dialog.show();
        });
    }

    private void initTabViewAdapter() {
        // FragmentStateAdapter(this) hosts the pages in this fragment's child fragment manager and
        // ties them to this fragment's lifecycle.
        if (getActivity() == null) {
            return;
        }
        vpAutoKr.setAdapter(new FragmentStateAdapter(this) {

            @Override
            public Fragment createFragment(int position) {
                // A fresh page is built for each position on request; page count comes from
                // findFragments, which has two entries, matching the two titles.
                return position == 0 ? new AutoKrCardSlotFragment() : new AutoKrAllCardFragment();
            }

            @Override
            public int getItemCount() {
                return findFragments.length;
            }
        });
    }

    private void addLayoutAnimation(ViewGroup mReView) {
        // Each child of the row plays card_list_anim when the list is laid out.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.card_list_anim);
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        // Each child starts half an animation duration after the one before it, and ORDER_NORMAL
        // staggers them from the first child onward.
        controller.setDelay(0.5f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        mReView.setLayoutAnimation(controller);
    }

    private void initIndicator() {
        if (getActivity() == null) {
            return;
        }
        CommonNavigator navigator = new CommonNavigator(getActivity());
        // With adjust mode off, titles keep their own widths instead of being stretched to share
        // the bar evenly.
        navigator.setAdjustMode(false);
        NavigatorAdapter adapter = new NavigatorAdapter(getActivity(), tabTitle);
        navigator.setAdapter(adapter);
        magicAutoKr.setNavigator(navigator);
        // Binding keeps the indicator line and title styles following the pager's scroll.
        ViewPagerHelper.bind(magicAutoKr, vpAutoKr);
    }

    @Override
    public void onCaseResult(int requestId, Object data) {
        // The status overlay is hidden for every request id, before the result is handled.
        listHideState();
        if (requestId == RequestCode.USER_POOL_LIST) {
            UserPoolListBean bean = (UserPoolListBean) data;
            if (bean != null) {
                // A non-empty server message is toasted before the list is shown.
                if (!TextUtils.isEmpty(bean.getMessage())) {
                    ToastUtils.safeToast(bean.getMessage());
                }
                UMEventBus.getInstance().umEvent(getActivity(), "refresh_cards");
                poolListBean = bean;
                // The button label ends with the dice count, for example a count of 3 gives a
                // label ending in "×3".
                ExViewUtil.safeSetText(tvUpdate, "刷新 ×" + bean.getDice_count());
                ExViewUtil.safeSetText(tvCardPoolLevel, String.valueOf(bean.getUser_grade()));
                // A null or empty list leaves the row unchanged and shows no guide.
                if (bean.getList() != null && bean.getList().size() > 0) {
                    mAdapter.setNewData(bean.getList());
                    if (type == 0) {
                        // Posting to layoutContent defers the guide until after layout, so the
                        // highlighted views have their final bounds.
                        layoutContent.post(new Runnable() {
                            @Override
                            public void run() {
                                // With alwaysShow(false), the library skips a guide already shown
                                // under the same label.
                                NewbieGuide.with(getActivity())
                                        .setLabel("autoKr_guide1")
                                        .alwaysShow(false)// true表示每次进入页面都显示
                                        .addGuidePage(GuidePage.newInstance()
                                                .addHighLight(layoutUpdate, HighLight.Shape.ROUND_RECTANGLE, 10, 30, null)
                                                .setLayoutRes(R.layout.autokr_guide1, R.id.layoutGuide1)
                                                .setEverywhereCancelable(false)
                                                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                                    @Override
                                                    public void onLayoutInflated(View view, Controller controller) {
                                                        LinearLayout layout = (LinearLayout) view.findViewById(R.id.layoutGuide1);
                                                        // Tapping the guide closes it and immediately
                                                        // requests a refreshed list with type 1, which leads
                                                        // to the second guide.
                                                        layout.setOnClickListener(view1 -> {
                                                            controller.remove();
                                                            type = 1;
                                                            getPresenter().requestCase(RequestCode.USER_POOL_LIST, type);
                                                        });
                                                    }
                                                }))
                                        .show();
                            }
                        });
                    } else {
                        layoutContent.post(new Runnable() {
                            @Override
                            public void run() {
                                // The second guide highlights the first laid-out card; with no
                                // child yet, no guide is shown.
                                if (rvCardPool.getChildAt(0) != null) {
                                    NewbieGuide.with(getActivity())
                                            .setLabel("autoKr_guide2")
                                            .alwaysShow(false)// true表示每次进入页面都显示
                                            .addGuidePage(GuidePage.newInstance()
                                                    .addHighLight(rvCardPool.getChildAt(0), HighLight.Shape.ROUND_RECTANGLE, 10, 20, null)
                                                    .setLayoutRes(R.layout.autokr_guide2, R.id.layoutGuide2)
                                                    .setEverywhereCancelable(false)
                                                    .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                                        @Override
                                                        public void onLayoutInflated(View view, Controller controller) {
                                                            LinearLayout layout = (LinearLayout) view.findViewById(R.id.layoutGuide2);
                                                            layout.setOnClickListener(view1 -> {
                                                                controller.remove();
                                                                // Tapping opens the detail dialog for the first card
                                                                // in the result, following the same steps as the
                                                                // card click handler.
                                                                webImgList.clear();
                                                                webImgList.addAll(HtmlUtils.getImagePath(bean.getList().get(0).getContent()));
                                                                selectedCardDialog = new SelectedCardDialog(getActivity());
                                                                selectedCardDialog.setBean(bean.getList().get(0));
                                                                selectedCardDialog.setCallBack(new SelectedCardDialog.CallBack() {
                                                                    @Override
                                                                    public void onItemClick() {
                                                                        // Here the dialog stays open after confirm; the
                                                                        // PUT_IN_LEARN_CARD result dismisses it.
                                                                        cardId = bean.getList().get(0).getId();
                                                                        getPresenter().requestCase(RequestCode.PUT_IN_LEARN_CARD, new AutoKrCardPresenter.PutInLearningCardParams(bean.getList().get(0).getId(), 0));
                                                                    }

                                                                    @Override
                                                                    public void onImgClick(WebView.HitTestResult result) {
                                                                        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.IMAGE_ANCHOR_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                                                                            for (int i = 0; i < webImgList.size(); i++) {
                                                                                String url = webImgList.get(i);
                                                                                if (url.equals(result.getExtra())) {
                                                                                    webImgPosition = i;
                                                                                }
                                                                            }
                                                                            Intent intent = new Intent(getAttachContext(), PlusImgViewActivity.class);
                                                                            intent.putExtra("img_list", webImgList);
                                                                            intent.putExtra("position", webImgPosition);
                                                                            intent.putExtra("id", bean.getList().get(0).getId());
                                                                            startActivity(intent);
                                                                        }
                                                                    }
                                                                });
                                                                selectedCardDialog.show();
                                                            });
                                                        }
                                                    }))
                                            .show();
                                }
                            }
                        });
                    }
                }
            }
        } else if (requestId == RequestCode.PUT_IN_LEARN_CARD) {
            // The card dialog closes only once the server has accepted the card.
            if (selectedCardDialog != null) {
                selectedCardDialog.dismiss();
            }
            // Observers on the "del_card" channel receive the value "guide".
            LiveEventBus.get("del_card").post("guide");
            // The reload passes 0 but leaves the `type` field as it was, so the guide shown
            // afterwards follows the field's current value.
            getPresenter().requestCase(RequestCode.USER_POOL_LIST, 0);
            // The join event carries cardId as saved when the dialog was confirmed.
            UMEventBus.getInstance().umEvent(getActivity(), "join_cardSlot", "cardSlot", cardId);
        } else if (requestId == RequestCode.PURCHASE_DICE_COUNT) {
            if (diceDialog != null) {
                diceDialog.dismiss();
            }
            ToastUtils.safeToast("购买并使用成功");
            UMEventBus.getInstance().umEvent(getActivity(), "buy_card");
            // After a purchase the list is reloaded as a refresh, with type 1.
            type = 1;
            getPresenter().requestCase(RequestCode.USER_POOL_LIST, type);
        }
    }

    @Override
    public void onCaseError(int requestId, String error) {
        // Every error is toasted; the login prompt appears only for ERROR_USER_POOL_LIST.
        listHideState();
        ToastUtils.safeToast(error);
        if (requestId == RequestCode.ERROR_USER_POOL_LIST) {
            listHideState();
            // The login state is recognised by exact equality with the login_error string, so
            // other texts end with the toast alone.
            if (error != null && error.equals(ResourceUtil.getString(R.string.login_error))) {
                listShowError(ResourceUtil.getString(R.string.follow_login_error));
                listShowLoginError(ResourceUtil.getString(R.string.follow_go_login));
                layoutStatus.setLoginCallback(new HeyTowerStatusLayout.LoginCallback() {
                    @Override
                    public void onLoginClicked() {
                        // After login, the login_success event reaches initEvent's observer, which
                        // reloads the list.
                        LoginActivity.open(getAttachContext());
                    }
                });
            }
        }
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.fragment_study_card;
    }

    /**
     * Each status helper checks for null, since layoutStatus is only set once initView has run.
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

    /**
     * Hides every status display, leaving the list content visible.
     */
    public void listHideState() {
        if (layoutStatus != null) {
            layoutStatus.hideAll();
        }
    }

    public void listShowLoginError(String msg) {
        if (layoutStatus != null) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.showLoginError(msg);
        }
    }

    private void initEvent() {
        // The observer is bound to this fragment view's lifecycle.
        LiveEventBus.get("login_success", String.class).observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String eventValue) {
                // Reloads with type 0, the same as the first load.
                initData();
            }
        });
    }

    @Override
    public void onResume() {
        // An analytics event is sent on every resume, not only the first.
        super.onResume();
        //UM打点
        UMEventBus.getInstance().umEvent(getActivity(), "through_cards");
    }

    /**
     * Builds one title per entry of the given array and a shared line indicator; the two titles
     * must stay in step with the pager's page count.
     */
    private class NavigatorAdapter extends CommonNavigatorAdapter {
        String[] str;
        Context context;

        NavigatorAdapter(Context context, String[] str) {
            this.str = str;
            this.context = context;
        }

        @Override
        public int getCount() {
            return str.length;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            // This title view scales its text during page transitions while its color moves
            // between the selected and normal colors.
            SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
            simplePagerTitleView.setText(str[index]);
            simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            // Padding is in raw pixels, while text size is given in dp.
            simplePagerTitleView.setPadding(20, 0, 20, 0);
            simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.black));
            simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_9F9F9F));
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passing false jumps straight to the page with no smooth scroll.
                    vpAutoKr.setCurrentItem(index, false);
                }
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // MODE_EXACTLY draws the line at the fixed 14dp width under any title, raised 7dp from
            // the bottom, 3dp thick with 2dp rounded ends.
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setYOffset(ResourceUtil.getPx(R.dimen.dp_7));
            indicator.setLineWidth(ResourceUtil.getPx(R.dimen.dp_14));
            indicator.setLineHeight(ResourceUtil.getPx(R.dimen.dp_3));
            indicator.setRoundRadius(ResourceUtil.getPx(R.dimen.dp_2));
            indicator.setColors(Color.parseColor("#FC4868"));
            return indicator;
        }
    }
}
