/*
 * Home screen with a bottom row of five tabs, each built from a title and a fragment. Selecting a
 * tab hides every added fragment, adds or shows the chosen one and marks its tab selected. On
 * creation the activity also starts push registration for a logged-in user and subscribes to
 * event-bus keys for login failure, push client id and unread state. It then checks for an app
 * update and opens any detail page named by a push intent; onNewIntent repeats that routing. Each
 * resume refreshes the unread dot, and back must be pressed twice within two seconds to finish.
 */
package com.pridavan.hey_tower.modules.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.manager.DownloadManager;
import com.igexin.sdk.PushManager;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.UnreadMsgBean;
import com.obrirex.bean.UpdateAppBean;
import com.obrirex.constants.EventKey;
import com.obrirex.constants.TowerJsConstants;
import com.obrirex.database.AccountHelper;
import com.obrirex.http.RetrofitRepository;
import com.obrirex.http.base.BaseObserver;
import com.obrirex.http.helper.RxJavaHelper;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.NoPresenter;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.dialog.UpdateAppDialog;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.autokr.activity.YokeGroupEditActivity;
import com.pridavan.hey_tower.modules.autokr.fragment.AutoKrFragment;
import com.pridavan.hey_tower.modules.code.CommonRequest;
import com.pridavan.hey_tower.modules.discover.DiscoverFragment;
import com.pridavan.hey_tower.modules.discover.activity.ActiveDetailActivity;
import com.pridavan.hey_tower.modules.discover.activity.DynamicDetailActivity;
import com.pridavan.hey_tower.modules.discover.activity.TagDetailActivity;
import com.pridavan.hey_tower.modules.home.HomeFragment;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.mine.MineFragment;
import com.pridavan.hey_tower.modules.power.PowerFragment;
import com.pridavan.hey_tower.modules.power.activity.CollectionDetailActivity;
import com.pridavan.hey_tower.modules.power.activity.MirrorTaskDetailActivity;
import com.pridavan.hey_tower.modules.power.activity.TaskDetailActivity;
import com.pridavan.hey_tower.modules.push.PushConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * description：主页，五个tab（发现、爬坡、任务卡、动态、我的），推送跳转、推送绑定、版本检查和我的红点<br>
 */
public class MainActivity extends BaseCorePreloadActivity<NoPresenter> implements ICaseView {

    private LinearLayout layoutTab;
    /**
     * Red dot on the fifth tab, shown while there are new messages.
     */
    private View mineDot;
    private CommonRequest request;
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * Page name and id from a push; they stay until the next intent replaces them, and route reads
     * both.
     */
    private String intentName;
    private String intentId;
    /**
     * Set by the first back press and reset two seconds later through the handler.
     */
    private boolean isExit = false;
    /**
     * Main-thread handler for the back-press reset; its pending messages are cleared in onDestroy.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    /**
     * These extras are read back by initFrom and used by route to open a page after the tabs are
     * ready.
     */
    public static void start(Context context, String intentName, String intentId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(PushConstants.INTENT_NAME, intentName);
        intent.putExtra(PushConstants.INTENT_ID, intentId);
        context.startActivity(intent);
    }

    public static void open(Context context) {
        start(context);
    }

    @Override
    protected void initBeforeContentView() {
        // The status bar is made white with dark icons before the content view exists.
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.setLightStatusBar(this, true, false);
        super.initBeforeContentView();
    }

