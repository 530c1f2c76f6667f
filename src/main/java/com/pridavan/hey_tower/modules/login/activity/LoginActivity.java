/*
 * Drives the phone-number and verification-code login screen. initView binds the views and wires
 * the listeners. The code button and the login button check the input, show a loading dialog and
 * hand a request to ILoginPresenter through requestCase. The presenter answers through
 * onCaseResult or onCaseError, and both hide that dialog. A code result starts a 60-second
 * countdown on the code button, and a login result stores the phone, posts a "login_success" event
 * and closes the screen. The agreement checkbox state is kept in isChanged, and it must be on
 * before a login is sent.
 */
package com.pridavan.hey_tower.modules.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.GuideUserBean;
import com.obrirex.database.AccountHelper;
import com.obrirex.database.TJSKVConfigImpl;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ParamUtil;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.custom.EditTextWithDel;
import com.obrirex.view.dialog.AppDialogs;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.login.presenter.ILoginPresenter;
import com.pridavan.hey_tower.modules.webview.WebViewActivity;

/**
 * 登录
 */
public class LoginActivity extends BaseCorePreloadActivity<ILoginPresenter> implements ICaseView {

    private AppCompatTextView btnLogin, tvGetCode;
    private EditTextWithDel editPhone;
    private EditText editPwd;
    private AppCompatImageView imgCheck;
    private CommonToolbar toolbar;
    private AppCompatTextView tvAgreement, tvPrivacyPolicy;

    /**
     * Agreement checkbox state, false until the user taps imgCheck; the login click refuses to
     * send a request while it is false.
     */
    boolean isChanged = false;

