/*
 * Verifies a phone change with an SMS code for the number passed in at launch. As soon as the
 * screen is built it requests a code. The button can request another, and a 60-second countdown
 * starts after each successful send. When the code input reports completion, type 1 submits only
 * the code as a pre-check and then opens NewPhoneLoginActivity, while any other type submits the
 * stored number with the code to make the change. Each request shows a loading dialog that
 * onCaseResult or onCaseError hides, and errors are written into tvHint.
 */
package com.pridavan.hey_tower.modules.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.DestroyActivityUtil;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.custom.PhoneCode;
import com.obrirex.view.dialog.AppDialogs;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.login.presenter.ILoginPresenter;

public class ChangePhoneActivity extends BaseCorePreloadActivity<ILoginPresenter> implements ICaseView {
    private AppCompatTextView tvPhone;
    private PhoneCode editPhone;
    private CommonToolbar toolbar;
    private AppCompatTextView tvGetCode, tvHint;
    /**
     * Number from the launch intent, used for the masked display, every code request and the
     * CHANGE_PHONE request.
     */
    private String userPhone;
    /**
     * Value 1 selects the verify-first path; any other value, including 0 when the extra is
     * absent, selects the direct change request.
     */
    private int type;
    /**
     * Most recently started countdown, null until the first successful code request.
     */
    private CountDownTimer timer;

    /**
     * Both extras are read back in initFrom under these same keys, so a renamed key on one side
     * breaks the other.
     */
    public static void open(Context context, String phone, int type) {
        Intent intent = new Intent(context, ChangePhoneActivity.class);
        intent.putExtra("change_phone", phone);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        userPhone = intent.getStringExtra("change_phone");
        type = intent.getIntExtra("type", 0);
    }

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        StatusBarUtil.setStatusBarColor(this, R.color.whiteffffff);
        StatusBarUtil.setLightStatusBar(this, true, false);
    }

    @Override
    protected ILoginPresenter initPresenter() {
        return new ILoginPresenter(this);
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected void initView() {

        tvGetCode = findViewById(R.id.tvGetCode);
        tvHint = findViewById(R.id.tvHint);
        tvPhone = findViewById(R.id.tvPhone);
        editPhone = findViewById(R.id.editPhone);
        toolbar = findViewById(R.id.toolbar);
        // Only type 1 with a non-empty number shows the masked line; every other case hides the
        // view.
        if (type == 1 && !TextUtils.isEmpty(userPhone)) {
            // Keeps the first three characters and everything from index 7, replacing indices 3 to
            // 6 with four asterisks; for example "12345678901" becomes "123****8901".
            String strLeft = userPhone.substring(0, 3);
            String strRight = userPhone.substring(7, userPhone.length());
            // masked number for display only; the real number is still used for requests
            String maskedPhone = strLeft + "****" + strRight;
            tvPhone.setText("已向+" + maskedPhone + "发送验证码");
            // The plain text is rebuilt as a SpannableString so a colour span can be applied to
            // part of it.
            SpannableString spannableString = new SpannableString(tvPhone.getText().toString());
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FA5151"));
            // The prefix before the number is three characters, so 3 to 14 covers the 11
            // characters of the masked number when the stored number has 11 digits.
            spannableString.setSpan(foregroundColorSpan, 3, 14, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tvPhone.setText(spannableString);
        } else {
            tvPhone.setVisibility(View.GONE);
        }

        // The first code request is sent here, before the listeners are attached.
        initData();

        initListener();
    }


    private void initData() {
        // An empty number or one shorter than 11 characters gets a toast and no request, so no
        // countdown starts.
        if (TextUtils.isEmpty(userPhone)) {
            ToastUtils.safeToast("手机号不能为空");
            return;
        }
        if (userPhone.length() < 11) {
            ToastUtils.safeToast("手机号格式不正确");
            return;
        }
        //请求验证码
        AppDialogs.showPageLoading(this, "获取中", false);
        // This is the same request the button sends; a success arrives in onCaseResult under
        // PHONE_CODE, which starts the countdown.
        getPresenter().requestCase(RequestCode.PHONE_CODE, new ILoginPresenter.GetPhoneParams(userPhone, 5));

    }

    private void initListener() {
        toolbar.setOnLeftClickListener(v -> finish());
        //获取验证码
        tvGetCode.setOnClickListener(v -> {
            // Applies the same checks as initData but shows a single message for both failures.
            if (TextUtils.isEmpty(userPhone) || userPhone.length() < 11) {
                ToastUtils.safeToast("手机号格式不正确");
                return;
            }
            //请求验证码
            AppDialogs.showPageLoading(this, "获取中", false);
            getPresenter().requestCase(RequestCode.PHONE_CODE, new ILoginPresenter.GetPhoneParams(userPhone, 5));
        });

        editPhone.setOnInputListener(new PhoneCode.OnInputListener() {

            @Override
            public void onSucess(String code) {
                // The entered code is complete here, and type decides which of the two requests
                // carries it.
                if (type == 1) {
                    AppDialogs.showPageLoading(ChangePhoneActivity.this, "验证中", false);
                    // Only the code is sent; success leads on to the new-number screen.
                    getPresenter().requestCase(RequestCode.CHANGE_PHONE_PRE, code);
                } else {
                    AppDialogs.showPageLoading(ChangePhoneActivity.this, "更换中", false);
                    // Sends the stored number along with the code.
                    getPresenter().requestCase(RequestCode.CHANGE_PHONE, new ILoginPresenter.ChangerPhoneParams(userPhone, code));
                }
            }

            @Override
            public void onInput() {

            }
        });
    }

    @Override
    public void onCaseResult(int key, Object result) {
        // The dialog is hidden before branching, so it closes for any key.
        AppDialogs.hidePageLoading(this);
        if (key == RequestCode.PHONE_CODE) {
            // The countdown starts only after a successful send, so a failed request leaves the
            // button usable.
            countDown();
            ToastUtils.safeToast("验证码获取成功");
        } else if (key == RequestCode.CHANGE_PHONE_PRE) {
            NewPhoneLoginActivity.open(this);
            finish();
        } else if (key == RequestCode.CHANGE_PHONE) {
            tvHint.setTextColor(Color.parseColor("#09BB07"));
            tvHint.setText("更改新手机号码成功");
            // Closes the new-number screen by name, then posts the number on "update_phone" for
            // listeners to pick up.
            DestroyActivityUtil.destroyActivity("NewPhoneLoginActivity");
            LiveEventBus.get("update_phone").post(userPhone);
            finish();
        }
    }

    @Override
    public void onCaseError(int key, String text) {
        AppDialogs.hidePageLoading(this);
        // Errors from any of the three requests land in tvHint, and no countdown starts.
        tvHint.setVisibility(View.VISIBLE);
        tvHint.setText(text);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from touching views after the screen is gone.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    public void countDown() {
        // 60 s in 1 s ticks. The button is disabled on every tick and only re-enabled in onFinish.
        // Each call starts a separate timer; the latest one is kept so it can be cancelled at destroy.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder; for example, 59,400 ms left shows 59.
                tvGetCode.setText(millisUntilFinished / 1000 + "秒后可重新获取");
                tvGetCode.setEnabled(false);//防止重复点击
                tvGetCode.setClickable(false);
            }

            @Override
            public void onFinish() {
                tvGetCode.setEnabled(true);//最后再恢复点击
                tvGetCode.setClickable(true);
                tvGetCode.setText("重新获取");
            }
        };
        timer.start();
    }
}