    @Override
    protected NoPresenter initPresenter() {
        return NoPresenter.get();
    }

    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        intentName = intent.getStringExtra(PushConstants.INTENT_NAME);
        intentId = intent.getStringExtra(PushConstants.INTENT_ID);
    }

    @Override
    protected void initView() {
        layoutTab = findViewById(R.id.layoutTab);
        addTab("发现", new DiscoverFragment());
        addTab("爬坡", new PowerFragment());
        addTab("任务卡", new AutoKrFragment());
        addTab("动态", new HomeFragment());
        addTab("我的", new MineFragment());
        // Index 4 is the fifth added tab, so this lookup depends on the order of the addTab calls
        // above.
        mineDot = layoutTab.getChildAt(4).findViewById(R.id.viewDot);
        // Only the first tab's fragment is added at start; the others are added on first
        // selection.
        setFragment(0);

        request = new CommonRequest(this);
        // Push is initialised only for a logged-in user.
        if (AccountHelper.getInstance().isLogin()) {
            PushManager.getInstance().initialize(this);
        }
        // Observing with this activity as owner ties each subscription to the activity's
        // lifecycle.
        LiveEventBus.get(EventKey.LOGIN_ERROR, String.class).observe(this, s -> LoginActivity.open(this));
        // 个推推送绑定
        LiveEventBus.get(EventKey.PUSH_CID, String.class).observe(this, cid -> request.updatePushId(cid));
        // 我的 红点
        LiveEventBus.get(EventKey.UPDATE_MSG, Integer.class).observe(this, this::showMineDot);
        // Update results are handled in onCaseResult under RequestCode.UPDATE_APP.
        request.checkVersion();
        // Routing runs last, after the tabs exist, so a pushed page opens on top of the home
        // screen.
        route();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored name and id before routing; an intent without them
        // leaves both null, and nothing is opened.
        initFrom(intent);
        route();
    }

    /**
     * 推送跳转：按 PushConstants 的名字打开对应的页面
     */
    private void route() {
        // Both a name and an id are needed; without either, this is a normal launch.
        if (TextUtils.isEmpty(intentName) || TextUtils.isEmpty(intentId)) {
            return;
        }
        // The id arrives as a string extra and is parsed to int for the open methods.
        int id = Integer.parseInt(intentId);
        // A name that matches no case opens nothing.
        switch (intentName) {
            case PushConstants.YOKE_GROUP_EDIT:
                YokeGroupEditActivity.open(this, id);
                break;
            case PushConstants.TAG_DETAIL:
                TagDetailActivity.open(this, id);
                break;
            case PushConstants.ACTIVE_DETAIL:
                ActiveDetailActivity.open(this, id);
                break;
            case PushConstants.DYNAMIC_DETAIL:
                DynamicDetailActivity.open(this, id, false);
                break;
            case PushConstants.TASK_DETAIL:
                TaskDetailActivity.open(this, id, false);
                break;
            case PushConstants.COLLECTION_DETAIL:
                CollectionDetailActivity.open(this, id);
                break;
            case PushConstants.MIRROR_TASK_DETAIL:
                MirrorTaskDetailActivity.open(this, id);
                break;
            default:
                break;
        }
    }

    private void addTab(String title, Fragment fragment) {
        // The index is the fragment's position in the list, captured by the click listener; tab
        // views are added in the same order, so view and fragment indexes match.
        int index = fragments.size();
        fragments.add(fragment);
        // Inflated with layoutTab as parent for its layout params but not attached, then added
        // explicitly below.
        View tab = LayoutInflater.from(this).inflate(R.layout.item_main_tab, layoutTab, false);
        ((TextView) tab.findViewById(R.id.tvTab)).setText(title);
        tab.setOnClickListener(v -> setFragment(index));
        layoutTab.addView(tab);
    }

    /**
     * 设置fragment内容
     */
    private void setFragment(int index) {
        // Indexes past the list are ignored.
        if (index >= fragments.size()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hiding every added fragment first leaves only the chosen one visible.
        for (Fragment fragment : fragments) {
            if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        Fragment fragment = fragments.get(index);
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            // Added into the fl_layout container on first selection; later selections only show
            // it.
            transaction.add(R.id.fl_layout, fragment);
        }
        // Allowing state loss lets a tab switch go through after state is saved instead of
        // throwing.
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < layoutTab.getChildCount(); i++) {
            // Only the tab at index is marked selected.
            layoutTab.getChildAt(i).setSelected(i == index);
        }
        // Posted each time the Home tab is selected, not only the first time.
        if (fragment instanceof HomeFragment) {
            // 动态：关注列表按这个tab的下标刷新
            LiveEventBus.get("follow_dynamic_list").post(index);
        }
    }

    private void showMineDot(int isNewMessage) {
        // A value of 1 shows the dot; any other value hides it.
        mineDot.setVisibility(isNewMessage == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * 未读消息：启动和每次返回时请求
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Requested on every resume, so returning from another screen refreshes the dot; errors
        // are ignored and leave the dot as it was.
        RetrofitRepository.getApi().myUnreadMessageCount()
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new BaseObserver<UnreadMsgBean>() {
                    @Override
                    public void onSuccess(UnreadMsgBean bean) {
                        if (bean != null) {
                            showMineDot(bean.getIs_new_message());
                        }
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
    }

    @Override
    public void onCaseResult(int code, Object result) {
        if (code == RequestCode.UPDATE_APP) {
            UpdateAppBean bean = (UpdateAppBean) result;
            // version 为 0 代表不用升级, 版本号相同 不升级
            if (bean == null || bean.getVersionCode() == 0 || bean.getVersionCode() == TowerJsConstants.appVersionCode) {
                return;
            }
            showUpdate(bean);
        }
    }

    @Override
    public void onCaseError(int code, String message) {
        ToastUtils.showShort(message);
    }

    /**
     * 升级：isMandatory 为 0 时可以取消
     */
    private void showUpdate(UpdateAppBean bean) {
        // A non-zero isMandatory hides cancel, blocks back and outside taps, and marks the
        // download as forced.
        boolean isShow = bean.getIsMandatory() == 0;
        UpdateAppDialog dialog = new UpdateAppDialog(this);
        dialog.setTitleText(bean.getInfo());
        dialog.isShowCancel(isShow);
        dialog.isCancelable(isShow);
        dialog.isCancelableOnOutside(isShow);
        // Only a confirmed choice starts the download, and the APK is named after the app.
        dialog.setCallBack(isOk -> {
            if (isOk) {
                DownloadManager.getInstance(this)
                        .setApkName(getString(R.string.app_name) + ".apk")
                        .setApkUrl(bean.getDownloadUrl())
                        .setConfiguration(new UpdateConfiguration().setForcedUpgrade(!isShow))
                        .download();
            }
        });
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first press at time t shows the toast; a second press before t + 2 s finishes
            // the activity, and a later one starts over.
            if (!isExit) {
                isExit = true;
                ToastUtils.showShort("再按一次退出");
                handler.postDelayed(() -> isExit = false, 2000);
            } else {
                finish();
            }
            // Back is always consumed here, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending reset so it does not run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_main_tab;
    }
}
