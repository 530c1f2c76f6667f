/*
 * Screen for the first guide stage, where a logged-in user enters a name that is sent as a
 * user-info edit. The confirm button checks login and a non-empty name before asking
 * GuidePresenter for EDIT_USER_INFO. A successful result shows a toast and closes the screen; an
 * error only shows the message. Whenever the screen is destroyed, by success or by leaving, it
 * posts on the "break_guide1" channel.
 */
package com.pridavan.hey_tower.modules.splash.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.constants.UMEventBus;
import com.obrirex.database.AccountHelper;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.splash.presenter.GuidePresenter;

public class FirstPassActivity extends BaseCorePreloadActivity<GuidePresenter> implements ICaseView {
    private CommonToolbar toolbar;
    private AppCompatEditText editName;
    private AppCompatTextView tvOk;

    @Override
    protected void initBeforeContentView() {
        // The status bar is styled before the base class step runs.
        StatusBarUtil.setStatusBarColor(this, R.color.whiteffffff);
        StatusBarUtil.setLightStatusBar(this, true, false);
        super.initBeforeContentView();
    }

    public static void open(Context context, int type) {
        Intent intent = new Intent(context, FirstPassActivity.class);
        intent.putExtra("id", type);
        context.startActivity(intent);
    }

    /**
     * Launched for a result under requestType; the type goes under the same "id" extra as in the
     * plain open.
     */
    public static void open(Activity context, int type,int requestType) {
        Intent intent = new Intent(context, FirstPassActivity.class);
        intent.putExtra("id", type);
        context.startActivityForResult(intent,requestType);
    }

    @Override
    protected GuidePresenter initPresenter() {
        return new GuidePresenter(this);
    }

    @Override
    protected void initView() {
        toolbar = findViewById(R.id.toolbar);
        editName = findViewById(R.id.editName);
        tvOk = findViewById(R.id.tvOk);

        toolbar.setOnLeftClickListener(view -> FirstPassActivity.this.finish());

        tvOk.setOnClickListener(view -> {
            // Login is checked first, so a logged-out user goes to login even with a name typed,
            // and no request is sent.
            if (!AccountHelper.getInstance().isLogin()) {
                //用户未登录跳转到登录页
                LoginActivity.open(FirstPassActivity.this);
                return;
            }
            // The text is not trimmed, so a name made only of spaces passes this check.
            if (TextUtils.isEmpty(editName.getText().toString())) {
                ToastUtils.safeToast("请输入名称");
                return;
            }
            //第一关完成
            UMEventBus.getInstance().umEvent(FirstPassActivity.this, "click_node_1_task_complete");
            // Only the last argument carries the typed name; the others go as null, 0 and empty
            // strings.
            getPresenter().requestCase(RequestCode.EDIT_USER_INFO, new GuidePresenter.EditUserInfoParams(null,
                    0, "", "", editName.getText().toString()));
        });
    }

    @Override
    public void onCaseResult(int type, Object data) {
        switch (type) {
            case RequestCode.EDIT_USER_INFO:
                ToastUtils.safeToast("完成第一关");
                finish();
                break;
        }
    }

    @Override
    public void onCaseError(int errorCode, String errorMsg) {
        ToastUtils.safeToast(errorMsg);
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_first_pass;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted after super.onDestroy with an empty payload, on every destroy including back
        // navigation.
        LiveEventBus.get("break_guide1").post("");
    }
}
