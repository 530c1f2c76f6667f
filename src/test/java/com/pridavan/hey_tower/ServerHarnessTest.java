package com.pridavan.hey_tower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obrirex.R;
import com.obrirex.bean.PhoneLoginBean;
import com.obrirex.bean.RefreshTokenBean;
import com.obrirex.database.AccountHelper;
import com.obrirex.database.TJSKVConfigImpl;
import com.obrirex.http.RetrofitRepository;
import com.obrirex.http.helper.RxJavaHelper;
import com.obrirex.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class ServerHarnessTest {

    @Test
    public void appRequestsReachTheServerAndAnUnknownTokenAnswers1002() {
        Harness.server();
        Harness.Recorder<PhoneLoginBean> code = new Harness.Recorder<>();
        RetrofitRepository.getApi().getPhoneCode("13800000001", 1)
                .compose(RxJavaHelper.applySchedule()).subscribe(code);
        Harness.await(() -> code.answered());
        assertTrue(code.errors.toString(), code.errors.isEmpty());
        assertEquals(4, Harness.server().smsCode("13800000001").length());

        TJSKVConfigImpl.getTjsConfigImpl().setString("token", "unknown-token");
        TJSKVConfigImpl.getTjsConfigImpl().setBoolean("is_bind_phone", true);
        Harness.Recorder<RefreshTokenBean> refresh = new Harness.Recorder<>();
        RetrofitRepository.getApi().refreshToken().compose(RxJavaHelper.applySchedule()).subscribe(refresh);
        Harness.await(() -> refresh.answered());
        assertEquals(ResourceUtil.getString(R.string.login_error), refresh.errors.get(0));
        assertFalse(AccountHelper.getInstance().isLogin());
    }
}
