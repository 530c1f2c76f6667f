/*
 * Checks the login state kept by AccountHelper. Saving a login response is not enough; the stored
 * is_bind_phone flag must also be true, and outLogin clears the state again.
 */
package com.obrirex.database;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.obrirex.bean.PhoneLoginBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountHelperTest {

    @Test
    public void loginNeedsTokenAndBoundPhoneAndLogoutClearsIt() {
        AccountHelper account = AccountHelper.getInstance();
        PhoneLoginBean login = new Gson().fromJson(
                "{\"token\":\"abc\",\"userInfo\":{\"uid\":1024,\"nickname\":\"Ann\",\"unique_id\":\"u1\",\"is_vest\":1}}",
                PhoneLoginBean.class);
        account.saveUserInfo(login);
        // The parsed token and user info are saved, yet isLogin still reports false until
        // is_bind_phone is set.
        assertFalse(account.isLogin());

        TJSKVConfigImpl.getTjsConfigImpl().setBoolean("is_bind_phone", true);
        assertTrue(account.isLogin());

        account.outLogin();
        assertFalse(account.isLogin());
    }
}
