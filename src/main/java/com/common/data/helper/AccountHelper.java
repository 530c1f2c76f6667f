/*
 * Keeps the signed-in user's account data in the "heyTower" preference store through SPUtils.
 * Login responses and profile updates write fields under fixed key names, and the getters read
 * those keys back. Logout resets a subset of keys, while a token error wipes the whole store and
 * posts "loginError" on LiveEventBus. The singleton holds no data itself, since every value lives
 * in the store. "token", "userPhone", "userTower", "userTowerImg", "is_bind_phone" and the
 * first-in flags are only read or cleared here, never set to a real value.
 */
package com.common.data.helper;

import android.text.TextUtils;

import com.common.bean.PhoneLoginBean;
import com.common.bean.UserInfoBean;
import com.common.util.SPUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * Class: 保存用户数据工具
 */
public class AccountHelper {
    /**
     * Created lazily on the first getInstance call and then shared.
     */
    private static AccountHelper instance;

    private AccountHelper() {
    }

    public static AccountHelper getInstance() {
        // The outer check skips locking once the instance exists, and the inner check stops two
        // threads that both passed the outer check from each creating one.
        if (instance == null) {
            synchronized (AccountHelper.class) {
                if (instance == null) {
                    instance = new AccountHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Copies eight fields from the login response's nested user object, so both info and
     * getUserInfo() must be non-null. The wechat and sina flags go under "is_bind_wx" and
     * "is_bind_wb", the keys isBindWX and isBindWB read.
     */
    public void saveUserInfo(PhoneLoginBean info) {
        SPUtils.getInstance("heyTower").put("userId", info.getUserInfo().getUid());
        SPUtils.getInstance("heyTower").put("userHeadImg", info.getUserInfo().getHead_img());
        SPUtils.getInstance("heyTower").put("userName", info.getUserInfo().getNickname());
        SPUtils.getInstance("heyTower").put("userEggPlant", info.getUserInfo().getEggplant());
        SPUtils.getInstance("heyTower").put("userSex", info.getUserInfo().getSex());
        SPUtils.getInstance("heyTower").put("is_bind_qq", info.getUserInfo().getIs_bind_qq());
        SPUtils.getInstance("heyTower").put("is_bind_wx", info.getUserInfo().getIs_bind_wechat());
        SPUtils.getInstance("heyTower").put("is_bind_wb", info.getUserInfo().getIs_bind_sina());
    }

    /**
     * Writes only id, head image and name, so sex, eggplant count and bind flags keep their
     * earlier values.
     */
    public void updateUserInfo(UserInfoBean info) {
        SPUtils.getInstance("heyTower").put("userId", info.getUid());
        SPUtils.getInstance("heyTower").put("userHeadImg", info.getHead_img());
        SPUtils.getInstance("heyTower").put("userName", info.getNickname());
    }

    public String getUserId() {
        return SPUtils.getInstance("heyTower").getString("userId");
    }

    public String getMobile() {
        return SPUtils.getInstance("heyTower").getString("userPhone");
    }

    public String getUserName() {
        return SPUtils.getInstance("heyTower").getString("userName");
    }

    public String getUserSex() {
        return SPUtils.getInstance("heyTower").getString("userSex");
    }

    public int getUserEggPlant() {
        return SPUtils.getInstance("heyTower").getInt("userEggPlant");
    }

    public String getToken() {
        return SPUtils.getInstance("heyTower").getString("token");
    }

    public String getTower() {
        return SPUtils.getInstance("heyTower").getString("userTower");
    }

    public String getTowerImg() {
        return SPUtils.getInstance("heyTower").getString("userTowerImg");
    }

    /**
     * Both branches return the stored int, so 0 after outLogin comes back as 0.
     */
    public int getTowerId() {
        if (SPUtils.getInstance("heyTower").getInt("towerId") == 0) {
            return 0;
        }
        return SPUtils.getInstance("heyTower").getInt("towerId");
    }

    public boolean isBindPhone() {
        if (!SPUtils.getInstance("heyTower").getBoolean("is_bind_phone")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Gives 0 after outLogin, otherwise the value saveUserInfo last stored.
     */
    public int isBindQQ() {
        if (SPUtils.getInstance("heyTower").getInt("is_bind_qq") == 0) {
            return 0;
        } else {
            return SPUtils.getInstance("heyTower").getInt("is_bind_qq");
        }
    }

    public int isBindWX() {
        if (SPUtils.getInstance("heyTower").getInt("is_bind_wx") == 0) {
            return 0;
        } else {
            return SPUtils.getInstance("heyTower").getInt("is_bind_wx");
        }
    }

    public int isBindWB() {
        if (SPUtils.getInstance("heyTower").getInt("is_bind_wb") == 0) {
            return 0;
        } else {
            return SPUtils.getInstance("heyTower").getInt("is_bind_wb");
        }
    }

    /**
     * Needs both the phone-bound flag and a non-empty token, so after outLogin (false and "") this
     * is false.
     */
    public boolean isLogin() {
        return isBindPhone() && !TextUtils.isEmpty(getToken());
    }


    public boolean isFirstIn() {
        if (!SPUtils.getInstance("heyTower").getBoolean("userIsFirstIn")) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isFirstInstall() {
        if (!SPUtils.getInstance("heyTower").getBoolean("userIsFirstInstall")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Leaves head image, sex, eggplant count, tower image and both first-in flags untouched.
     */
    public void outLogin() {
        SPUtils.getInstance("heyTower").put("userId", "");
        SPUtils.getInstance("heyTower").put("token", "");
        SPUtils.getInstance("heyTower").put("userName", "");
        SPUtils.getInstance("heyTower").put("userTower", "");
        SPUtils.getInstance("heyTower").put("userPhone", "");
        SPUtils.getInstance("heyTower").put("towerId", 0);
        SPUtils.getInstance("heyTower").put("is_bind_phone", false);
        SPUtils.getInstance("heyTower").put("is_bind_wx", 0);
        SPUtils.getInstance("heyTower").put("is_bind_wb", 0);
        SPUtils.getInstance("heyTower").put("is_bind_qq", 0);
    }

    /**
     * Clears the store before posting, so observers of "loginError" already see the logged-out
     * data.
     */
    public static void tokenError() {
        SPUtils.getInstance("heyTower").clear();
        LiveEventBus.get("loginError").post("");
    }

}
