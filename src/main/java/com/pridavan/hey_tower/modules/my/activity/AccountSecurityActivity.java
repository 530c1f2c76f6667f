/*
 * Account security screen that lists phone, WeChat, Weibo and QQ rows, each labelled bound or
 * unbound from AccountHelper. Tapping the QQ row either starts QQ authorization or asks the server
 * to unbind. After authorization, loginListener fetches the QQ profile and sends it through
 * LoginRequest.qqLogin, and onCaseResult updates the QQ label and the "is_bind_qq" preference.
 * onActivityResult forwards QQ's result to the Tencent SDK, which calls loginListener. The phone
 * row opens ChangePhoneActivity, and an "update_phone" event redraws that row.
 */
package com.pridavan.hey_tower.modules.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.common.base.BaseActivity;
import com.common.base.mvp.ICaseView;
import com.common.bean.PhoneLoginBean;
import com.common.contants.DataConstants;
import com.common.data.helper.AccountHelper;
import com.common.util.SPUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.listener.EventListener;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.data.LoginRequest;
import com.pridavan.hey_tower.modules.mine.activity.ChangePhoneActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSecurityActivity extends BaseActivity implements ICaseView {
    private CommonToolbar toolbar;
    private RelativeLayout layoutBindPhone;
    private RelativeLayout layoutBindWx;
    private RelativeLayout layoutBindWb;
    private RelativeLayout layoutBindQQ;
    /**
     * Created on the first QQ bind tap and reused after that.
     */
    private Tencent mTencent;
    /**
     * 开放id
     */
    private String openid;
    private String gender;
    private String nickname;
    /**
     * Kept as a field because onCaseResult rewrites this label when the bind or unbind request
     * answers. It is assigned only in bindQQ, which initView runs before any tap can happen.
     */
    private TextView tvQQStatus;
    /**
     * The bound phone the 绑定手机 row opens the phone change with; read again on update_phone.
     */
    private String phone;


    /**
     * 用户自己设置的登入qq头像
     */
    private String figureurl;
    /**
     * Token lifetime from the authorization answer, passed to setAccessToken together with token.
     */
    private String expires_in;
    /**
     * 用户授权后token
     */
    private String token;


    /**
     * 登入
     */
    private final IUiListener loginListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            //登入成功
            JSONObject obj = (JSONObject) response;
            // optString does not throw when openid is missing, but the getString calls below do.
            // If they throw, token and expires_in keep their earlier values and the flow goes on.
            openid = obj.optString("openid");
            try {
                //access_token
                token = ((JSONObject) response).getString("access_token");
                //授权时间
                expires_in = ((JSONObject) response).getString("expires_in");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            QQToken qqToken = mTencent.getQQToken();
            mTencent.setOpenId(openid);
            mTencent.setAccessToken(token, expires_in);
            UserInfo info = new UserInfo(getApplicationContext(), qqToken);
            info.getUserInfo(new IUiListener() {
                @Override
                public void onComplete(Object response) {
                    JSONObject obj = (JSONObject) response;
                    nickname = obj.optString("nickname");
                    gender = obj.optString("sex");
                    figureurl = obj.optString("figureurl_qq_2");
                    // Maps QQ's sex text to a number: "男" gives 1, "女" gives 2, and an empty or
                    // any other value keeps 0.
                    int sex = 0;
                    if (!TextUtils.isEmpty(gender)) {
                        switch (gender) {
                            case "男":
                                sex = 1;
                                break;
                            case "女":
                                sex = 2;
                                break;
                        }

                    }
                    LoginRequest request = new LoginRequest(AccountSecurityActivity.this);
                    // Sends the profile to the server with the fixed arguments 1 and 3 as they
                    // stand; the answer is handled in onCaseResult.
                    request.qqLogin(openid, nickname, sex, figureurl, 1, 3);
                }

                // A failed or cancelled profile request shows no toast and sends no bind request.
                @Override
                public void onError(UiError uiError) {

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onWarning(int i) {

                }
            });
        }

        @Override
        public void onError(UiError uiError) {
            showToast("授权失败");
        }

        @Override
        public void onCancel() {
            showToast("授权取消");
        }

        @Override
        public void onWarning(int i) {

        }
    };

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
    public int getLayout() {
        return R.layout.activity_account_security;
    }

    @Override
    public void initViewIds() {
        toolbar = findViewById(R.id.toolbar);
        layoutBindPhone = findViewById(R.id.layoutBindPhone);
        layoutBindWx = findViewById(R.id.layoutBindWx);
        layoutBindWb = findViewById(R.id.layoutBindWb);
        layoutBindQQ = findViewById(R.id.layoutBindQQ);


    }


    @Override
    public void initView() {
        bindPhone();
        bindQQ();
        bindWb();
        bindWx();

    }

    @Override
    public void initListener() {
        super.initListener();

        layoutBindPhone.setOnClickListener(view -> {
            ChangePhoneActivity.open(this, phone, 1);
        });
        // Observing with this activity as lifecycle owner ties the subscription to the screen. The
        // posted string is ignored, and the row is rebuilt from AccountHelper.
        LiveEventBus.get("update_phone", String.class).observe(this, changed -> bindPhone());

        layoutBindWx.setOnClickListener(view -> {
            AccountHelper.getInstance().isBindWX();
        });

        layoutBindWb.setOnClickListener(view -> {

        });
        layoutBindQQ.setOnClickListener(new EventListener(v -> {
            // Uses AccountHelper's stored flag, where 0 means unbound, as in bindQQ.
            if (AccountHelper.getInstance().isBindQQ() == 0) {
                //未绑定就进行绑定
                if (mTencent == null) {
                    mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", AccountSecurityActivity.this);

                }
                // Asks for scope "all". The outcome comes back through onActivityResult to
                // loginListener.
                mTencent.login(AccountSecurityActivity.this, "all", loginListener);
            } else {
                //已绑定则解绑
                LoginRequest request = new LoginRequest(AccountSecurityActivity.this);
                request.unbundlingThirdParty("qq");
            }
        }));

        toolbar.setOnLeftClickListener(view -> {
            finish();
        });
    }

    /**
     * Like the three methods below, looks up tvTitle and tvCache inside its own row, because every
     * row reuses the same ids.
     */
    private void bindPhone() {
        TextView tvTitle =layoutBindPhone.findViewById(R.id.tvTitle);
        tvTitle.setText("绑定手机");
        phone = AccountHelper.getInstance().getMobile();
        TextView tvCache =layoutBindPhone.findViewById(R.id.tvCache);
        tvCache.setVisibility(View.VISIBLE);
        if (AccountHelper.getInstance().isBindPhone()) {
            tvCache.setText("已绑定");
        } else {
            tvCache.setText("未绑定");
        }
    }

    private void bindWx() {
        TextView tvTitle =layoutBindWx.findViewById(R.id.tvTitle);
        tvTitle.setText("绑定微信");
        TextView tvCache =layoutBindWx.findViewById(R.id.tvCache);
        tvCache.setVisibility(View.VISIBLE);
        // WeChat, Weibo and QQ flags are ints, with 0 for unbound and any other value for bound,
        // while the phone flag is a boolean.
        if (AccountHelper.getInstance().isBindWX()==0){
            tvCache.setText("未绑定");
        }else {
            tvCache.setText("已绑定");
        }
    }

    private void bindWb() {
        TextView tvTitle =layoutBindWb.findViewById(R.id.tvTitle);
        tvTitle.setText("绑定微博");
        TextView tvCache =layoutBindWb.findViewById(R.id.tvCache);
        tvCache.setVisibility(View.VISIBLE);
        if (AccountHelper.getInstance().isBindWB()==0){
            tvCache.setText("未绑定");
        }else {
            tvCache.setText("已绑定");
        }
    }
    private void bindQQ() {
        TextView tvTitle =layoutBindQQ.findViewById(R.id.tvTitle);
        tvTitle.setText("绑定QQ");
        tvQQStatus =layoutBindQQ.findViewById(R.id.tvCache);
        tvQQStatus.setVisibility(View.VISIBLE);
        if (AccountHelper.getInstance().isBindQQ() == 0) {
            tvQQStatus.setText("未绑定");
        } else {
            tvQQStatus.setText("已绑定");
        }
    }

    /**
     * 跳转界面
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, AccountSecurityActivity.class);
        context.startActivity(intent);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        //qq回调
        if (requestCode == 10100) {
            if (resultCode == 11101) {
                // handleResultData parses the returned intent and calls loginListener.
                Tencent.handleResultData(intent, loginListener);
            }
        }

    }


    @Override
    public void onCaseResult(int resultCode, Object data) {
        switch (resultCode) {
            case DataConstants.BIND_QQ:
                // BIND_QQ copies the server's own is_bind_qq value into the "heyTower"
                // preferences, while UNBIND_THIRD_PARTY writes 0. A null bean changes nothing.
                PhoneLoginBean bean = (PhoneLoginBean) data;
                if (bean != null) {
                    //绑定qq成功
                    tvQQStatus.setText("已绑定");
                    SPUtils.getInstance("heyTower").put("is_bind_qq", bean.getUserInfo().getIs_bind_qq());
                }
                break;
            case DataConstants.UNBIND_THIRD_PARTY:
                tvQQStatus.setText("未绑定");
                SPUtils.getInstance("heyTower").put("is_bind_qq", 0);
                showToast("解绑成功");
                break;
            default:
                break;
        }
    }

    @Override
    public void onCaseError(int resultCode, String errMsg) {
        // Errors only show a toast; this screen opens no loading dialog, so there is none to
        // close.
        ToastUtils.showShort(errMsg);
    }

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        // Subscriptions bound with this converter are disposed when the activity reaches
        // ON_DESTROY.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }
}
