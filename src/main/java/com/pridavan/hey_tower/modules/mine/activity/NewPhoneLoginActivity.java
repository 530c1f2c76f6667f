/*
 * Collects a new phone number and, once it passes length checks, hands it to ChangePhoneActivity
 * with the value 2. The login button is enabled and restyled on every text change, and the click
 * handler repeats the checks before leaving the screen. The instance is also registered with
 * DestroyActivityUtil under its class name.
 */
package com.pridavan.hey_tower.modules.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.NoPresenter;
import com.obrirex.util.DestroyActivityUtil;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.custom.EditTextWithDel;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;

/**
 * description：新号码登录页面<br>
 */
public class NewPhoneLoginActivity extends BaseCorePreloadActivity<NoPresenter> {
    private CommonToolbar toolbar;
    private EditTextWithDel editPhone;
    private AppCompatTextView btnLogin;

    public static void open(Context context) {
        Intent intent = new Intent(context, NewPhoneLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected NoPresenter initPresenter() {
        return NoPresenter.get();
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_new_phone_login;
    }

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        // Registration happens before the content view is set, with the class name as the key.
        DestroyActivityUtil.addDestroyActivityToMap(this, "NewPhoneLoginActivity");
        StatusBarUtil.setStatusBarColor(this, R.color.whiteffffff);
        StatusBarUtil.setLightStatusBar(this, true, false);
    }

    @Override
    protected void initView() {
        toolbar = findViewById(R.id.toolbar);
        editPhone = findViewById(R.id.editPhone);
        btnLogin = findViewById(R.id.btnLogin);

        initListener();
    }

    private void initListener() {
        toolbar.setOnLeftClickListener(v -> finish());
        editPhone.setOnTextChangedListener(new EditTextWithDel.OnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled only at exactly 11 characters: 10 or 12 both disable it
                // and switch it to the pale background.
                if (s.length() == 11) {
                    btnLogin.setEnabled(true);
                    btnLogin.setClickable(true);
                    btnLogin.setBackgroundResource(R.drawable.shape_bg_fffc4868_s5);
                } else {
                    btnLogin.setEnabled(false);
                    btnLogin.setClickable(false);
                    btnLogin.setBackgroundResource(R.drawable.shape_bg_ffd9e0_s5);
                }
            }
        });
        // Checks run in order, empty text first and then fewer than 11 characters; each failure
        // shows a toast and stays on this screen.
        btnLogin.setOnClickListener(v -> {
            if (editPhone == null) return;
            if (TextUtils.isEmpty(editPhone.getText().toString())) {
                ToastUtils.safeToast("请输入手机号！");
                return;
            }
            if (editPhone.getText().length() < 11) {
                ToastUtils.safeToast("手机号格式不正确！");
                return;
            }

            if (editPhone.getText().toString().length() < 11) {
                ToastUtils.safeToast("账号输入有误！");
                return;
            }

            // Passes the raw text, untrimmed, and the value 2 to ChangePhoneActivity.
            ChangePhoneActivity.open(this, editPhone.getText().toString(), 2);
        });
    }
}
