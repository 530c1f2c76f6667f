/*
 * Screen where a signed-in user links a phone number. It first requests an SMS code for the typed
 * number, then submits the number, the code and the current account token through LoginRequest,
 * whose answers are handled in onCaseResult and onCaseError. A one-minute CountDownTimer locks the
 * code button between requests. On a successful bind, the new token and bind flag go into the
 * "heyTower" preferences and MainActivity replaces the task. Leaving with back logs the account
 * out.
 */
package com.pridavan.hey_tower.modules.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.lifecycle.Lifecycle;

import com.common.base.BaseActivity;
import com.common.base.mvp.ICaseView;
import com.common.bean.PhoneLoginBean;
import com.common.data.helper.AccountHelper;
import com.obrirex.util.ParamUtil;
import com.common.util.RegexUtils;
import com.common.util.SPUtils;
import com.obrirex.view.custom.EditTextWithDel;
import com.obrirex.view.dialog.AppDialogs;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.pridavan.hey_tower.MainActivity;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.data.LoginRequest;

public class BindPhoneActivity extends BaseActivity implements ICaseView {
    private AppCompatImageButton btnInto;
    private AppCompatButton btnCode;
    private EditTextWithDel editPhone;
    private AppCompatEditText editPassWord;
    /**
     * Created anew by each countDown call and kept so onDestroy can cancel a countdown that is
     * still running.
     */
    private CountDownTimer timer;

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        StatusBarUtil.setStatusBarColor(this, R.color.colorMain);
        StatusBarUtil.setLightStatusBar(this, false, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initViewIds() {
        btnInto = findViewById(R.id.btnInto);
        btnCode = findViewById(R.id.btnCode);
        editPhone = findViewById(R.id.editPhone);
        editPassWord = findViewById(R.id.editPassWord);
    }

    @Override
    public void initView() {
        // Switches the code button between its two backgrounds as the phone field fills or
        // empties. While a countdown runs, each onTick sets the grey background again, so the
        // colour only sticks after onFinish.
        editPhone.setOnTextChangedListener(new EditTextWithDel.OnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    btnCode.setBackgroundResource(R.drawable.shape_bg_ffc4868_s13);
                } else {
                    btnCode.setBackgroundResource(R.drawable.shape_bg_a5a5a5_s13);
                }
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void initListener() {
        super.initListener();

        btnInto.setOnClickListener(v -> {
            if (ParamUtil.isBlank(editPhone)) {
                showToast("请输入手机号");
            } else if (editPhone.getText().toString().startsWith("21") || RegexUtils.isMobileExact(editPhone.getText().toString().trim())) {
                if (ParamUtil.isBlank(editPassWord)) {
                    showToast("请输入验证码");
                } else if (ParamUtil.getStr(editPassWord).length() < 4) {
                    showToast("验证码不能小于4位");
                } else {

                    AppDialogs.showPageLoading(this,"绑定中",false);

                    LoginRequest request = new LoginRequest(this);
                    request.change_phone(editPhone.getText().toString().trim(), ParamUtil.getStr(editPassWord),AccountHelper.getInstance().getToken());

                }
            } else {
                showToast("手机号格式不正确");
            }
        });
        btnCode.setOnClickListener(v -> {

            // This check has no "21" exception, so only numbers matching isMobileExact can ask for
            // a code.
            if (RegexUtils.isMobileExact(editPhone.getText().toString().trim())) {
                AppDialogs.showPageLoading(this,"获取中",false);
                // The countdown starts before the request answers, and onCaseError does not stop
                // it, so the button stays locked for the minute whatever the outcome.
                countDown();
                LoginRequest request = new LoginRequest(this);
                request.getPhoneCode(editPhone.getText().toString().trim(), "5");
            } else {
                showToast("手机号格式不正确");
            }

        });

    }


    public static void open(Context context) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        context.startActivity(intent);

    }


    public void countDown() {
        // Ticks once a second over 60,000 ms. onTick receives the remaining milliseconds, and
        // integer division turns 59,400 into the text 59秒.
        timer = new CountDownTimer(60 * 1000, 1000) { //倒计时一分钟
            @Override
            public void onTick(long l) {
                btnCode.setText(l / 1000 + "秒");
                btnCode.setEnabled(false);
                btnCode.setClickable(false); //设置不能点击
                btnCode.setBackgroundResource(R.drawable.shape_bg_a5a5a5_s13);
            }

            @Override
            public void onFinish() {
                btnCode.setBackgroundResource(R.drawable.shape_bg_ffc4868_s13);
                btnCode.setEnabled(true);
                btnCode.setClickable(true);//重新获得点击
                btnCode.setText("重新获取");
            }
        }.start();

    }

    @Override
    public void onCaseResult(int resultCode, Object data) {
        switch (resultCode) {
            //绑定手机号
            case RequestCode.MESSAGE_PRAISE:
                AppDialogs.hidePageLoading(this);
                // The MESSAGE_PRAISE result carries the bind answer. A null bean only closes the
                // dialog and leaves the user on this screen.
                PhoneLoginBean bean = (PhoneLoginBean) data;
                if (bean != null) {
                    // The token saved here is the one in the bind answer, replacing whatever was
                    // stored under "token".
                    SPUtils.getInstance("heyTower").put("userPhone", editPhone.getText().toString().trim());
                    SPUtils.getInstance("heyTower").put("token", bean.getToken());
                    SPUtils.getInstance("heyTower").put("is_bind_phone", true);
                    AccountHelper.getInstance().saveUserInfo(bean);

                    // Together the two flags make MainActivity the root of a fresh task, so back
                    // from it cannot return to this screen.
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK); // 清空activity堆栈
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 新任务栈启动
                    startActivity(intent);
                    finish();
                }
                break;
            //验证码
            case RequestCode.CHANGE_PHONE_PRE:
                AppDialogs.hidePageLoading(this);
                showToast("验证码获取成功!");
                break;
            default:
                break;
        }
    }

    @Override
    public void onCaseError(int resultCode, String errMsg) {
        // Both requests share this handler, so any failure closes the dialog and shows the server
        // message without looking at resultCode.
        AppDialogs.hidePageLoading(this);
        showToast(errMsg);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Backing out without binding also ends the session through AccountHelper.outLogin before
        // the screen closes.
        AccountHelper.getInstance().outLogin();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps pending ticks from touching btnCode after the views are gone. timer is
        // still null if no code was ever requested.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }
}
