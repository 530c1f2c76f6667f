/*
 * Sends responses through the app's Retrofit response converter into a Harness.Recorder, which is
 * a BaseObserver, to check which callbacks each server code reaches. Code 1000 delivers data, 1001
 * reports msg as an error, 1003 does both, and 1002 also logs the user out. A request made with no
 * active network reports the network error text.
 */
package com.obrirex.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.R;
import com.obrirex.bean.PhoneLoginBean;
import com.obrirex.constants.HttpConstants;
import com.obrirex.database.TJSKVConfigImpl;
import com.obrirex.database.AccountHelper;
import com.pridavan.hey_tower.Harness;
import com.obrirex.http.base.BaseResponse;
import com.obrirex.http.helper.RxJavaHelper;
import com.obrirex.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Converter;

@RunWith(RobolectricTestRunner.class)
public class BaseObserverTest {

    @SuppressWarnings("unchecked")
    private static Harness.Recorder<PhoneLoginBean> deliver(String json) {
        Converter<ResponseBody, BaseResponse<PhoneLoginBean>> converter =
                (Converter<ResponseBody, BaseResponse<PhoneLoginBean>>) ResponseConvertFactory.create()
                        .responseBodyConverter(new TypeToken<BaseResponse<PhoneLoginBean>>() {
                        }.getType(), new Annotation[0], null);
        Harness.Recorder<PhoneLoginBean> recorder = new Harness.Recorder<>();
        try {
            recorder.onNext(converter.convert(ResponseBody.create(MediaType.parse("application/json"), json)));
        } catch (IOException | RuntimeException e) {
            recorder.onError(e);
        }
        return recorder;
    }

    @Test
    public void successBusinessErrorAndUnboundPhoneReachTheirCallbacks() {
        Harness.Recorder<PhoneLoginBean> ok = deliver("{\"code\":1000,\"msg\":\"ok\",\"data\":{\"token\":\"t1\"}}");
        assertEquals("t1", ok.successes.get(0).getToken());
        assertTrue(ok.errors.isEmpty());

        Harness.Recorder<PhoneLoginBean> failed = deliver("{\"code\":1001,\"msg\":\"验证码错误\",\"data\":[]}");
        // data is an empty array here, not an object, yet the outcome is exactly one error holding
        // msg rather than a parse failure.
        assertEquals("[验证码错误]", failed.errors.toString());
        assertTrue(failed.successes.isEmpty());

        // Code 1003 reaches both callbacks: msg arrives as an error and the data as a success.
        Harness.Recorder<PhoneLoginBean> unbound = deliver("{\"code\":1003,\"msg\":\"请绑定手机号\",\"data\":{\"token\":\"t2\"}}");
        assertEquals("[请绑定手机号]", unbound.errors.toString());
        assertEquals("t2", unbound.successes.get(0).getToken());
    }

    @Test
    public void tokenErrorLogsOutAndPostsLoginError() {
        TJSKVConfigImpl.getTjsConfigImpl().setString("token", "old");
        TJSKVConfigImpl.getTjsConfigImpl().setBoolean("is_bind_phone", true);
        assertTrue(AccountHelper.getInstance().isLogin());
        List<Object> posted = new ArrayList<>();
        // Subscribes to the loginError channel before the response arrives, so the single post is
        // counted.
        LiveEventBus.get("loginError").observeForever(posted::add);

        Harness.Recorder<PhoneLoginBean> recorder = deliver("{\"code\":1002,\"msg\":\"token失效\",\"data\":[]}");
        // Idles the main looper so work the response posted there runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(AccountHelper.getInstance().isLogin());
        // After logout the token reads as an empty string, not null.
        assertEquals("", AccountHelper.getInstance().getToken());
        assertEquals(1, posted.size());
        assertEquals(ResourceUtil.getString(R.string.login_error), recorder.errors.get(0));
    }

    @Test
    public void aRequestFailingWhileOfflineReportsTheNetworkMessage() throws IOException {
        int closed;
        // Binding port 0 gets a free port. Closing the socket at once leaves that port with no
        // listener, so the request cannot connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        HttpConstants.BASE_URL = "http://127.0.0.1:" + closed + "/";
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network, the failure must come back as the network message rather than
        // the raw connection error.
        shadowOf(cm).setActiveNetworkInfo(null);
        Harness.Recorder<PhoneLoginBean> recorder = new Harness.Recorder<>();
        RetrofitRepository.getApi().getPhoneCode("13800000001", 1).compose(RxJavaHelper.applySchedule()).subscribe(recorder);
        // The answer arrives asynchronously after applySchedule, so the main looper is idled until
        // the recorder holds any answer, for ten seconds at most.
        Harness.await(recorder::answered);
        assertEquals(ResourceUtil.getString(R.string.error_net), recorder.errors.get(0));
    }
}