    /**
     * Latest timer started by countDown, kept so onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;

    public static void open(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * Same as the one-argument open, but also adds an int extra under the key "type".
     */
    public static void open(Context context, int type) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        StatusBarUtil.setStatusBarColor(this, R.color.color_FFEFF2);
        StatusBarUtil.setLightStatusBar(this, true, false);
    }

    @Override
    protected ILoginPresenter initPresenter() {
        return new ILoginPresenter(this);
    }

    @Override
    protected void initView() {
        btnLogin = findViewById(R.id.btnLogin);
        tvGetCode = findViewById(R.id.tvGetCode);
        editPhone = findViewById(R.id.editPhone);
        editPwd = findViewById(R.id.editPwd);
        imgCheck = findViewById(R.id.imgCheck);
        toolbar = findViewById(R.id.toolbar);
        tvAgreement = findViewById(R.id.tvAgreement);
        tvPrivacyPolicy = findViewById(R.id.tvPrivacyPolicy);

        // Views must be bound before initListener runs, since it attaches listeners to each of
        // them.
        initListener();

    }

    private void initListener() {
        // The login button is enabled only when the phone has exactly 11 characters and the code
        // exactly 4. This listener and the code field's watcher both apply that rule because each
        // fires only for its own field. For example, typing the 11th digit with a 4-digit code
        // already present enables the button, and a 12th digit disables it again.
        editPhone.setOnTextChangedListener((s, start, before, count) -> {

            if (s.length() == 11 && editPwd.getText().toString().length() == 4) {
                btnLogin.setEnabled(true);
                btnLogin.setClickable(true);
                btnLogin.setBackgroundResource(R.drawable.seleted_login);
            } else {
                btnLogin.setEnabled(false);
                btnLogin.setClickable(false);
                btnLogin.setBackgroundResource(R.drawable.shape_bg_ffd9e0_s5);
            }

        });

        editPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 4 && editPhone.getText().toString().length() == 11) {
                    btnLogin.setEnabled(true);
                    btnLogin.setClickable(true);
                    btnLogin.setBackgroundResource(R.drawable.seleted_login);
                } else {
                    btnLogin.setEnabled(false);
                    btnLogin.setClickable(false);
                    btnLogin.setBackgroundResource(R.drawable.shape_bg_ffd9e0_s5);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        tvGetCode.setOnClickListener(view -> {

            // Only a phone shorter than 11 characters is rejected here; the request carries the
            // phone and the fixed type value 3.
            if (editPhone != null && editPhone.getText().toString().length() < 11) {
                ToastUtils.safeToast("手机号格式不正确");
                return;
            }

            // The dialog is hidden in onCaseResult or onCaseError once the presenter reports back.
            AppDialogs.showPageLoading(this, "获取中", false);
            // 获取验证码
            getPresenter().requestCase(RequestCode.PHONE_CODE, new ILoginPresenter.GetPhoneParams(editPhone.getText().toString(), 3));
        });


        imgCheck.setOnClickListener(view -> {

            // The image is chosen from the old state and then the flag flips, so the first tap
            // shows the checked icon and sets isChanged to true.
            if (isChanged) {
                imgCheck.setImageResource(R.drawable.ic_sign_default);
            } else {
                imgCheck.setImageResource(R.drawable.ic_sign_check);
            }

            isChanged = !isChanged;

        });


        btnLogin.setOnClickListener(view -> {

            // Checks run in order and stop at the first failure, each with its own toast: empty
            // phone, phone under 11 characters, blank code, code under 4 characters, then
            // agreement not checked.
            if (TextUtils.isEmpty(editPhone.getText().toString())) {
                ToastUtils.showShort("请输入手机号！");
                return;
            }
            if (editPhone.getText().toString().length() < 11) {
                ToastUtils.showShort("账号输入有误！");
                return;
            }
            if (ParamUtil.isBlank(editPwd)) {
                ToastUtils.showShort("请输入验证码！");
                return;
            }
            if (ParamUtil.getStr(editPwd).length() < 4) {
                ToastUtils.showShort("验证码不能小于4位！");
                return;
            }

            if (!isChanged) {
                ToastUtils.showShort("请同意并勾选用户协议和隐私政策");
                return;
            }
            AppDialogs.showPageLoading(this, "登录中", false);

            // The stored guide user data is sent along with the login; the presenter serializes it
            // to JSON.
            GuideUserBean guideUserBean = AccountHelper.getInstance().getGuideUserBean();

            // 登录
            getPresenter().requestCase(RequestCode.LOGIN, new ILoginPresenter.LoginParams(editPhone.getText().toString(), editPwd.getText().toString(), guideUserBean));
        });

        toolbar.setOnLeftClickListener(view -> finish());

        tvAgreement.setOnClickListener(view -> {
            WebViewActivity.open(1, "用户协议", this);
        });

        tvPrivacyPolicy.setOnClickListener(view -> {
            WebViewActivity.open(2, "隐私政策", this);
        });


    }

    /**
     * Runs for 60 seconds with a tick each second, keeping the code button disabled and showing
     * the seconds left; onFinish enables it again with a retry label.
     */
    public void countDown() {

        long millisInFuture = 60 * 1000;

        CountDownTimer countDown = new CountDownTimer(millisInFuture, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder, so 45300 ms left shows "45秒".
                tvGetCode.setText((millisUntilFinished / 1000) + "秒");
                tvGetCode.setEnabled(false);
                tvGetCode.setClickable(false);
            }

            @Override
            public void onFinish() {
                tvGetCode.setEnabled(true);
                tvGetCode.setClickable(true);
                tvGetCode.setText("重新获取");
            }
        };
        countDown.start();
        // Stored so onDestroy can cancel it; a timer left running would keep updating tvGetCode
        // after the screen is gone.
        countDownTimer = countDown;

    }


    @Override
    public void onCaseResult(int code, Object result) {

        switch (code) {

            // 登录
            case RequestCode.LOGIN:

                AppDialogs.hidePageLoading(this);
                // The trimmed phone is saved under "userPhone" before the "login_success" event is
                // posted with an empty payload, and then the screen closes.
                TJSKVConfigImpl.getTjsConfigImpl().setString("userPhone", editPhone.getText().toString().trim());
                LiveEventBus.get("login_success").post("");
                this.finish();
                break;
            // 获取验证码
            case RequestCode.PHONE_CODE:
                AppDialogs.hidePageLoading(this);
                // The countdown starts only after the presenter reports the code request
                // succeeded, so a failed request leaves the button usable.
                countDown();
                ToastUtils.showShort("验证码获取成功");
                break;
        }

    }

    @Override
    public void onCaseError(int i, String s) {
        // Every error code lands here: the dialog is hidden and the presenter's message is shown,
        // with no handling specific to one request.
        AppDialogs.hidePageLoading(this);
        ToastUtils.showShort(s);
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so no further tick touches the views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_login;
    }


}
